package com.rennodex.teen.outfits;

/**
 * Holds which picture set FullScreenViewActivity shows.
 */
public class CroperClassExample {

	/**
	 * 1 picks the outfits, the only set with pictures. Nothing in the app changes it.
	 */
	public static int pictureSet = 1;
}

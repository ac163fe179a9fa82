// Stand-in for Google Mobile Ads, which no registry here serves: holds only what the app calls.
package com.google.android.gms.ads;

/**
 * A request for an ad; this stand-in carries no targeting.
 */
public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}

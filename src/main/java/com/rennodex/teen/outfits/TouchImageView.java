package com.rennodex.teen.outfits;

import android.content.Context;
import android.widget.ImageView;

/**
 * One page of the pager.
 */
public class TouchImageView extends ImageView {

	public TouchImageView(Context context) {
		super(context);
	}
}

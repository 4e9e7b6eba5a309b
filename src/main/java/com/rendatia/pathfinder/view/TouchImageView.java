package com.rendatia.pathfinder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The article picture: an image view shown whole (fit centre); its drawing cache gives the
 * picture to share.
 */
public class TouchImageView extends ImageView {

	public TouchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}
}

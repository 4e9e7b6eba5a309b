package com.rendatia.pathfinder.view.util;

import android.content.Context;

/**
 * Fetches images at a given size for a list. The topic list shows its pictures through
 * universal-image-loader; this fetcher only keeps the size and whether pending work should end
 * early (while the screen is paused).
 */
public class ImageFetcher {

	private final int mImageSize;
	private boolean mExitTasksEarly;

	public ImageFetcher(Context context, int imageSize) {
		mImageSize = imageSize;
	}

	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}
}

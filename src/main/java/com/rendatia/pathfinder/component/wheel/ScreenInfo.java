/*
 * Reads the default display's size in pixels once, when constructed, and returns it from the
 * getters. A later rotation or resize is not reflected.
 */
package com.rendatia.pathfinder.component.wheel;

import android.app.Activity;
import android.util.DisplayMetrics;

/** The screen size of an activity's display, in pixels. */
public class ScreenInfo {
	private final int width;
	private final int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// Fills the metrics object in place from the activity's window manager display.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}

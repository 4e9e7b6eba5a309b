/*
 * Wraps View.MeasureSpec's three mode constants in an enum, so a packed measure spec can be turned
 * into a typed mode.
 */
package com.rendatia.pathfinder.view.seekbar;

import android.view.View;

/**
 * UNSPECIFIED = View.MeasureSpec.UNSPECIFIED = 0; <br/>
 * EXACTLY = View.MeasureSpec.EXACTLY = 0x40000000; <br/>
 * AT_MOST = View.MeasureSpec.AT_MOST = 0x80000000;
 * 
 */
public enum MeasureSpecMode {

	AT_MOST(View.MeasureSpec.AT_MOST), EXACTLY(View.MeasureSpec.EXACTLY), UNSPECIFIED(
			View.MeasureSpec.UNSPECIFIED);

	private final int mModeValue;

	private MeasureSpecMode(int modeValue) {
		mModeValue = modeValue;
	}

	public int getModeValue() {
		return mModeValue;
	}

	/**
	 * View.MeasureSpec.getMode strips the size bits, then values() is scanned; null is returned
	 * when no constant matches.
	 */
	public static MeasureSpecMode getMode(int measureSpec) {
		int mode = View.MeasureSpec.getMode(measureSpec);
		for (MeasureSpecMode measureSpecMode : MeasureSpecMode.values()) {
			if (measureSpecMode.getModeValue() == mode) {
				return measureSpecMode;
			}
		}
		return null;
	}
}

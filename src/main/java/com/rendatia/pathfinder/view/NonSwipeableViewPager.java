package com.rendatia.pathfinder.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager the finger cannot swipe: the form pages move only through next() and previous().
 */
public class NonSwipeableViewPager extends ViewPager {

	public NonSwipeableViewPager(Context context) {
		super(context);
	}

	public NonSwipeableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	/** Moves to the next page; false when already on the last one. */
	public boolean next() {
		if (getAdapter() == null || getCurrentItem() >= getAdapter().getCount() - 1) {
			return false;
		}
		setCurrentItem(getCurrentItem() + 1);
		return true;
	}

	/** Moves to the previous page; false when already on the first one. */
	public boolean previous() {
		if (getCurrentItem() <= 0) {
			return false;
		}
		setCurrentItem(getCurrentItem() - 1);
		return true;
	}
}

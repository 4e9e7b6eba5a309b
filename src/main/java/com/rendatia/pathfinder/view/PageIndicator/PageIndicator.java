package com.rendatia.pathfinder.view.PageIndicator;

import android.support.v4.view.ViewPager;

/**
 * The indicator is itself a page-change listener, so it can follow the ViewPager it is given.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	void setViewPager(ViewPager view);

	void setViewPager(ViewPager view, int initialPosition);

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Notify the indicator that the fragment list has changed.
	 */
	public void notifyDataSetChanged();
}

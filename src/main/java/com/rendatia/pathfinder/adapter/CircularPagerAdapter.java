/*
 * Base pager adapter that repeats a small set of pages many times so swiping appears endless.
 * Pages come either from layout resource IDs, inflated on demand, or from views passed in;
 * getViewsCount prefers layouts when both exist. The pager sees MAX_NUMBER_VIEWS copies, and
 * instantiateItem maps each position back to a real page with a modulo.
 */
package com.rendatia.pathfinder.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/***********************************
 * class CircularPagerAdapter
 ******************/
public class CircularPagerAdapter extends PagerAdapter {
	public  static final int MAX_NUMBER_VIEWS = 100;
	public  static final int LEFT_OVERFLOW_MULTIPLIER = 10;

	public int[] layouts;
	public View[] views;
	public Context context;

	/*******************
	 * Constructors
	 ********************/
	public CircularPagerAdapter(Context ctx) { this.context = ctx; }

	public CircularPagerAdapter(Context ctx, int[] resLayoutIds) {
		this.context = ctx;
		// Cloned so later edits to the caller's array do not change the pages.
		layouts = resLayoutIds.clone();
	}

	public CircularPagerAdapter(Context ctx, View[] views) {
		this.context = ctx;
		this.views = views;
	}


	private int getViewsCount() {
		int count = 0;
		if (layouts!=null) {
			count = layouts.length;
		} else if (views!=null) {
			count = views.length;
		}
		return count;
	}

	@Override
	public int getCount() {
		// Three layouts give 300 positions.
		return getViewsCount()*MAX_NUMBER_VIEWS;
	}

	public int getActualCount() {
		return getViewsCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Position 250 with three pages gives page 1.
		int realPosition = position % getViewsCount();	// get actual position

		// The array is sized to the layouts so it can be indexed by the real position below.
		if (views==null && layouts!=null) {	// if there's no views defined && there are layouts
			views = new View[layouts.length];
		}
		
		View v = null;
		if (views[realPosition]==null) {	// if there's no view yet, inflate from resource
			v = inflater.inflate(layouts[realPosition], null);
		} else {
			v = views[realPosition];
		}
		
		// A view can have only one parent. removeView detaches only v from that old parent.
		if (v.getParent() != null) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		((ViewPager) container).addView(v, 0);

		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The key returned by instantiateItem is the view itself, so pages are matched by
		// identity.
		return arg0 == (View) arg1;
	}

	@Override
	public Parcelable saveState() {
		// No state is saved, so the pager has nothing to restore for this adapter.
		return null;
	}

}

/*
 * Passes the activity and page layouts straight to CircularPagerAdapter and adds nothing of its
 * own.
 */
package com.rendatia.pathfinder.adapter.forum;

import android.app.Activity;

import com.rendatia.pathfinder.adapter.CircularPagerAdapter;

/**
 * 社区首页的循环广告页: 每页一个布局, 同 CircularPagerAdapter.
 */
public class ForumCircularPagerAdapter extends CircularPagerAdapter {

	public ForumCircularPagerAdapter(Activity activity, int[] resLayoutIds) {
		super(activity, resLayoutIds);
	}
}

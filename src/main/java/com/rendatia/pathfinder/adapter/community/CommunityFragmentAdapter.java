/*
 * Supplies the fragments for a tabbed pager, one page per title passed in, and takes each page
 * title straight from that array. Each fragment is created on first request and then kept in an
 * array, so later requests for a position return the same instance. The last tab is a group
 * fragment built with the current time, and every other tab is a topic list.
 */
package com.rendatia.pathfinder.adapter.community;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.fragments.community.CommounityMyGroupFragment;
import com.rendatia.pathfinder.fragments.community.TopictListFragment;
import com.rendatia.pathfinder.utilities.CommunityUtil;

public class CommunityFragmentAdapter extends FragmentStatePagerAdapter {

	private final String[] TabTitles;
	/**
	 * Allocated lazily in getItem with one slot per title; slots stay null until their position is
	 * first requested.
	 */
	private BaseFragment[] fragments;

	public CommunityFragmentAdapter(FragmentManager fm, String[] retTitle) {
		
		super(fm);
		this.TabTitles = retTitle;
	
	}

	@Override
	public Fragment getItem(int position) {

		if (fragments == null) {

			this.fragments = new BaseFragment[TabTitles.length];
		
		}

		if (fragments[position] == null) {

			// For example, with three titles, positions 0 and 1 become topic lists and position 2
			// becomes the group page.
			if (position == TabTitles.length - 1) {

				// The timestamp is taken once, when this position is first created; later calls
				// return the cached fragment with that same timestamp.
				CommounityMyGroupFragment groupFragment = CommounityMyGroupFragment.newInstance(position, TabTitles[position], CommunityUtil.getCurDateTime());
				fragments[position] = groupFragment;
			
			} else {

				TopictListFragment topFragment = TopictListFragment.newInstance(position, TabTitles[position]);
				fragments[position] = topFragment;
			
			}
		
		}

		return fragments[position];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TabTitles[position];
	}

	@Override
	public int getCount() {
		// A null title array gives an empty pager.
		return TabTitles == null ? 0 : TabTitles.length;
	}
}

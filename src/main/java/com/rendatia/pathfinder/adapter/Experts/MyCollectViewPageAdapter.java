/*
 * Supplies a view pager with a single page, a MyCollectsFragment. It is created on first request
 * and cached by position, and the page title is looked up from the titles array.
 */
package com.rendatia.pathfinder.adapter.Experts;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.fragments.expert.MyCollectsFragment;

public class MyCollectViewPageAdapter extends FragmentStatePagerAdapter {

	private Fragment[] fragments;
	private String[] titles;

	public MyCollectViewPageAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		if (this.fragments == null) {
			// The cache array is sized to the number of titles and created the first time any page
			// is requested.
			this.fragments = new BaseFragment[this.titles.length];
		}
		if (this.fragments[position] == null) {
			MyCollectsFragment mExpertWorksFragment = new MyCollectsFragment();
			this.fragments[position] = mExpertWorksFragment;
		}
		return this.fragments[position];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return this.titles != null ? this.titles[position] : "";
	}

	@Override
	public int getCount() {
		// Reports one page whenever titles is set and none when it is null, whatever the length of
		// the array.
		return this.titles == null ? 0 : 1;
	}

}

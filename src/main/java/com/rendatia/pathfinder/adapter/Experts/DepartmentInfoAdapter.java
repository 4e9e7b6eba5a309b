/*
 * Backs a two-tab pager whose titles come from the caller: page 0 is a DepartFragment and page 1
 * an ExpertListFragment, each built on first request and then returned from a local array sized to
 * the title count.
 */
package com.rendatia.pathfinder.adapter.Experts;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.fragments.expert.DepartFragment;
import com.rendatia.pathfinder.fragments.expert.ExpertListFragment;

public class DepartmentInfoAdapter extends FragmentStatePagerAdapter {

	private Fragment[] fragments;
	private String[] titles;

	public DepartmentInfoAdapter(FragmentManager fm, String[] retTitle) {
		super(fm);
		this.titles = retTitle;
	}

	@Override
	public Fragment getItem(int position) {
		if (fragments == null) {
			// The array's runtime type is BaseFragment[], so each fragment stored here must be a
			// BaseFragment subclass or the store throws ArrayStoreException.
			fragments = new BaseFragment[titles.length];
		}
		if (fragments[position] == null) {
			if (position == 1) {
				ExpertListFragment mExpertListFragment = new ExpertListFragment();
				fragments[position] = mExpertListFragment;
			} else if (position == 0) {
				DepartFragment mDepartFragment = new DepartFragment();
				fragments[position] = mDepartFragment;
			}
		}
		return fragments[position];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles != null ? titles[position] : "";
	}

	@Override
	public int getCount() {
		return titles == null ? 0 : titles.length;
	}

}

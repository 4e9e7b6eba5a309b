/*
 * Pages question lists for a single department, one page per title. Each page's fragment is
 * created on first request from the department, its title and its position, then cached in an
 * array for reuse.
 */
package com.rendatia.pathfinder.adapter.encyclopedia;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.rendatia.pathfinder.fragments.encyclopedia.QuestionListFragment;

public class DepartmentQuestionListAdapter extends FragmentPagerAdapter {
	private final String[] titles;
	private final String department;
	private QuestionListFragment[] fragments;
	public DepartmentQuestionListAdapter(FragmentManager fm,String department, String[] TITLES) {
		super(fm);
		this.titles = TITLES;
		this.department = department;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
	
	@Override
	public int getCount() {
		return titles == null ? 0 : titles.length;
	}
	
	@Override
	public Fragment getItem(int position) {
		// The cache is sized from titles on first use, so titles must be non-null once any page is
		// requested.
		if(fragments == null)
			fragments = new QuestionListFragment[titles.length];
		if(fragments[position] == null){
			
			Fragment frg = QuestionListFragment.newInstance(department,titles[position], position);
			fragments[position] = (QuestionListFragment) frg;

		}
		return fragments[position];
	}

}

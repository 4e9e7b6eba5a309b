/*
 * Pages one DbtRecordFoodFragment per title, passing each its meal type and the current time as
 * arguments. Fragments are created lazily and cached in an array sized to the titles, so each
 * position is built at most once per adapter.
 */
package com.rendatia.pathfinder.adapter.diabetes;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.rendatia.pathfinder.activity.diabetes.DbtFoodActivity;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.fragments.diabetes.DbtRecordFoodFragment;

public class DbtRecordFoodPageAdapter extends FragmentStatePagerAdapter {

	private String[] titles;
	private Fragment[] fragments;
	private String currentTimeStr;
	
	public DbtRecordFoodPageAdapter(FragmentManager fm, String[] retTitle,String currentTimeStr) {
		super(fm);
		this.titles = retTitle;
		this.currentTimeStr = currentTimeStr;
	}

	@Override
	public Fragment getItem(int position) {
		
		if(fragments == null){
			// The array is typed BaseFragment[], so each stored fragment must be a BaseFragment or
			// the store throws ArrayStoreException.
			fragments = new BaseFragment[titles.length];
		}
		if(fragments[position] == null){
			
			DbtRecordFoodFragment mRecordFoodFragment = new DbtRecordFoodFragment();
			fragments[position] = mRecordFoodFragment;
			Bundle args = new Bundle();
			// The type is 1-based: the first page gets 1 and the third gets 3.
			args.putInt(DbtFoodActivity.DBT_CURRENTITEMTYPE, position + 1);
			args.putString(DbtFoodActivity.DBT_CURRENTTIME, currentTimeStr);
			fragments[position].setArguments(args);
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

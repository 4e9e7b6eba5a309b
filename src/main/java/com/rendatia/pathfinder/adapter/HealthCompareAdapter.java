/*
 * Supplies one pager page per assessment category. Each page is a new HealthCompareFragment that
 * receives that category's test list as a Serializable argument, and the category name serves as
 * the tab title. A null category list is treated as empty.
 */
package com.rendatia.pathfinder.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.rendatia.pathfinder.fragments.healthcompare.HealthCompareFragment;
import com.rendatia.pathfinder.model.ListHolder;
import com.rendatia.pathfinder.model.compare.CompareData;
import com.rendatia.pathfinder.model.target.ClassifyListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per assessment category: the category's name is the tab title and its tests are
 * listed by a HealthCompareFragment.
 */
public class HealthCompareAdapter extends FragmentStatePagerAdapter {

	private List<CompareData> mData;

	public HealthCompareAdapter(FragmentManager fm, List<CompareData> data) {
		super(fm);
		// A null list becomes empty, so getCount is 0 and the pager shows no pages.
		mData = data == null ? new ArrayList<CompareData>() : data;
	}

	@Override
	public Fragment getItem(int position) {
		// Builds a fresh fragment on each call; FragmentStatePagerAdapter calls this whenever it
		// needs the page, including after it has dropped an off-screen page.
		HealthCompareFragment fragment = new HealthCompareFragment();
		Bundle args = new Bundle();
		List<ClassifyListEntity> list = mData.get(position).getClassifyList();
		// The list is wrapped in a ListHolder because Bundle arguments must be Serializable. A
		// null classify list becomes an empty one, so the fragment always finds a holder under
		// TYPE_KEY.
		args.putSerializable(HealthCompareFragment.TYPE_KEY, new ListHolder<ClassifyListEntity>(
				list == null ? new ArrayList<ClassifyListEntity>() : list));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mData.get(position).getName();
	}
}

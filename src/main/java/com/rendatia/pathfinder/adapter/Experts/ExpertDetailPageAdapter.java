/*
 * Backs the pager of an expert's profile: page 0 is an ExpertDetailFragment given the doctor id,
 * name and detail entity through its arguments, page 1 an ExpertWorksFragment with no arguments.
 * Fragments are created on first request and cached in an array sized to the title count, so the
 * arguments are set once, from the values passed to the constructor.
 */
package com.rendatia.pathfinder.adapter.Experts;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.rendatia.pathfinder.activity.expert.ExpertDetailPageActivity;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.fragments.expert.ExpertDetailFragment;
import com.rendatia.pathfinder.fragments.expert.ExpertWorksFragment;
import com.rendatia.pathfinder.model.Expert.entity.ExpertDetailEntity;

public class ExpertDetailPageAdapter extends FragmentStatePagerAdapter {

	private Fragment[] fragments;
	private String[] titles;
	/**
	 * The empty defaults are always overwritten by the constructor, so a null passed in is stored
	 * as null.
	 */
	private String doctorDetaiId = "";
	private String experName = "";
	private ExpertDetailEntity expertDetail;

	public ExpertDetailPageAdapter(FragmentManager fm, String[] retTitle, String doctorDetaiId, String experName, ExpertDetailEntity info) {
		super(fm);
		this.titles = retTitle;
		this.doctorDetaiId = doctorDetaiId;
		this.experName = experName;
		this.expertDetail = info;
	}

	@Override
	public Fragment getItem(int position) {
		if (fragments == null) {
			fragments = new BaseFragment[titles.length];
		}
		if (fragments[position] == null) {
			if (position == 0) {
				ExpertDetailFragment mExpertDetailFragment = new ExpertDetailFragment();
				fragments[position] = mExpertDetailFragment;

				// Stored under the literal keys "doctorDetaiId" and "doctorName" and the
				// activity's EXPERTDETAIL constant; putSerializable requires ExpertDetailEntity to
				// be Serializable.
				Bundle args = new Bundle();
				args.putString("doctorDetaiId", doctorDetaiId);
				args.putString("doctorName", experName);
				args.putSerializable(ExpertDetailPageActivity.EXPERTDETAIL, expertDetail);
				fragments[position].setArguments(args);

			} else if (position == 1) {
				ExpertWorksFragment mExpertWorksFragment = new ExpertWorksFragment();
				fragments[position] = mExpertWorksFragment;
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

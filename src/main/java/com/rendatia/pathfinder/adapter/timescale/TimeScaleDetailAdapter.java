/*
 * Feeds a pager with one detail fragment per TimeItemListChild, passing that child to the fragment
 * as a serializable argument and using its name as the page title. Fragments are built the first
 * time a position is requested and are kept in an array for later requests.
 */
package com.rendatia.pathfinder.adapter.timescale;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.fragments.timescale.TimeScaleDetailFragment;
import com.rendatia.pathfinder.model.timescale.TimeItemListChild;

import java.util.List;

public class TimeScaleDetailAdapter extends FragmentStatePagerAdapter {
	private List<TimeItemListChild> mData;
	/**
	 * Holds one fragment per position; it is allocated on the first getItem call with the list
	 * size at that moment.
	 */
	private	Fragment[] fragments;
	
	public TimeScaleDetailAdapter(FragmentManager fm,List<TimeItemListChild> mData) {
		super(fm);
		this.mData=mData;
	}
	
	@Override
	public Fragment getItem(int position) {
		if(fragments == null){
			fragments = new BaseFragment[mData.size()];
        }
        // A fragment is created only once per position, so its arguments are set once and later
        // calls return the same instance.
        if(fragments[position] == null){
        	TimeScaleDetailFragment detailFragment=new TimeScaleDetailFragment();
        	fragments[position]=detailFragment;
        	Bundle args= new Bundle();
        	args.putSerializable("timeitemlistchilddata", mData.get(position));
        	detailFragment.setArguments(args);
        }
		return fragments[position];
	}
	
    @Override
    public CharSequence getPageTitle(int position) {
        return mData!=null?mData.get(position).getName():"";
    }
	
	
	@Override
	public int getCount() {
		// A null list yields zero pages, so getItem is never asked for a position.
		return mData!=null?mData.size():0;
	}

}

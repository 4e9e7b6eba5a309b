/*
 * Shows a plain ListView of group events for the "my circle" events tab, built in code with no
 * layout file; GroupEventAdapter supplies every row.
 */
package com.rendatia.pathfinder.fragments.forum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rendatia.pathfinder.adapter.forum.GroupEventAdapter;
import com.rendatia.pathfinder.fragments.BaseFragment;

/**
 * 我的圈子-活动页: 活动行的列表 (GroupEventAdapter).
 */
public class GroupEventFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Made fresh on each view creation, so nothing is kept between views.
		ListView listView = new ListView(getActivity());
		listView.setAdapter(new GroupEventAdapter(getActivity()));
		return listView;
	}
}

/*
 * Shows a list of six fixed titles: onCreate sets the layout, then findView binds the list view to
 * a mainListAdapter built over the titles array, while the title and data setup steps are empty.
 */
package com.rendatia.pathfinder.activity.emr;

import android.os.Bundle;
import android.widget.ListView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;

public class EmrMainActivity extends BaseActivity{
	private ListView emr_main_listview;
	private mainListAdapter mAdapter;
	/**
	 * Array order is the row order, and the array's length is the row count.
	 */
	private String[] titles = {"检查报告分析","检查项目解读","健康综合分析报告","检查须知","体检商城","我要做检查"};
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emr_main_activity);
		InitTitle();
		findView();
		InitData();
	}

	private void InitTitle() {
		
	}

	private void findView() {
		emr_main_listview = (ListView) findViewById(R.id.emr_main_listview);
		mAdapter = new mainListAdapter(this, titles);
		emr_main_listview.setAdapter(mAdapter);
	}

	private void InitData() {
		
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}
	
	
}

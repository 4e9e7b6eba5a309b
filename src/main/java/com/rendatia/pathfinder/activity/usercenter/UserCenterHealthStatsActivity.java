/*
 * Shows a two-row health statistics menu, diet and sports, built the same way as the daily record
 * menu. Both rows open UserHealthStatsWeightActivity and differ only in the integer "actionCode"
 * extra they pass. The activity handles its own item clicks, choosing the code from the tapped
 * position.
 */
package com.rendatia.pathfinder.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.BigModuleListviewAdapter;

/** 
 * 健康统计
 */
public class UserCenterHealthStatsActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private TextView titleView;
	/**
	 * Row labels and icons are matched by index, so the two arrays must stay the same length.
	 */
	private String[] mItems = {"饮食","运动"};
	private int[] mIcons = {R.drawable.healthrecord_food_icon, R.drawable.healthrecord_sport_icon};
	private BigModuleListviewAdapter adapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.hospital);

		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setText("健康统计");

		listView = (ListView) findViewById(R.id.hospital_listview);
		listView.setOnItemClickListener(this);
		adapter = new BigModuleListviewAdapter(getApplicationContext(), mItems, mIcons);
		listView.setAdapter(adapter);


	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped position; only 0 and 1 start an activity.
		switch (arg2) {
		case 0://饮食
			Intent intent0 = new Intent(getApplicationContext(), UserHealthStatsWeightActivity.class);
			// The diet row sends actionCode 2 and the sports row sends 1, so the code does not
			// match the row position.
			intent0.putExtra("actionCode", 2);
			startActivity(intent0);
			break;
		case 1://运动
			Intent intent1 = new Intent(getApplicationContext(), UserHealthStatsWeightActivity.class);
			intent1.putExtra("actionCode", 1);
			startActivity(intent1);
			break;
		}
	}


	@Override
	public String getFeedbackTitle() {
		return null;
	}


}

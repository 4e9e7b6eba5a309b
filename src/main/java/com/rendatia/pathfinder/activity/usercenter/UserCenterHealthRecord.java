/*
 * Shows a two-row menu for daily records and opens the diet or sports recording screen for the
 * tapped row. onCreate sets the title, makes the back control visible and gives
 * BigModuleListviewAdapter the labels and icons, which it pairs by index. The activity itself
 * handles clicks, mapping row position 0 to HealthRecordDiet and position 1 to HealthRecordSports.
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
import com.rendatia.pathfinder.activity.healthrecord.HealthRecordDiet;
import com.rendatia.pathfinder.activity.healthrecord.HealthRecordSports;
import com.rendatia.pathfinder.adapter.BigModuleListviewAdapter;

/** 
 * 健康记录
 */
public class UserCenterHealthRecord extends BaseActivity implements AdapterView.OnItemClickListener{

	private TextView titleView;
	/**
	 * mItems and mIcons are parallel arrays: adding a row means adding to both at the same index
	 * and a matching case in onItemClick.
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
		titleView.setText("每日记录");

		listView = (ListView) findViewById(R.id.hospital_listview);
		listView.setOnItemClickListener(this);
		adapter = new BigModuleListviewAdapter(getApplicationContext(), mItems, mIcons);
		listView.setAdapter(adapter);


	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped row's position; any position outside 0 and 1 does nothing.
		switch (arg2) {
		case 0://饮食
			Intent intent0 = new Intent(getApplicationContext(), HealthRecordDiet.class);
			startActivity(intent0);
			break;
		case 1://运动
			Intent intent1 = new Intent(getApplicationContext(), HealthRecordSports.class);
			startActivity(intent1);
			break;
		}
	}


	@Override
	public String getFeedbackTitle() {
		return null;
	}
}

/*
 * Lists two guide entries, daily observation and health record, in a ListView.
 * BigGuideModuleAdapter builds the rows from parallel arrays of string and drawable resource ids.
 * Tapping a row opens BaseUserGuideActivity, passing title, description, large image and button
 * colour as extras after setting the guide's static target class.
 */
package com.rendatia.pathfinder.activity.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.dailyobserve.DailyObserveCenter;
import com.rendatia.pathfinder.activity.healthrecord.HealthRecordCenter;
import com.rendatia.pathfinder.adapter.BigGuideModuleAdapter;

public class RecordGuide extends BaseActivity {

	private ListView listView;
	/**
	 * titles, text and icons are parallel: index i of each one describes list row i, so all three
	 * must keep the same length.
	 */
	private int[] titles = { R.string.g_dailyguide_title,
			R.string.g_healthrecord_title };
	private int[] text = { R.string.g_dailyguide_desc,
			R.string.g_healthrecord_desc };
	private int[] icons = { R.drawable.guide_richang, R.drawable.guide_record };

	private BigGuideModuleAdapter adapter;

	@Override
	public String getFeedbackTitle() {
		return "健康记录";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContainer(R.layout.record_guide);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.prj_top_text)).setText("健康记录");
		View back = findViewById(R.id.prj_top_back);
		back.setVisibility(View.VISIBLE);

		listView = (ListView) findViewById(R.id.listview_rcd_guide);
		listView.setOnItemClickListener(new ItemClick());
		adapter = new BigGuideModuleAdapter(this, titles, icons, text);
		listView.setAdapter(adapter);
	}

	private class ItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent temp = new Intent(getApplicationContext(), BaseUserGuideActivity.class);
			getApplicationContext();
			// Both ids stay 0 for any position other than 0 or 1, and 0 is sent as the title and
			// image.
			int title = 0;
			int img = 0;
			switch (position) {
			case 0:
				title = titles[0];
				img = R.drawable.guide_dailyobserve_bigicon;
				temp.putExtra("description", R.string.g_dailyguide_base_desc);
				// setTarget is static, so it has to be set before startActivity for the guide to
				// read this row's target.
				BaseUserGuideActivity.setTarget(HealthRecordCenter.class);
				break;
			case 1:
				title = titles[1];
				img = R.drawable.guide_healthrecord_bigicon;
				temp.putExtra("description", R.string.g_healthrecord_base_desc);
				BaseUserGuideActivity.setTarget(DailyObserveCenter.class);
				break;
			default:
				break;
			}
			// The same button colour is used for both rows.
			temp.putExtra("button_color", R.color.button_green);
			temp.putExtra("image", img);
			temp.putExtra("title", title);
			startActivity(temp);
		}

	}

}

/*
 * Shows the factors for one risk level chosen in AdviceActivity. The level label and two string
 * lists come from the extras "level", "lastGuide" and "lastType". The adapter is created empty in
 * init and refreshed with both lists in configWebView, so that order in onCreate is required. The
 * top-bar text button finishes with RESULT_OK, which makes AdviceActivity finish too.
 */
package com.rendatia.pathfinder.activity.healthforecast;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.healthforecast.HealthLastGuide;

import java.util.ArrayList;
import java.util.Map;

public class AdviceLastActivity extends BaseActivity {
	private Map<String, Object> mList;
	private TextView titleView;
	/**
	 * Shown in health_last_text; it is "" when AdviceActivity matched no row case, and null if the
	 * extra is absent.
	 */
	private String level = "";
	private ListView healthLastLs;
	private HealthLastGuide mGuideLastLs;
	private ArrayList<String> mLStrings;
	private ArrayList<String>mLTypes;
	private TextView itemText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContainer(R.layout.healthforecast_last_advice);
        level = getIntent().getStringExtra("level");
        // Either list can be null when the chosen level had no entries, and the two lists can
        // differ in length.
        mLStrings = getIntent().getStringArrayListExtra("lastGuide");
        mLTypes = getIntent().getStringArrayListExtra("lastType");
        initTitle();
        init();
        configWebView();
	}
	
	private void configWebView() {
		// Both lists are passed together; the adapter was created with an empty list in init.
		mGuideLastLs .refresh(mLStrings, mLTypes);
	}
	
	
	private void initTitle() {
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		itemText = (TextView) findViewById(R.id.health_last_text);
		itemText.setText(level);
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setText("健康指导");
		titleView.setVisibility(View.VISIBLE);
		TextView mTextView=(TextView) findViewById(R.id.prj_top_requestion);
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				retry();
			}
		});
	}
	
	/**
	 * RESULT_OK is what AdviceActivity's onActivityResult checks to finish itself as well.
	 */
	public void retry() {
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	private void init() {
		healthLastLs = (ListView)findViewById(R.id.health_last_resultLs);
		// Starts with an empty list so the ListView has an adapter before configWebView supplies
		// the data.
		mGuideLastLs = new HealthLastGuide(getApplicationContext(), new ArrayList<String>());
		healthLastLs.setAdapter(mGuideLastLs);
		healthLastLs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});
	
	}

	@Override
	public String getFeedbackTitle() {
		return "问题建议";
	}
}

/*
 * Hosts a three-tab screen: the first two tabs swap fragments into one container, and the third
 * opens a separate activity. A tab click first recolors the tab labels and underlines with
 * setTextColor, then showTab switches the content. currentTab remembers the last fragment tab, and
 * onResume recolors from it, so returning from the third tab's activity restores the highlight of
 * the tab still shown.
 */
package com.rendatia.pathfinder.activity.diabetes;

import android.content.Intent;

import com.rendatia.pathfinder.fragments.diabetes.Dbt_Jktj_Fragment;
import com.rendatia.pathfinder.fragments.diabetes.Dbt_Rl_Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;

public class TargetDMCalendarActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout calendar;
	private LinearLayout healthStatistics;
	private LinearLayout healthCure;
	private TextView calendarTv;
	private TextView healthStatisticsTv;
	private TextView healthCureTv;
	private TextView calendarUnline;
	private TextView healthStatisticsUnline;
	private TextView healthCureUnline;
	/**
	 * Only 1 or 2 are ever stored here; tab 3 never becomes current because it leaves the screen.
	 */
	private int currentTab = 1;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, and after coming back from the tab-3 activity, where
		// onClick had colored tab 3 before leaving.
		setTextColor(currentTab);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.diabetes_calendar_activity);
		findViews();
		initTitleDiabetes();
		showTab(1);
	}

	private void findViews() {
		calendar = (LinearLayout)findViewById(R.id.calendar_linear);
		healthStatistics = (LinearLayout)findViewById(R.id.health_statistics_linear);
		healthCure = (LinearLayout)findViewById(R.id.health_cure_linear);
		calendarTv = (TextView)findViewById(R.id.calendar_tv);
		calendarUnline = (TextView)findViewById(R.id.calendar_unline);
		healthStatisticsTv = (TextView)findViewById(R.id.health_statistics_tv);
		healthStatisticsUnline = (TextView)findViewById(R.id.health_statistics_unline);
		healthCureTv = (TextView)findViewById(R.id.health_cure_tv);
		healthCureUnline = (TextView)findViewById(R.id.health_cure_unline);
		
		calendar.setOnClickListener(this);
		healthStatistics.setOnClickListener(this);
		healthCure.setOnClickListener(this);
		// Starts with the first tab highlighted, matching showTab(1) in onCreate.
		calendarTv.setTextColor(getResources().getColor(R.color.prj_blue_top_bar));
		calendarUnline.setBackgroundColor(getResources().getColor(R.color.prj_blue_top_bar));
	}
	
	private void initTitleDiabetes(){
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.prj_top_bar);
		layout.setBackgroundColor(getResources().getColor(
				R.color.prj_blue_top_bar));
		TextView tv = (TextView) findViewById(R.id.prj_top_text);
		tv.setText("日历");
		ImageView iv = (ImageView) findViewById(R.id.iv_wenhao);
		ImageView mTwoButton = (ImageView) findViewById(R.id.prj_top_home);
		iv.setVisibility(View.VISIBLE);
		iv.setImageDrawable(getResources().getDrawable(
				R.drawable.community_top_created_btn));
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		// The top-left home image closes this screen.
		mTwoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	/**
	 * 点击事件
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Colors are set before showTab, so tab 3 shows as selected until onResume resets the
		// highlight on return.
		if (v == calendar) {
			setTextColor(1);
			showTab(1);
		} else if (v == healthStatistics) {
			setTextColor(2);
			showTab(2);
		} else if (v == healthCure) {
			setTextColor(3);
			showTab(3);
		}
	}

	/**
	 * The tab's page: the blood-sugar calendar with the day's advice, the health statistics, or
	 * the disease cure screen.
	 */
	private void showTab(int i) {
		// Returns before currentTab and the fragment are changed, so the calendar or statistics
		// page stays underneath.
		if (i == 3) {
			startActivity(new Intent(this, TargetDMDiseaseCureActivity.class));
			return;
		}
		currentTab = i;
		// A new fragment instance is made on every switch, replacing whatever the container held;
		// any number other than 1 that reaches this line gets the statistics fragment.
		getFragmentManager().beginTransaction().replace(R.id.diabetes_calendar_content,
				i == 1 ? new Dbt_Rl_Fragment() : new Dbt_Jktj_Fragment()).commit();
	}
	
	/**
	 * 设置文本和下划线颜色
	 * @param i
	 */
	private void setTextColor(int i) {
		// Highlights tab i in the top-bar blue and grays the other two labels and underlines; a
		// value outside 1 to 3 changes nothing.
		if (i == 1) {
			calendarTv.setTextColor(getResources().getColor(R.color.prj_blue_top_bar));
			calendarUnline.setBackgroundColor(getResources().getColor(R.color.prj_blue_top_bar));
			healthStatisticsTv.setTextColor(getResources().getColor(R.color.gray_dark_3));
			healthStatisticsUnline.setBackgroundColor(getResources().getColor(R.color.gray_bg));
			healthCureTv.setTextColor(getResources().getColor(R.color.gray_dark_3));
			healthCureUnline.setBackgroundColor(getResources().getColor(R.color.gray_bg));
		} else if (i == 2) {
            calendarTv.setTextColor(getResources().getColor(R.color.gray_dark_3));
            calendarUnline.setBackgroundColor(getResources().getColor(R.color.gray_bg));
			healthStatisticsTv.setTextColor(getResources().getColor(R.color.prj_blue_top_bar));
			healthStatisticsUnline.setBackgroundColor(getResources().getColor(R.color.prj_blue_top_bar));
			healthCureTv.setTextColor(getResources().getColor(R.color.gray_dark_3));
			healthCureUnline.setBackgroundColor(getResources().getColor(R.color.gray_bg));
		} else if (i == 3) {
			calendarTv.setTextColor(getResources().getColor(R.color.gray_dark_3));
			calendarUnline.setBackgroundColor(getResources().getColor(R.color.gray_bg));
			healthStatisticsTv.setTextColor(getResources().getColor(R.color.gray_dark_3));
			healthStatisticsUnline.setBackgroundColor(getResources().getColor(R.color.gray_bg));
			healthCureTv.setTextColor(getResources().getColor(R.color.prj_blue_top_bar));
			healthCureUnline.setBackgroundColor(getResources().getColor(R.color.prj_blue_top_bar));
		}
	}

}

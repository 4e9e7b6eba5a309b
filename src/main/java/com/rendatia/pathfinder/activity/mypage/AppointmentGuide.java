/*
 * Offers two ways to book: the appointment screen or the guide-the-patient screen. Either choice
 * first goes through the shared guide page. Each button click fills an intent for
 * BaseUserGuideActivity with a title string, an image and a button color. It also sets that
 * activity's static target class, which the guide reads when it is created, so setTarget has to
 * run before startActivity.
 */
package com.rendatia.pathfinder.activity.mypage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.bh.test.cure3.activity.GuidePatientCenterActivity;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.appointment.AppointmentMainActivity;

public class AppointmentGuide extends BaseActivity implements OnClickListener {
	
	/**
	 * Title string ids for the two guide pages; index 0 belongs to the appoint_know button and
	 * index 1 to appoint_dontknow.
	 */
	private int[] titles = {R.string.g_appoitment_title,
			R.string.g_guidepatient_title};
	
	@Override
	public String getFeedbackTitle() {
		return "如何挂号";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.appointment_guide);

		initView();
	}

	private void initView() {
		TextView title_text = (TextView) findViewById(R.id.prj_top_text);
		title_text.setText("如何挂号");
		View btn = findViewById(R.id.prj_top_back);
		btn.setVisibility(View.VISIBLE);

		// The same variable is reused, now for the page heading below the top bar.
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getResources().getString(R.string.appointmentGuideTitle));
		
		btn = findViewById(R.id.appoint_know);
		btn.setOnClickListener(this);
		
		btn = findViewById(R.id.appoint_dontknow);
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent temp = new Intent(getApplicationContext(),
				BaseUserGuideActivity.class);
		
		Context contet = getApplicationContext();
		
		int title = 0;
		int img = 0;
		switch (v.getId()) {
		case R.id.appoint_know: {
			title = titles[0];
			
			img = R.drawable.guide_appoitment;
			
			BaseUserGuideActivity.setTarget(AppointmentMainActivity.class);
			temp.putExtra(BaseUserGuideActivity.BUTTON_CLR, R.color.button_appointment);
		}
			break;
		case R.id.appoint_dontknow: {
			title = titles[1];
			
			img = R.drawable.guide_guidepatient;
			
			BaseUserGuideActivity.setTarget(GuidePatientCenterActivity.class);
			temp.putExtra(BaseUserGuideActivity.BUTTON_CLR, R.color.button_guidepatent);
		}
			break;
		}
		temp.putExtra(BaseUserGuideActivity.IMAGE, img);
		temp.putExtra(BaseUserGuideActivity.TITLE, title);
		startActivity(temp);
	}
}

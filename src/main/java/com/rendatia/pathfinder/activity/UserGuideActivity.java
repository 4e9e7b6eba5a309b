/*
 * Shows the help menu: seven text entries, each of which opens a guide screen through onClick.
 * Five entries have their own guide activities. The other two share BaseUserGuideActivity,
 * configured by a static setTarget call plus extras holding resource ids for the button color,
 * large icon and title.
 */
package com.rendatia.pathfinder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.bh.test.treatmentguide.TreatmentGuideActivity;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.healthforecast.HealthForecastActivity;
import com.rendatia.pathfinder.activity.mypage.AppointmentGuide;
import com.rendatia.pathfinder.activity.mypage.BaseUserGuideActivity;
import com.rendatia.pathfinder.activity.mypage.DiseaseGuide;
import com.rendatia.pathfinder.activity.mypage.HealthGuide;
import com.rendatia.pathfinder.activity.mypage.HospitalGuide;
import com.rendatia.pathfinder.activity.mypage.RecordGuide;

public class UserGuideActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContainer(R.layout.user_guide_main);
		initView();
	}

	private void initView() {
		// Shows the top-bar back button and sets the same title that getFeedbackTitle returns.
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.prj_top_text)).setText("使用说明");
		// 如何预约挂号
		((TextView) findViewById(R.id.ruheguahao)).setOnClickListener(this);
		// 就诊须知
		((TextView) findViewById(R.id.jiuzhenxuzhi)).setOnClickListener(this);
		// 医院信息
		((TextView) findViewById(R.id.yiyuanxinxi)).setOnClickListener(this);
		// 健康知识
		((TextView) findViewById(R.id.jiankangzhishi)).setOnClickListener(this);
		// 专家解答
		((TextView) findViewById(R.id.zhuanjiajieda)).setOnClickListener(this);
		// 疾病预测
		((TextView) findViewById(R.id.jibingyuce)).setOnClickListener(this);
		// 健康状况
		((TextView) findViewById(R.id.jiankangzhuangkuang))
				.setOnClickListener(this);
		
	}

	@Override
	public String getFeedbackTitle() {
		return "使用说明";
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ruheguahao:
			intent = new Intent(this, AppointmentGuide.class);
			break;
		case R.id.jiuzhenxuzhi:
			// setTarget stores the target screen class statically, so it must run before
			// startActivity, and the other shared entry overwrites it. The extras carry resource
			// ids, not resolved values.
			intent.setClass(this, BaseUserGuideActivity.class);
			BaseUserGuideActivity.setTarget(TreatmentGuideActivity.class);
			intent.putExtra("button_color", R.color.button_treatment);
			intent.putExtra("image", R.drawable.guide_treatment_bigicon);
			intent.putExtra("title", R.string.g_treatment_title);
			break;
		case R.id.yiyuanxinxi:
			intent = new Intent(this, HospitalGuide.class);
			break;
		case R.id.jiankangzhishi:
			intent = new Intent(this, HealthGuide.class);
			break;
		case R.id.zhuanjiajieda:
			intent = new Intent(this, DiseaseGuide.class);
			break;
		case R.id.jibingyuce:
			// Same shared guide screen, aimed at HealthForecastActivity with orange styling.
			intent.setClass(this, BaseUserGuideActivity.class);
			BaseUserGuideActivity.setTarget(HealthForecastActivity.class);
			intent.putExtra("button_color", R.color.button_orange);
			intent.putExtra("image", R.drawable.guide_forecast_bigicon);
			intent.putExtra("title", R.string.g_forecast_title);
			break;
		case R.id.jiankangzhuangkuang:
			intent = new Intent(this, RecordGuide.class);
			break;

		default:
			break;
		}
		// Each case leaves intent with its target set, and this single call launches it.
		startActivity(intent);
	}

}

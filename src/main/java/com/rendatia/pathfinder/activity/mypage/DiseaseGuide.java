/*
 * Lists four consultation features, each behind its own button, and sends every tap through the
 * shared guide page before the feature itself. onClick fills an intent for BaseUserGuideActivity
 * with the feature's title string, a large image and a button color. It also sets that activity's
 * static target class. The guide reads the target in its own onCreate, so setTarget must run
 * before startActivity here.
 */
package com.rendatia.pathfinder.activity.mypage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.advisory.AdvisoryActivity;
import com.rendatia.pathfinder.activity.curecenter.CureCareHomeActivity;
import com.rendatia.pathfinder.activity.curecenter.HealthCareHomeActivity;
import com.rendatia.pathfinder.activity.observation.SelectTemplateActivity;

public class DiseaseGuide extends BaseActivity implements OnClickListener{
	
	/**
	 * Title string ids indexed by button: 0 for CureCareHomeActivity, 1 for
	 * HealthCareHomeActivity, 2 for SelectTemplateActivity and 3 for AdvisoryActivity; this order
	 * must match the cases in onClick.
	 */
	private int[] titles = {R.string.g_CureCare_title,
			R.string.g_HealthCare_title,
			R.string.g_SelectTemplate_title,
			R.string.g_Advisory_title
	};
	
	@Override
	public String getFeedbackTitle() {
		return "疾病咨询指导";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.disease_guide);

		initView();
	}

	private void initView() {
		TextView title_text = (TextView) findViewById(R.id.prj_top_text);
		title_text.setText("疾病咨询指导");
		View btn = findViewById(R.id.prj_top_back);
		btn.setVisibility(View.VISIBLE);

		// All four feature buttons share this activity as their listener; onClick tells them apart
		// by view id.
		btn = findViewById(R.id.zhiliaozhongxin);
		btn.setOnClickListener(this);
		btn = findViewById(R.id.baojianzhongxin);
		btn.setOnClickListener(this);
		btn = findViewById(R.id.zhenhouzhidoa);
		btn.setOnClickListener(this);
		btn = findViewById(R.id.wenyisheng);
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
		case R.id.zhiliaozhongxin: {
			title = titles[0];
			
			img = R.drawable.guide_curecare;
			// The first two features share the pink button; the other two each get their own
			// color.
			temp.putExtra(BaseUserGuideActivity.BUTTON_CLR, R.color.button_rounded_pink);
			BaseUserGuideActivity.setTarget(CureCareHomeActivity.class);
		}
			break;
		case R.id.baojianzhongxin: {
			title = titles[1];
			
			img = R.drawable.guide_healthcare;
			temp.putExtra(BaseUserGuideActivity.BUTTON_CLR, R.color.button_rounded_pink);
			BaseUserGuideActivity.setTarget(HealthCareHomeActivity.class);
		}
			break;
		case R.id.zhenhouzhidoa: {
			title = titles[2];
			
			img = R.drawable.guide_selecttemplate;
			temp.putExtra(BaseUserGuideActivity.BUTTON_CLR, R.color.button_cyan);
			BaseUserGuideActivity.setTarget(SelectTemplateActivity.class);
		}
			break;
		case R.id.wenyisheng: {
			title = titles[3];
			
			img = R.drawable.guide_advisory;
			temp.putExtra(BaseUserGuideActivity.BUTTON_CLR, R.color.button_orange); 
			BaseUserGuideActivity.setTarget(AdvisoryActivity.class);
		}
			break;
		}
		// Image and title are added after the switch because every case sets both.
		temp.putExtra(BaseUserGuideActivity.IMAGE, img);
		temp.putExtra(BaseUserGuideActivity.TITLE, title);

		startActivity(temp);
	}
}

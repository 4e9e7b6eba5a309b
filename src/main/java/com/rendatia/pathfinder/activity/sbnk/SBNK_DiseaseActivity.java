/*
 * Builds a disease menu with five tiles and a keyword search box, each opening another activity.
 * onClick records the tapped view before dispatching, so afterLoginSuccess can replay the same tap
 * after login. Three tiles open only when validateUserState returns true, while health education
 * and news open directly. The search button forwards non-empty text to AdvisoryDepartmentActivity
 * under the searchKey extra.
 */
package com.rendatia.pathfinder.activity.sbnk;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bh.test.activity.TabBaseActivity;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.advisory.AdvisoryDepartmentActivity;
import com.rendatia.pathfinder.activity.im.patient.ImPtMain;
import com.rendatia.pathfinder.activity.shanxineryuan.ErYuanJkjyActivity;
import com.rendatia.pathfinder.activity.treemodel.BaseTemplateTopicListActivity;

public class SBNK_DiseaseActivity extends TabBaseActivity implements View.OnClickListener {
	private EditText searchEditText;

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContainer must run before initView, because every findViewById below looks up views
		// in this layout.
		setContainer(R.layout.sbnk_disease);
		initView();
	}

	private void initView() {
		findViewById(R.id.sbnk_jiankangjiaoyu).setOnClickListener(this);
		findViewById(R.id.sbnk_wenyisheng).setOnClickListener(this);
		findViewById(R.id.sbnk_xinwendongtai).setOnClickListener(this);
		findViewById(R.id.sbnk_shuhouzhidao).setOnClickListener(this);
		findViewById(R.id.sbnk_zhuanjiatishi).setOnClickListener(this);
		searchEditText = (EditText)findViewById(R.id.prj_search_keyword);
		searchEditText.setHint("智慧医疗：保健、治疗、疾病咨询");
		final ImageView clearView = (ImageView)findViewById(cn.smssdk.R.id.iv_clear);
		ImageView searchBtn = (ImageView)findViewById(R.id.prj_search_button);
		// onTextChanged shows the clear icon when characters are inserted (count > 0), and
		// afterTextChanged hides it once the field is empty, for example after deleting the last
		// character.
		searchEditText.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (count > 0) {
					clearView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					clearView.setVisibility(View.VISIBLE);
				} else {
					clearView.setVisibility(View.GONE);
				}
			}
		});
		clearView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEditText.setText("");
				clearView.setVisibility(View.GONE);
			}
		});
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field only shows a "please enter a keyword" toast, and no activity
				// starts.
				if (searchEditText.getText() == null || searchEditText.getText().toString().equals("")) {
					Toast.makeText(SBNK_DiseaseActivity.this.getApplicationContext(), "请输入关键词", Toast.LENGTH_SHORT).show();

				} else {
					Intent intent = new Intent(SBNK_DiseaseActivity.this.getApplicationContext(), AdvisoryDepartmentActivity.class);
					intent.putExtra("searchKey", searchEditText.getText().toString());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Replays the click remembered in onClick, so a tile that needed login opens once login
	 * succeeds; with nothing remembered it does nothing.
	 */
	@Override
	public void afterLoginSuccess() {
		if (clickedView != null) {
			onClick(clickedView);
		}
	}

	@Override
	public void onClick(View v) {
		// remembered so the click can be replayed after a successful login
		clickedView = v;
		switch (v.getId()) {
		case R.id.sbnk_jiankangjiaoyu:
			Intent intent = new Intent(SBNK_DiseaseActivity.this.getApplicationContext(), ErYuanJkjyActivity.class);
			// TYPECODE is also the string "type", so both puts write the same extra. The value
			// sbnk_jkjy matches ErYuanJkjyActivity.SBNKJKJY, which selects the health-education
			// request and title there.
			intent.putExtra("type", "sbnk_jkjy");
			intent.putExtra(ErYuanJkjyActivity.TYPECODE, "sbnk_jkjy");
			startActivity(intent);
			break;
		case R.id.sbnk_wenyisheng:
			boolean valid = validateUserState();
			if (valid) {
				Intent intentselect = new Intent(
						SBNK_DiseaseActivity.this.getApplicationContext(),
						ImPtMain.class);
				startActivity(intentselect);
			}
			break;
		case R.id.sbnk_xinwendongtai:
			Intent ErYuanIntent = new Intent(SBNK_DiseaseActivity.this.getApplicationContext(), ErYuanJkjyActivity.class);
			// sbnk_xwdt matches ErYuanJkjyActivity.SBNKXWDT, so the target loads news data and
			// shows a news title.
			ErYuanIntent.putExtra("type", "sbnk_xwdt");
			startActivity(ErYuanIntent);
			break;
		case R.id.sbnk_shuhouzhidao:
			boolean valid1 = validateUserState();
			if (valid1) {
				Intent i = new Intent(
						getApplicationContext(),
						BaseTemplateTopicListActivity.class);
				// Post-operative guidance and expert tips both open BaseTemplateTopicListActivity
				// with an empty department. They differ in the type key (10 versus 11), in the
				// title, and in the search hint, which only this one sets.
				i.putExtra("department_key", "");
				i.putExtra("targetfkjbactivity_type_key", 10);
				i.putExtra("title_key", "术后指导");
				i.putExtra("search_text_hint", "请输入手术名称");
				startActivity(i);
			}
			break;
		case R.id.sbnk_zhuanjiatishi:
			boolean valid2 = validateUserState();
			if (valid2) {
				Intent intent2 = new Intent(
						SBNK_DiseaseActivity.this.getApplicationContext(),
						BaseTemplateTopicListActivity.class);
				intent2.putExtra("department_key", "");
				intent2.putExtra("targetfkjbactivity_type_key", 11);
				intent2.putExtra("title_key", "专家提示");

				startActivity(intent2);
			}
			break;
		default:
			break;
		}
	}

}

/*
 * Sets up the patient consultation home screen: it places its layout in the base container via
 * setContainer, creates an HTTP client, calls loadData and reports a null feedback title.
 */
package com.rendatia.pathfinder.activity.im.patient;

import android.os.Bundle;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;

/**
 * 患者 图文咨询/电话咨询首页
 *
 */
public class ImPtQuestion extends BaseActivity {

	private AsyncHttpClient mAsyncHttpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.im_pt_question);
	
		mAsyncHttpClient = new AsyncHttpClient();
		loadData();
	}
	
	private void loadData() {
	}
	
	@Override
	public String getFeedbackTitle() {
		return null;
	}
}

/*
 * Shows the static diabetes prevention page by inflating its layout into the container
 * BaseActivity provides, and returns no feedback title.
 */
package com.rendatia.pathfinder.activity.diabetes;

import android.os.Bundle;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;

/**
 * 糖尿病知识--教你怎么防--Activity
 * 
 */
public class TargetDMDiseasePreventActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.diabetes_disease_prevent_activity);
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}
	
}

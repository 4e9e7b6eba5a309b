/*
 * Displays the diabetes_disease_cure_activity layout and nothing more; the calendar screen's third
 * tab opens it.
 */
package com.rendatia.pathfinder.activity.diabetes;

import android.os.Bundle;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;

public class TargetDMDiseaseCureActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.diabetes_disease_cure_activity);
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

}

/*
 * Shows the user_health_case_activity layout as a BaseActivity screen, adds no behavior of its own
 * and reports a null feedback title.
 */
package com.rendatia.pathfinder.activity.usercenter;

import android.os.Bundle;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;

public class UserHealthCareActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_health_case_activity);
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

}

/*
 * Static screen that only inflates the forum intro layout; it makes no requests, and its
 * feedback-title hook returns null.
 */
package com.rendatia.pathfinder.activity.forum;

import android.os.Bundle;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;

public class ForumIntroActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_intro_activity);
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}	
}

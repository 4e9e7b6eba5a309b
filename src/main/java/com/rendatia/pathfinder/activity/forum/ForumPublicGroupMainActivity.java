/*
 * Sets the same forum_circle_expert_activity layout as the notification detail page and adds no
 * behaviour; getFeedbackTitle returns null.
 */
package com.rendatia.pathfinder.activity.forum;

import android.os.Bundle;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;

public class ForumPublicGroupMainActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_circle_expert_activity);
	
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

}

/*
 * Shows the static diabetes_ysbj_activity layout with no logic of its own. Its feedback title is
 * null.
 */
package com.rendatia.pathfinder.activity.diabetes;

import android.os.Bundle;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;

public class TargetDMYsbjActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContainer(R.layout.diabetes_ysbj_activity);
	}

	@Override
	public String getFeedbackTitle() 
	{
		return null;
	}

}

/*
 * Shows a guide screen over the cure background image. Background clicks do nothing, while the
 * button, left, middle and right handlers each show a long toast.
 */
package com.rendatia.pathfinder.activity.curecenter;

import android.os.Bundle;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.GuideBaseActivity;

public class GuideCureHealthActivity extends GuideBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setBackground(R.drawable.guide_cure_bg);
	}

	@Override
	protected void setOnBackgroundClick() {
	}

	/**
	 * Each toast's text is the name of the handler that shows it.
	 */
	@Override
	protected void setOnButtonClick() {
		Toast.makeText(GuideCureHealthActivity.this, "setOnButtonClick",Toast.LENGTH_LONG).show();
	}

	@Override
	protected void setOnLeftClick() {
		Toast.makeText(GuideCureHealthActivity.this, "setOnLeftClick",Toast.LENGTH_LONG).show();
	}

	@Override
	protected void setOnMiddleClick() {
		Toast.makeText(GuideCureHealthActivity.this, "setOnMiddleClick",Toast.LENGTH_LONG).show();
	}

	@Override
	protected void setOnRightClick() {
		Toast.makeText(GuideCureHealthActivity.this, "setOnRightClick",Toast.LENGTH_LONG).show();
	}
}

/*
 * Base screen for guide pages: it shows a shared layout with a background, a middle label, left
 * and right arrows and an enter label, and routes clicks on them to abstract hooks that each
 * subclass implements. Subclasses choose the picture through setBackground once super.onCreate has
 * bound the views.
 */
package com.rendatia.pathfinder.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bh.sydey.R;

public abstract class GuideBaseActivity extends Activity implements
		View.OnClickListener {
	private RelativeLayout mRLBg;
	private TextView mTVMiddle;
	private ImageView mIVLeft;
	private ImageView mIVRight;
	private TextView mTVEnter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_guide_base_main);
		init();
	}

	/**
	 * Binds the views and makes this activity the click listener of the four controls whose clicks
	 * onClick dispatches.
	 */
	private void init() {
		mRLBg = (RelativeLayout) findViewById(R.id.rl_guid_bg);
		mTVMiddle = (TextView) findViewById(R.id.tv_middle);
		mIVLeft = (ImageView) findViewById(R.id.iv_left);
		mIVRight = (ImageView) findViewById(R.id.iv_right);
		mTVEnter = (TextView) findViewById(R.id.tv_enter);
		mTVEnter.setOnClickListener(this);
		mIVRight.setOnClickListener(this);
		mIVLeft.setOnClickListener(this);
		mTVMiddle.setOnClickListener(this);
	}

	/**
	 * Must be called after onCreate, since mRLBg is assigned in init.
	 */
	protected void setBackground(final int id) {
		mRLBg.setBackgroundResource(id);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; ids not listed are ignored.
		switch (v.getId()) {
		case R.id.tv_middle:
			setOnMiddleClick();
			break;
		case R.id.iv_left:
			setOnLeftClick();
			break;
		case R.id.iv_right:
			setOnRightClick();
			break;
		case R.id.tv_enter:
			setOnButtonClick();
			break;
		case R.id.rl_guid_bg:
			setOnBackgroundClick();
			break;
		}
	}

	
	protected abstract void setOnRightClick();

	protected abstract void setOnLeftClick();

	protected abstract void setOnMiddleClick();
	
	protected abstract void setOnButtonClick();

	protected abstract void setOnBackgroundClick();

}

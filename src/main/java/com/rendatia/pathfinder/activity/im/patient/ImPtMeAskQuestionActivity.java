/*
 * Switches between two lists of the user's questions with two tab labels. Each tap, and onCreate
 * for the image-text default, calls showList. showList marks only the matching label as selected
 * and swaps a fresh ImPtAccountPictureFragment for that type into the container.
 */
package com.rendatia.pathfinder.activity.im.patient;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.fragments.im.patient.ImPtAccountPictureFragment;
import com.rendatia.pathfinder.utilities.ImPtUtil;

/**
 * 我的问题: the questions I asked, image-text or phone (a tab each), in the list the account screen
 * uses (ImPtAccountPictureFragment, getAskToList by type).
 */
public class ImPtMeAskQuestionActivity extends BaseActivity {
	/**
	 * Looked up once in onCreate. showList reads them, so it must not run before they are set.
	 */
	private TextView impt_me_question_imagetext_tv, impt_me_question_phone_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.impt_activity_me_ask_question);
		((TextView) findViewById(R.id.prj_top_text)).setText("我的问题");
		LinearLayout back = (LinearLayout) findViewById(R.id.prj_top_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		impt_me_question_imagetext_tv = (TextView) findViewById(R.id.impt_me_question_imagetext_tv);
		impt_me_question_phone_tv = (TextView) findViewById(R.id.impt_me_question_phone_tv);
		impt_me_question_imagetext_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showList(ImPtUtil.TYPE_KEY_IMAGETEXT);
			}
		});
		impt_me_question_phone_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showList(ImPtUtil.TYPE_KEY_PHONE);
			}
		});
		// This also runs after recreation and replaces any restored fragment with an image-text
		// one, so a chosen phone tab is not kept.
		showList(ImPtUtil.TYPE_KEY_IMAGETEXT);
	}

	private void showList(String listtype) {
		// listtype must be non-null because equals is called on it. A value other than the two
		// keys leaves both labels unselected but still shows a fragment for it.
		impt_me_question_imagetext_tv.setSelected(listtype.equals(ImPtUtil.TYPE_KEY_IMAGETEXT));
		impt_me_question_phone_tv.setSelected(listtype.equals(ImPtUtil.TYPE_KEY_PHONE));
		FragmentTransaction t = getFragmentManager().beginTransaction();
		// replace is used without a back stack entry, so Back leaves the activity rather than
		// stepping through earlier tabs. Tapping the current tab again still builds a new fragment
		// instance.
		t.replace(R.id.impt_me_question_layout, ImPtAccountPictureFragment.newInstance(listtype));
		t.commit();
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}
}

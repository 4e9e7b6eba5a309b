/*
 * Shows the advice for the current questions in an expandable list whose groups all start open and
 * cannot be collapsed, then closes with a result for the caller. onCreate inflates the layout,
 * binds the views in init, then fills the list in configWebView, which needs the list view to have
 * been found first. The static SQLConstants.backToList flag is shared with other screens: when it
 * is set, onResume closes this one so that a stack of screens unwinds back to the list.
 */
package com.rendatia.pathfinder.activity.observation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.observation.ObservationAdviceAdapter;
import com.rendatia.pathfinder.model.observation.dao.SQLConstants;
import com.rendatia.pathfinder.model.observation.entity.TEMPQuestionAdviceInfo;
import com.rendatia.pathfinder.model.observation.service.QuestionService;

import java.util.List;

public class AdviceActivity extends BaseActivity {

	private TextView titleView;
	private TextView continueView;
	private WebView webView;
	private ExpandableListView mELAdvice;
	private ObservationAdviceAdapter mAdviceAdapter;
	/**
	 * Starts false; when true, the continue button sets backToList and returns RESULT_CANCELED
	 * instead of RESULT_OK.
	 */
	boolean findQuestion = false;

	String tab = "&nbsp;&nbsp;&nbsp;&nbsp;";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.observation2_question_advice);
		init();
		configWebView();
	}

	private void init() {
		titleView = (TextView) findViewById(R.id.observation2_question_advice_title);
		titleView.setText("干预方案");
		continueView = (TextView) findViewById(R.id.observation2_question_advice_continue);
		continueView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (findQuestion) {
					SQLConstants.backToList = true;
					Intent intent = new Intent();
					setResult(RESULT_CANCELED, intent);
				} else {
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
				}
				finish();
			}
		});

		webView = (WebView) findViewById(R.id.observation2_question_advice_webview);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

		mELAdvice = (ExpandableListView) findViewById(R.id.el_advice);
	}

	/**
	 * 显示 问题相应的指导
	 */
	private void configWebView() {
		StringBuffer html = new StringBuffer();
		List<TEMPQuestionAdviceInfo> adviceInfos = QuestionService
				.getQuestionAdvices();

		if (adviceInfos != null && adviceInfos.size() != 0) {
			mAdviceAdapter = new ObservationAdviceAdapter(AdviceActivity.this,
					adviceInfos);
			mELAdvice.setAdapter(mAdviceAdapter);
			mELAdvice.setVisibility(View.VISIBLE);
			mELAdvice.setDivider(null);
			// Returning true consumes the group click, so the groups expanded below stay open.
			mELAdvice.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				// 取消事件监听
				@Override
				public boolean onGroupClick(ExpandableListView parent,
						View v, int groupPosition, long id) {
					return true;
				}
			});
			// Read before any group is expanded, so it equals the group count, and each group is
			// then opened in turn.
			int count = mELAdvice.getCount();
			for (int i = 0; i < count; i++) {
				mELAdvice.expandGroup(i);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag may be set by this screen or another one; finishing here lets each screen on
		// the way back close as it resumes.
		if (SQLConstants.backToList) {
			finish();
		}
	}

	@Override
	public String getFeedbackTitle() {
		return "日常观察-干预方案";
	}
}

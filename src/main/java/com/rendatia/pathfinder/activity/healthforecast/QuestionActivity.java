/*
 * Runs a step-by-step questionnaire for the template id stored in GlobalParams, keeping all
 * progress in static AssessService state. fillBaseData loads the template's rows, items and
 * programs through the DAO into that state. loadData then shows the current question set with
 * every group expanded, or, once isLastQuestion is set, opens a result screen chosen by the
 * HEALTHFORECAST_KEY extra. Submitting posts the selected answers and calls loadData again. A
 * result code of -1 restarts the questionnaire, a cancel closes it, and Back steps to the previous
 * question.
 */
package com.rendatia.pathfinder.activity.healthforecast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.usercenter.JkycResultDetailActivity;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.model.healthforecast.entity.HFItemInfo;
import com.rendatia.pathfinder.model.healthforecast.entity.HFQuestionInfo;
import com.rendatia.pathfinder.model.healthforecast.service.AssessService;
import com.rendatia.pathfinder.utilities.GlobalParams;

import java.util.List;

public class QuestionActivity extends BaseActivity {
	private AssessDao operator = new AssessDao(getHelper());

	private QuestionAdapter adapter;

	private LinearLayout moveBack;
	private LinearLayout moveNext;

	private TextView titleView;
	private TextView mTVConfirm;
	private ExpandableListView listView;

	public static final int REQUESTION_CODE_ADVICE = 1;
	/**
	 * Holds the HEALTHFORECAST_KEY extra; "CLOUD" or "WOMAN" sends the finished questionnaire to
	 * AdviceActivity, and anything else, null included, goes to JkycResultDetailActivity.
	 */
	private String HealthForecast_key;// 标志状态
	private String id;
	private String cureName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.health_forecast_question);
		if (getIntent() != null) {
			HealthForecast_key = getIntent().getStringExtra("HEALTHFORECAST_KEY");
			id = getIntent().getStringExtra("prediction_id");
			cureName = getIntent().getStringExtra("cureName_key");
		}
		init();
		initAdapter();
		// fillBaseData must precede loadData, since loadData reads the AssessService state it
		// prepares.
		fillBaseData();
		loadData();
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes group clicks, so the groups opened by expandAll cannot
				// be collapsed.
				return true;
			}
		});
	}

	private void expandAll() {
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}

	}

	private void fillBaseData() {
		String templateID = GlobalParams.getInstance().getTemplateID();
		AssessService.fillBaseData(operator.getTemplateInfos(this, templateID), operator.getItemInfos(this, templateID),
				operator.getProgramInfos(this, templateID));
		// Called after the data is filled so each visit starts from the first question.
		AssessService.init();
	}

	private void loadData() {
		if (!AssessService.isLastQuestion) {
			List<HFQuestionInfo> questions = AssessService.getAllQuestions();

			// On an empty or null set only a toast is shown and the adapter keeps its previous
			// questions.
			if (questions == null || questions.size() == 0) {
				Toast.makeText(QuestionActivity.this, "没有可回答的题目!", Toast.LENGTH_SHORT).show();
			} else {
				adapter.refresh(questions);
				expandAll();
			}
		} else {
			if (HealthForecast_key != null && (HealthForecast_key.equals("CLOUD") || HealthForecast_key.equals("WOMAN"))) {
				Intent intent = new Intent(getApplicationContext(), AdviceActivity.class);
				intent.putExtra("prediction_id", id);
				intent.putExtra("cureName_key", cureName);
				// Both branches use the same request code, so onActivityResult handles either
				// screen alike.
				startActivityForResult(intent, REQUESTION_CODE_ADVICE);
			} else {
				Intent intent = new Intent(getApplicationContext(), JkycResultDetailActivity.class);
				startActivityForResult(intent, REQUESTION_CODE_ADVICE);
			}
		}
	}

	private void initAdapter() {
		adapter = new QuestionAdapter(this);
		listView.setAdapter(adapter);
		// The adapter itself handles child taps, toggling the selection flags stored on each
		// answer item.
		listView.setOnChildClickListener(adapter);
	}

	private void init() {
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setText("回答问题");

		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		findViewById(R.id.prj_top_next).setVisibility(View.VISIBLE);
		mTVConfirm = (TextView) findViewById(R.id.tv_prj_top_next);
		mTVConfirm.setText("提交 ");

		listView = (ExpandableListView) findViewById(R.id.assess_question_listview);
		listView.setGroupIndicator(null);
		listView.setChildDivider(null);
		listView.setDivider(null);
		
		// Child rows get the divider drawable while group rows keep no divider.
		listView.setChildDivider(getResources().getDrawable(R.drawable.divider));
		
		moveBack = (LinearLayout) findViewById(R.id.prj_top_back);
		moveNext = (LinearLayout) findViewById(R.id.prj_top_next);
		

		moveBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		moveNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collects every selected item across all displayed questions, not just the last
				// one tapped.
				List<HFItemInfo> answers = adapter.getAnswers();
				// 提交答案
				AssessService.postFinalAnswer(answers);
				// Re-reads AssessService after posting, which shows the next question set or opens
				// the result screen if the last question was answered.
				loadData();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// -1 is the value of Activity.RESULT_OK.
		case -1:
			if (requestCode == REQUESTION_CODE_ADVICE) {
				AssessService.init();
				// A new adapter discards the earlier selections before the questionnaire is
				// rebuilt from the stored template.
				initAdapter();
				fillBaseData();
				loadData();
				adapter.refresh(AssessService.getAllQuestions());
			}
			break;
		case Activity.RESULT_CANCELED:
			finish();
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// A questionIndex of 0 or below means the first question is showing, so Back leaves the
		// screen instead of stepping back.
		if (AssessService.questionIndex <= 0){
			finish();
		}else{
		AssessService.prevQuestion();
		List<HFQuestionInfo> questions = AssessService.getAllQuestions();
		if (questions == null || questions.size() == 0) {
			Toast.makeText(QuestionActivity.this, "没有可回答的题目!", Toast.LENGTH_SHORT).show();
		} else {
			adapter.refresh(questions);
			expandAll();
		}
		}
	}
	@Override
	public String getFeedbackTitle() {
		return "回答问题";
	}
}

/*
 * Steps the user through a question-and-answer flow whose state lives in static members of
 * QuestionService. onCreate reads the question numbers and template, loads the first question set
 * with fillBaseData and shows it in an expandable list. postAnswer sends an answer, then either
 * opens AdviceActivity or shows the next questions. The back arrow and onBackPressed walk back
 * through QuestionService.prevQuestions. The static flag SQLConstants.backToList makes every
 * instance close as it resumes.
 */
package com.rendatia.pathfinder.activity.observation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.model.observation.dao.SQLConstants;
import com.rendatia.pathfinder.model.observation.entity.TEMPInquiryQuestionInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPQuestionAdviceInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPQuestionAnswerInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPTemplateInfo;
import com.rendatia.pathfinder.model.observation.service.QuestionService;

import java.util.ArrayList;
import java.util.List;

public class QuestionActivity extends BaseActivity {

	private ImageView mIVMainList;
	private ExpandableListView listView;
	private TextView titleView;
	private QuestionAdapter adapter;
	private LinearLayout moveBack;
	private ImageView moveNext;
	/**
	 * The question set shown most recently by the back arrow; the next back click compares against
	 * it.
	 */
	List<TEMPInquiryQuestionInfo> lastQuestions;
	private String tag = "QuestionActivity";
	public static final int REQUESTION_CODE_ADVICE = 1;
	private String questionNos;// 问题编号集
	private TEMPTemplateInfo templateInfo;// 模板信息
	private TextView mTVPreStep;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(tag, "test");
		setContainer(R.layout.question);
		init();
		initAdapter();
		// The adapter has to exist before fillBaseData refreshes it.
		fillBaseData();
	}

	private void init() {
		questionNos = (String) getIntent().getSerializableExtra("questionNos");
		templateInfo = (TEMPTemplateInfo) getIntent().getSerializableExtra(
				"TemplateInfos");
		Log.v("mzc", "templateInfo = " + templateInfo);
		titleView = (TextView) findViewById(R.id.question_title);
		titleView.setText("回答问题");
		
		// moveNext below looks up the same view id, so the listener set there is the click action
		// for this icon.
		mIVMainList = (ImageView) findViewById(R.id.back_to_list);
		mIVMainList.setImageDrawable(getResources().getDrawable(R.drawable.list_button));
		mIVMainList.setVisibility(View.VISIBLE);

		listView = (ExpandableListView) findViewById(R.id.question_listview);
		listView.setGroupIndicator(null);
		listView.setChildDivider(getResources().getDrawable(R.drawable.border));
		moveBack = (LinearLayout) findViewById(R.id.prj_top_back);

		moveBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(tag, "点击了后退");
				List<TEMPInquiryQuestionInfo> currentList = QuestionService
						.prevQuestions();
				List<TEMPInquiryQuestionInfo> qqList = currentList;
				// Show orders are parsed as long values and must be numeric strings; otherwise
				// parseLong throws.
				if (lastQuestions != null && qqList != null && qqList.size() > 0) {
					// For example, when lastQuestions starts at show order 5 and the popped set
					// starts at 3, the popped set is checked against lastQuestions.
					if (Long.parseLong(lastQuestions.get(0).getQuestion().getShowOrder()) > Long
							.parseLong(qqList.get(0).getQuestion()
									.getShowOrder())) {
						// In the else branches both arguments are the same list, so dataDeal
						// always pops at least one further set.
						dataDeal(lastQuestions, qqList);
					} else
						dataDeal(qqList, currentList);
				} else
					dataDeal(qqList, currentList);
			}
		});

		moveNext = (ImageView) findViewById(R.id.back_to_list);
		moveNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SQLConstants.backToList = true;
				finish();
			}
		});
	}

	/**
	 * Keeps popping previous question sets while compareList's first description matches qList's
	 * first, then shows the first set that differs or closes the activity when none is left.
	 */
	private void dataDeal(List<TEMPInquiryQuestionInfo> qList,
			List<TEMPInquiryQuestionInfo> compareList) {
		// 跳过与 qList 首个问题描述相同的上一步问题集
		while (qList != null && qList.size() > 0
				&& qList.get(0).getQuestion() != null
				&& qList.get(0).getQuestion() != null
				&& compareList != null && compareList.size() > 0
				&& compareList.get(0).getQuestion() != null
				&& compareList.get(0).getQuestion() != null
				&& compareList.get(0).getQuestion().getQuestionDescription()
						.equals(qList.get(0).getQuestion()
								.getQuestionDescription())
				) {
			compareList = QuestionService.prevQuestions();

		}
		// When no earlier set remains, the activity closes.
		if (compareList == null || compareList.size() == 0) {
			Log.i(tag, "关闭activity");
			this.finish();
		} else {
			adapter.refresh(compareList, true);
			// Remembered so that the next back click can detect a repeat.
			lastQuestions = compareList;
		}

	}

	/**
	 * Called from outside this class, for instance by the adapter; adapter.getAnswers returns null
	 * when nothing has been answered yet.
	 */
	public void postAnswer() {
		List<TEMPQuestionAnswerInfo> answer = adapter.getAnswers();
		if (answer == null) {
			Toast.makeText(getApplicationContext(), "请回答问题！",
					Toast.LENGTH_SHORT).show();
		} else {
			Log.i(tag, "提交问题答案：");
			// Only the first answer is posted, so a non-null result must hold at least one entry.
			QuestionService.postAnswer(answer.get(0));
			List<TEMPQuestionAdviceInfo> advice = QuestionService
					.getQuestionAdvices();
			// With no advice, the next inquiry questions are shown, or a toast when none exist.
			if (advice == null || advice.size() == 0) {
				List<TEMPInquiryQuestionInfo> list = QuestionService
						.getInquiryQuestions();
				if (list != null && list.size() > 0) {
					adapter.refresh(list, false);
					expandAll();
				} else {
					Toast.makeText(getApplicationContext(), "没有相关建议！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// The request code is 0; onActivityResult acts on the result code alone.
				Intent iten = new Intent(getApplicationContext(),
						AdviceActivity.class);
				startActivityForResult(iten, 0);
			}

		}

	}

	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		adapter = new QuestionAdapter(this,
				new ArrayList<TEMPInquiryQuestionInfo>());
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(adapter);
		listView.setOnGroupClickListener(adapter);
	}

	private void expandAll() {
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
	}

	private void fillBaseData() {
		QuestionService.fillBaseData(getApplicationContext(), questionNos);
		adapter.refresh(QuestionService.firstQuestionAnswerList, false);
		expandAll();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_CANCELED leaves the list unchanged. RESULT_OK refreshes even with a null or empty
		// list, and any other code refreshes only with a non-empty list.
		switch (resultCode) {

		case Activity.RESULT_CANCELED:
			break;
		case Activity.RESULT_OK:
			adapter.refresh(QuestionService.getInquiryQuestions(), false);
			Log.i(tag, "从 结果页面1退出");
			expandAll();
			break;

		default:
			List<TEMPInquiryQuestionInfo> list = QuestionService
					.getInquiryQuestions();
			if (list != null && list.size() > 0) {
				adapter.refresh(list, false);
				expandAll();
			}
			Log.i(tag, "从 结果页面2退出");
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Each back press pops one set from QuestionService; the activity closes only once that
		// history is empty.
		List<TEMPInquiryQuestionInfo> list = QuestionService
				.prevQuestions();
		if (list != null && list.size() != 0) {
			adapter.refresh(list, false);

		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is set by the list icon and is not reset here, so every QuestionActivity that
		// resumes while it is true closes too.
		if (SQLConstants.backToList) {
			finish();
		}

	}

	@Override
	public String getFeedbackTitle() {
		return "日常观察-回答问题";
	}

}

/*
 * Runs a branching questionnaire one question at a time inside an ExpandableListView that always
 * holds a single group. The question data comes either serialized in the launching Intent or from
 * a POST request whose mainData JSON is parsed into QuestionData. In both cases initHandler builds
 * the adapter and a fresh answer map. Tapping an answer records it per question and pushes the
 * next question, chosen by the answer's next number, onto the adapter's stack; when no next
 * question follows, the answers are serialized with Gson and passed to a detail or result screen.
 * Back pops the stack and drops the answer for the question being left, and a broadcast with the
 * close action finishes the screen.
 */
package com.rendatia.pathfinder.activity.compare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.component.MarqueeText;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.compare.Answer;
import com.rendatia.pathfinder.model.compare.HealthCompareHelper;
import com.rendatia.pathfinder.model.compare.Question;
import com.rendatia.pathfinder.model.compare.QuestionData;
import com.rendatia.pathfinder.model.compare.ResultContainer;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class HealthCompareQuestionActivity extends BaseActivity {
	public static final String ID_KEY = "idkey";
	public static final String TITLE_KEY = "title";
	public static final String DATA_KEY = "data_key";
	public static final String FROM_KEY = "from";
	/**
	 * Values read under FROM_KEY: 0 gives an orange top bar, 1 a blue one, and any other value
	 * leaves the bar color as it is.
	 */
	public static final int FROM_CHILD = 0;
	public static final int FROM_HEALTH_COMPARE = 1;
	private int appraisal_id;
	private String name;
	private TextView footer;
	private ExpandableListView questionListView;
	private ChildQuestionExpandableListAdapter adapter;
	/**
	 * Read from the same ID_KEY extra as appraisal_id; it is the template id in the result and the
	 * request parameter in loadData, where -1 means nothing is requested.
	 */
	private int id;
	private CloseReceiver closeReceiver;
	private ImageView questionImageView;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private AsyncHttpClient mAsyncHttpClient;
	/**
	 * One chosen answer per question, so tapping a second answer for the same question replaces
	 * the first. It is created only in initHandler, so it stays null until questions are shown.
	 */
	private HashMap<Question, Answer> selectedAnswers;
	private QuestionData mData;

	/**
	 * Built on the main thread, so messages run there; this lets the network callback hand over
	 * the rebuild. An empty question list returns early and leaves adapter null, so back then just
	 * finishes. Each run starts a new adapter at the first question with an empty answer map,
	 * which is how a RESULT_OK return restarts the questionnaire.
	 */
	private Handler initHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (mData.getQuestionList().size() == 0)
				return;
			adapter = new ChildQuestionExpandableListAdapter(mData);
			selectedAnswers = new HashMap<>();
			questionListView.setGroupIndicator(null);
			questionListView.setAdapter(adapter);

			// There is only one group, so expanding group 0 shows the current question's answers.
			if (mData.getQuestionList().size() > 0)
				questionListView.expandGroup(0);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		closeReceiver = new CloseReceiver();
		IntentFilter intentFilter = new IntentFilter(
				"org.shuxiang.CloseReceiver");
		// Unregistered in onDestroy, so the receiver lives as long as this screen.
		registerReceiver(closeReceiver, intentFilter);
		this.mAsyncHttpClient = new AsyncHttpClient();
		setContainer(R.layout.target_child_assessment_question);
		if (getIntent() != null) {
			appraisal_id = getIntent().getIntExtra(ID_KEY, -1);
			name = getIntent().getStringExtra(TITLE_KEY);
		}
		TextView title = ButterKnife.findById(this, R.id.prj_top_text);
		title.setVisibility(View.GONE);
		MarqueeText marqueeTitle = (MarqueeText) findViewById(R.id.prj_top_text_marquee);
		marqueeTitle.setText(name);
		marqueeTitle.setVisibility(View.VISIBLE);
		LinearLayout back = ButterKnife.findById(this, R.id.prj_top_back);
		TextView back_listing = ButterKnife.findById(this, R.id.prj_top_bar_save);
		questionImageView = ButterKnife.findById(this, R.id.group_question_iv);
		back_listing.setVisibility(View.VISIBLE);
		// Exit sends the close broadcast to every receiver registered for that action, this
		// screen's included, and then finishes directly as well.
		back_listing.setText("退出");
		back_listing.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("org.shuxiang.CloseReceiver");
				sendBroadcast(intent);
				HealthCompareQuestionActivity.this.finish();
			}
		});
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow goes through onBackPressed, so it steps back one question instead
				// of leaving at once.
				HealthCompareQuestionActivity.this.onBackPressed();
			}
		});
		ButterKnife.findById(this, R.id.prj_top_back).setVisibility(View.VISIBLE);

		questionListView = ButterKnife.findById(this, R.id.child_question_lv);
		int from = getIntent().getIntExtra(FROM_KEY, -1);
		if (from == FROM_CHILD) {
			setTopBarColor(TopBarColors.ORANGE);
		}
		else if (from == FROM_HEALTH_COMPARE) {
			setTopBarColor(TopBarColors.BLUE);
		}

		imageLoader = ImageLoader.getInstance();
		options = Utils.getDisplayImageOptions(R.drawable.empty_photo,
				R.drawable.empty_photo);
		questionListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Group 0 is always the question on top of the stack, and childPosition indexes
				// that question's answer list.
				Answer answer = (Answer) adapter.getChild(0, childPosition);
				final Question question = adapter.getCurrentQuestion();
				// The answer is stamped with the class number and with the shown text prefixed by
				// the stack depth; for example, the third question shown gets "3." in front. These
				// fields travel in the result JSON.
				answer.setClassNo(question.getClassNo());
				answer.setQuestion(adapter.getCurrentQuestionNumber() + "."
						+ question.getQuestion());
				// The key is the Question object itself, so onBackPressed can remove exactly this
				// entry.
				selectedAnswers.put(question, answer);
				Question q = null;
				// An empty next number, or one that matches no question number, leaves q null and
				// ends the questionnaire.
				if (!TextUtils.isEmpty(answer.getNextQuestionNo())) {
					// "顺延" means: go on with the next question in list order
					if ("顺延".equals(answer.getNextQuestionNo())) {
						int currentIndex = mData.getQuestionList().indexOf(
								question);
						// On the last question in the list, nextIndex equals the size, q stays
						// null, and the questionnaire ends.
						int nextIndex = currentIndex + 1;
						if (nextIndex < mData.getQuestionList().size())
							q = mData.getQuestionList().get(nextIndex);
					}
					else {
						q = getQuestionForAnswer(answer);
					}
				}
				if (q != null) {
					adapter.showNextQuestion(q);
				}
				else {
					// With no next question the results are sent on, and the current question
					// stays on top, redrawn with its new selection checked.
					toDetailActivity();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				}

				// Returning false leaves the click unconsumed.
				return false;
			}
		});
		questionListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Consuming every group click keeps the single group from collapsing.
				return true;
			}
		});

		footer = (TextView) LayoutInflater.from(this).inflate(
				R.layout.confirm_button, null);
		footer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toDetailActivity();
			};
		});

		// Data passed in the Intent skips the network request, and loadData runs only when it is
		// absent.
		mData = (QuestionData) getIntent().getSerializableExtra(DATA_KEY);
		id = getIntent().getIntExtra(ID_KEY, -1);
		if (mData == null)
			loadData();
		else {
			initHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Shows one group, the question on top of the stack, with that question's answers as children.
	 * The stack depth is both the shown question number and the prefix given to recorded answers.
	 */
	class ChildQuestionExpandableListAdapter extends BaseExpandableListAdapter {

		private class ChildHolder {
			CheckBox checkBox;
		}

		private class GroupHolder {
			TextView tv;
			TextView questionNumTv;
		}

		private Stack<Question> questionStack;
		/**
		 * Answers grouped by question id in their answer-list order, filled once in the
		 * constructor.
		 */
		private HashMap<Integer, List<Answer>> answersToQuestionIdMap;
		private QuestionData mData;

		public ChildQuestionExpandableListAdapter(QuestionData data) {
			this.mData = data;
			answersToQuestionIdMap = new HashMap<>();
			generateAnswersMap();
			questionStack = new Stack<>();
			// Starts at the first question in list order; initHandler returns before this point
			// when the list is empty.
			questionStack.push(data.getQuestionList().get(0));
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return answersToQuestionIdMap.get(questionStack.peek()
					.getQuestionId()).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		private void generateAnswersMap() {
			for (Answer answer : mData.getAnswerList()) {
				if (!answersToQuestionIdMap.containsKey(answer.getQuestionId())) {
					List<Answer> answerList = new ArrayList<>();
					answersToQuestionIdMap.put(answer.getQuestionId(),
							answerList);
				}
				// For example, answers with question ids 4, 4 and 7 give 4 mapped to the first two
				// and 7 to the third.
				answersToQuestionIdMap.get(answer.getQuestionId()).add(answer);
			}
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			ChildHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.child_assessment_list_item, null);
				holder = new ChildHolder();
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.question_selection);
				convertView.setTag(holder);
			}
			else {
				holder = (ChildHolder) convertView.getTag();
			}
			Question question = questionStack.peek();
			Answer a = answersToQuestionIdMap.get(question.getQuestionId())
					.get(childPosition);
			holder.checkBox.setText(a.getAnswer());

			// The check is by reference, so only the exact Answer instance that was tapped is
			// checked. The unchecked branch is needed because recycled rows keep their old state.
			if (selectedAnswers.containsKey(question)
					&& selectedAnswers.get(question) == a)
				holder.checkBox.setChecked(true);
			else
				holder.checkBox.setChecked(false);

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return answersToQuestionIdMap.get(
					questionStack.peek().getQuestionId()).size();
		}

		public Question getCurrentQuestion() {
			return questionStack.peek();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return questionStack.peek();
		}

		@Override
		public int getGroupCount() {
			// Moving between questions changes what this one group shows, not the group count.
			return 1;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.health_compare_question_group, null);
				holder = new GroupHolder();
				holder.tv = (TextView) convertView
						.findViewById(R.id.child_question_tv);
				holder.questionNumTv = (TextView) convertView
						.findViewById(R.id.child_questionnum_tv);
				convertView.setTag(holder);
			}
			else {
				holder = (GroupHolder) convertView.getTag();
			}
			Question question = questionStack.peek();
			// Numbering follows the path taken, so a question reached by different routes can show
			// different numbers.
			holder.questionNumTv.setText("" + questionStack.size());
			holder.tv.setText(question.getQuestion());
			// Each time the header is drawn, the activity's image view is updated for the current
			// question.
			showUrl(question.getQuestionImage());
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
		}

		public void showNextQuestion(Question question) {
			questionStack.push(question);
			notifyDataSetChanged();
		}

		/**
		 * On the first question, back closes the screen instead of popping, so peek never sees an
		 * empty stack.
		 */
		public void showPreviousQuestion() {
			if (questionStack.size() > 1) {
				questionStack.pop();
				notifyDataSetChanged();
			}
			else {
				finish();
			}
		}

		public int getCurrentQuestionNumber() {
			return questionStack.size();
		}
	}

	/**
	 * An entry value of 0 from HealthCompareHelper picks the detail screen, and any other value
	 * picks the result screen. The result JSON goes under "resultkey" with the appraisal id, the
	 * title and the question data. Starting for a result lets a RESULT_OK reply restart the
	 * questionnaire.
	 */
	private void toDetailActivity() {
		Intent intent;
		if (HealthCompareHelper.getEntry() == 0)
			intent = new Intent(HealthCompareQuestionActivity.this,
					HealthCompareDetailActivity.class);
		else
			intent = new Intent(HealthCompareQuestionActivity.this,
					HealthCompareResultActivity.class);
		ResultContainer container = new ResultContainer();
		List<Answer> al = new ArrayList<Answer>();
		for (Answer a : selectedAnswers.values())
			al.add(a);
		// Sorted by question id, ascending, so the order does not depend on tap order or on
		// HashMap iteration.
		Collections.sort(al, new Comparator<Answer>() {

			public int compare(Answer a, Answer b) {
				if (a.getQuestionId() > b.getQuestionId())
					return 1;
				if (a.getQuestionId() < b.getQuestionId())
					return -1;
				return 0;
			}
		});
		container.setAnswer(al);
		container.setTemplateId(id);
		intent.putExtra("resultkey",
				new Gson().toJson(container));
		intent.putExtra(ID_KEY, appraisal_id);
		intent.putExtra(TITLE_KEY, name);
		intent.putExtra("key", mData);
		startActivityForResult(intent, 0);
	}

	public class CloseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			HealthCompareQuestionActivity.this.finish();

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// RESULT_OK clears the answers and rebuilds from the first question; any other result
			// keeps the current question and selections.
			selectedAnswers.clear();
			initHandler.sendEmptyMessage(0);
		}
	}

	private void expandGroup(int groupPosition) {
		for (int i = 0; i < questionListView.getChildCount(); i++) {
			if (i == groupPosition) {
				questionListView.expandGroup(i, true);
			}
			else {
				questionListView.collapseGroup(i);
			}
		}
	}

	private void expandGroupOnQuestionNo(String questionNo) {
		for (int i = 0; i < mData.getQuestionList().size(); i++) {
			Question q = mData.getQuestionList().get(i);
			if (q.getNo().equals(questionNo)) {
				questionListView.smoothScrollToPosition(i);
				questionListView.setSelection(i);
				questionListView.expandGroup(i, true);
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// questions not loaded yet: just leave
		if (adapter == null) {
			finish();
			return;
		}
		// Dropping the answer for the question being left keeps the map to answers along the
		// current path only.
		if (selectedAnswers != null) {
			if (selectedAnswers.containsKey(adapter.getCurrentQuestion()))
				selectedAnswers.remove(adapter.getCurrentQuestion());
		}
		adapter.showPreviousQuestion();
	}

	/**
	 * A null or empty URL hides the image, so the previous question's picture does not stay on
	 * screen.
	 */
	private void showUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			questionImageView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(url, questionImageView, options);
		}
		else
			questionImageView.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(closeReceiver);
	}

	/**
	 * Linear search on the number string, where the first match wins. It returns null when nothing
	 * matches, which the click handler treats as the end.
	 */
	private Question getQuestionForAnswer(Answer answer) {
		Question question = null;
		String questionNo = answer.getNextQuestionNo();
		for (int i = 0; i < mData.getQuestionList().size(); i++) {
			Question q = mData.getQuestionList().get(i);
			if (q.getNo().equals(questionNo)) {
				question = q;
				break;
			}
		}
		return question;
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	private void loadData() {
		// When id is -1 no request is made, and the screen stays without questions.
		if (id != -1) {
			mProgressDialog = Utils.showProgressDialog(this);
			this.mAsyncHttpClient.post(this,
					NetLayerConfigParams.BASE_URL, null,
					RequestParamsHelper.getTargetChildAssessmentQuestion(id),
					NetLayerConfigParams.CONTENT_TYPE,
					new BaseHttpResponseHandler(ReturnInfo.class) {
						@Override
						protected void onSuccess(int statusCode,
								ReturnInfo response) {
							super.onSuccess(statusCode, response);
							Gson gson = new Gson();
							// A null parse result builds no adapter, and the dialog is still
							// dismissed below.
							mData = gson.fromJson(response.mainData,
									QuestionData.class);
							if (mData != null)
								initHandler.sendEmptyMessage(0);
							if (mProgressDialog != null) {
								mProgressDialog.dismiss();
								mProgressDialog = null;
							}
						}

						@Override
						public void onErrorCodeError(int errorCode,
								String errorMsg) {
							super.onErrorCodeError(errorCode, errorMsg);
							// Both error paths only dismiss the dialog: mData stays null and no
							// adapter is built, so back simply finishes.
							if (mProgressDialog != null) {
								mProgressDialog.dismiss();
								mProgressDialog = null;
							}
						}

						@Override
						public void onHttpError(int errorCode, String errorMsg) {
							super.onHttpError(errorCode, errorMsg);
							if (mProgressDialog != null) {
								mProgressDialog.dismiss();
								mProgressDialog = null;
							}
						}
					});
		}
	}
}

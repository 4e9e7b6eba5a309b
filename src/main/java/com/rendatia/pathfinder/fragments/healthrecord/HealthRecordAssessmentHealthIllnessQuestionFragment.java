/*
 * Shows a grouped questionnaire fetched from the server. onCreateView inflates the layout and
 * wires the close, back and submit buttons, then posts a request built from the habit and match
 * arguments. The response's mainData JSON array is flattened into one list in which each group
 * header (question number 0) is followed by its numbered questions, and that list is handed to an
 * adapter for the expandable list. Submitting sends the adapter's answer string in a Message to
 * the host activity's handler, so the host must be a HealthRecordGuide.
 */
package com.rendatia.pathfinder.fragments.healthrecord;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.healthrecord.HealthRecordGuide;
import com.rendatia.pathfinder.adapter.healthrecord.AssessmentQuestionListAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.AssessmentQuestions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Health habit questionnaire fragment.
 * Loads the grouped questions from the server and shows them in an expandable list.
 * The answers are passed as a string to the hosting activity's result handler.
 */
public class HealthRecordAssessmentHealthIllnessQuestionFragment extends BaseFragment {

	// argument keys
	private static String HABIT_ID = "habitId";
	private static String MATCH_ID = "matchId";
	private static String TYPE = "type";

	private String habitId, matchId, type; // request parameters and title
	private View mView; // inflated view
	private ImageView close, back; // close and back buttons
	private LayoutInflater inflater; 
	private ViewGroup container;
	private List<AssessmentQuestions> data; // type headers followed by their questions
	private AssessmentQuestionListAdapter mQuestionAdapter; // question list adapter
	private ExpandableListView mQuestionListview; // grouped questions
	private RelativeLayout loading; // shown while loading questions from server

	/**
	 * The matchCond parameter is stored under the MATCH_ID key and read back into matchId in
	 * onCreate.
	 */
	public static HealthRecordAssessmentHealthIllnessQuestionFragment newInstance(String habitId, String matchCond,
			String type) {
		HealthRecordAssessmentHealthIllnessQuestionFragment f = new HealthRecordAssessmentHealthIllnessQuestionFragment();
		Bundle args = new Bundle();
		args.putString(HABIT_ID, habitId);
		args.putString(MATCH_ID, matchCond);
		args.putString(TYPE, type);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are required here; a fragment not built through newInstance has no bundle to
		// read.
		habitId = getArguments().getString(HABIT_ID);
		matchId = getArguments().getString(MATCH_ID);
		type = getArguments().getString(TYPE);
		// Only this one type value is swapped for a different title string; any other value is
		// used as the title unchanged.
		if (type.equals("生活习惯")) {
			type = "习惯评估";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;

		// The view must be inflated first, because loadQuestion uses mQuestionListview and the
		// loading layout that loadQuestionView looks up.
		loadQuestionView();
		loadQuestion();
		return mView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	// inflate the view for question
	private void loadQuestionView() {
		mView = inflater.inflate(R.layout.healthrecord_assessment_habit_questions, container, false);
		// The view with id search_result_none serves as the loading indicator toggled by
		// showLoading and hideLoading.
		loading = (RelativeLayout) mView.findViewById(R.id.search_result_none);

		close = (ImageView) mView.findViewById(R.id.fragment_close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});

		back = (ImageView) mView.findViewById(R.id.fragment_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().onBackPressed();
			}
		});
		setFrgQuestionTitle();
		mView.findViewById(R.id.fragment_hint).setVisibility(View.INVISIBLE);

		mQuestionListview = (ExpandableListView) mView.findViewById(R.id.question_listview);
		mQuestionListview.setGroupIndicator(null); // removes the orignal little triangle
		mQuestionListview.setChildDivider(getResources().getDrawable(R.drawable.border_whitebg_fragment));

		TextView submit = (TextView) mView.findViewById(R.id.submit_answer);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Submission needs a loaded adapter and a non-empty answer string; otherwise a
				// toast asks the user to answer the questions.
				if (mQuestionAdapter != null && mQuestionAdapter.getAnswersAsString() != null
						&& !mQuestionAdapter.getAnswersAsString().equals("")) {
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("id", mQuestionAdapter.getAnswersAsString());
					msg.setData(data);
					// The cast fails unless the host activity is a HealthRecordGuide; its handler
					// receives the answers under the key "id".
					HealthRecordGuide activity = (HealthRecordGuide) getActivity();
					activity.resultResultListHandler.sendMessage(msg);
				} else {
					Toast.makeText(getActivity(), "请回答问题", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// set the descriptor for questionair
		((TextView) mView.findViewById(R.id.descriptor)).setText("请按照您的实际情况选择以下生活方式");
		mView.findViewById(R.id.descriptor_divider).setVisibility(View.GONE);
	}

	// set the title for questions
	private void setFrgQuestionTitle() {
		((TextView) mView.findViewById(R.id.fragment_text)).setText(type); // set title of fragment
	}

	// retrieves the questions from server
	private void loadQuestion() {
		// The list stays hidden until a successful response is parsed, so a failed or empty
		// response leaves only the hidden list.
		mQuestionListview.setVisibility(View.GONE);
		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getHealthRecordAssessmentHabitQuestions(habitId, matchId),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
					// success case, update the list
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// process the returned value after query
						if (response.flag == 0 && !response.mainData.equals("")) {
							Gson gson = new Gson();
							// A fresh list replaces any earlier data on each successful load.
							data = new ArrayList<AssessmentQuestions>();
							try {
								JSONArray arr = new JSONArray(response.mainData);
								for (int j = 0; j < arr.length(); j++) {
									JSONArray array = arr.getJSONObject(j).getJSONArray("questionAndAnswerList");
									// Each group becomes a header item whose question text is the
									// group's "type" and whose number is 0. For two groups with 2
									// and 1 questions, data holds five items numbered 0, 1, 2, 0,
									// 1.
									AssessmentQuestions type = new AssessmentQuestions();
									type.setQuestion(arr.getJSONObject(j).getString("type"));
									type.setQuestionNumber(0);
									data.add(type);

									for (int i = 0; i < array.length(); i++) {
										String json = array.get(i).toString();
										AssessmentQuestions q = gson.fromJson(json, AssessmentQuestions.class);
										// Numbering restarts at 1 inside each group.
										q.setQuestionNumber(i + 1);
										data.add(q);

									}
								}
								// On a JSONException this call is skipped, so a partly filled list
								// is never shown.
								showQuestion();

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Runs after both parsing paths, so the loading view is hidden whether or
						// not questions were shown.
						hideLoading();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideLoading();
					}
				});

	}

	// render list with question and options
	private void showQuestion() {
		if (data == null || data.size() < 1) { // when no question is loaded, don't show anything
			return;
		}
		// Rebuilds the list view with the same settings as loadQuestionView when the field is
		// null.
		if (mQuestionListview == null) { // data exists but question list is null, reinitialize
			mQuestionListview = (ExpandableListView) mView.findViewById(R.id.question_listview);
			mQuestionListview.setGroupIndicator(null); // removes the orignal little triangle
			mQuestionListview.setChildDivider(getResources().getDrawable(R.drawable.border_whitebg_fragment));
		}
		// An existing adapter already attached to the list is refreshed with the new data instead
		// of being replaced.
		if (mQuestionAdapter != null && mQuestionListview.getAdapter() != null) { // adapter and view both exists, just update the list
			mQuestionAdapter.refresh(data);
		} else { // otherwise create a new adapter
			mQuestionAdapter = new AssessmentQuestionListAdapter(getActivity(), data);
			mQuestionListview.setAdapter(mQuestionAdapter);
		}
		mQuestionListview.setVisibility(View.VISIBLE);

		try {
			mQuestionListview.setSelection(0);
			// Each group index i from 1 is expanded when item i-1 is a header and collapsed
			// otherwise; group 0 is left as it is. For numbers 0, 1, 2, 0, 1 this expands groups 1
			// and 4 and collapses groups 2 and 3.
			for (int i = 1; i < data.size(); i++) {
				if (data.get(i - 1).getQuestionNumber() == 0) {
					mQuestionListview.expandGroup(i);
				} else {
					mQuestionListview.collapseGroup(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// show loading status
	private void showLoading() {
		loading.setVisibility(View.VISIBLE);
	}

	// hide loading status
	private void hideLoading() {
		loading.setVisibility(View.GONE);
	}
}

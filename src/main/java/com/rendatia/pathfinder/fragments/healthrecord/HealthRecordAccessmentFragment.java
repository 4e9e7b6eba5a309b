/*
 * Shows a page of habit-assessment questions for a chosen category tab and hands the user's
 * answers to the hosting activity. onCreateView calls loadQuestionView first to inflate the
 * layout, wire the listeners and set default request state, then calls loadQuestion. loadQuestion
 * posts the category, start index and page size, and its success handler parses the returned JSON
 * array into numbered questions that showQuestion binds to the expandable list. mQuestionType and
 * mIndexStart hold the request state shared by tab clicks, the change button and reloads.
 * Submitting sends the adapter's answer string and the category as a Message to resultListHandler,
 * so the host must be HealthRecordAssessment.
 */
package com.rendatia.pathfinder.fragments.healthrecord;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.healthrecord.HealthRecordAssessment;
import com.rendatia.pathfinder.adapter.healthrecord.AssessmentQuestionListAdapter;
import com.rendatia.pathfinder.adapter.healthrecord.TabListviewAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.UserCenter.Healthrecord.AssessmentQuestions;
import com.rendatia.pathfinder.view.OnSwipeTouchListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HealthRecordAccessmentFragment extends BaseFragment {
	/**
	 * Page size sent with every request, and the exclusive upper bound for getRandom, which
	 * therefore returns 0 to 9.
	 */
	private static Integer pageLength = 10;

	private View mView;
	private LayoutInflater inflater;
	private ViewGroup container;
	private ExpandableListView mQuestionListview;
	private ListView tabs;
	private RelativeLayout loading;
	private ImageView close;

	/**
	 * Boxed so that null means not yet chosen; loadQuestionView fills it with a random offset only
	 * in that case.
	 */
	private Integer mIndexStart;

	private AssessmentQuestionListAdapter mQuestionAdapter;
	private List<AssessmentQuestions> data;
	
	private TabListviewAdapter tabAdapter;
	/**
	 * Each title is both the tab label and the category value sent to the server, and its index
	 * must line up with tabIcons.
	 */
	private String[] tabTitles = {"所有","饮食","运动","衣着","休息","家居","出游","生活","性生活"};
	private int[] tabIcons = {R.drawable.hr_all, R.drawable.hr_food,R.drawable.hr_exercise,R.drawable.hr_clothes,R.drawable.hr_sleep,
			R.drawable.hr_home,R.drawable.hr_travel,R.drawable.hr_life,R.drawable.hr_sex };
	/**
	 * Must be non-null before any tab click, because the click handler calls equals on it.
	 */
	private String mQuestionType;
	/**
	 * Zero means the question container's width has not yet been pinned by showTabs.
	 */
	private int containerWidth = 0;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public static HealthRecordAccessmentFragment newInstance() {

		HealthRecordAccessmentFragment f = new HealthRecordAccessmentFragment();

		Bundle args = new Bundle();
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in fields because loadQuestionView inflates into them; it must run before
		// loadQuestion, which needs the views and the default category and offset.
		this.inflater = inflater;
		this.container = container;
		loadQuestionView();
		loadQuestion();
		return mView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	private void loadQuestionView() {
		mView = inflater.inflate(R.layout.healthrecord_assessment_main,
				container, false);
		loading = (RelativeLayout) mView.findViewById(R.id.search_result_none);
		close = (ImageView)mView.findViewById(R.id.fragment_close);
		close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				HealthRecordAccessmentFragment.this.getActivity().finish();
			}
		});
		setFrgQuestionTitle();

		tabs = (ListView) mView.findViewById(R.id.tab_listview);
		tabAdapter = new TabListviewAdapter(getActivity(), tabTitles, tabIcons);
		tabs.setAdapter(tabAdapter);
		tabs.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Tapping the tab that is already active does nothing; another tab picks a new
				// random offset, reloads and hides the tab list.
				if (!mQuestionType.equals(tabTitles[arg2])) {
					tabAdapter.setSelected(arg2);
					mIndexStart = getRandom();
					mQuestionType = tabTitles[arg2];
					loadQuestion();
					tabs.setVisibility(View.GONE);
				}
			}
		});
		View hint = mView.findViewById(R.id.fragment_hint);
		hint.setVisibility(View.INVISIBLE);
		// Default to all
		if (mQuestionType == null) {
			// Set only while unset, so a view rebuilt on the same fragment instance keeps its
			// earlier category, and the adapter highlight is set to match.
			mQuestionType = tabTitles[0];
			tabAdapter.setSelected(0);
		}
		// Default to a random start
		if (mIndexStart == null) mIndexStart = getRandom();
		
		// This is the parent ViewGroup passed to onCreateView, not this fragment's layout; a left
		// swipe hides the tabs and a right swipe shows them.
		container.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
			@Override
			public void onSwipeLeft() { hideTabs(); }
			@Override
			public void onSwipeRight() { showTabs(); }
		});
		
		// initialize question layout
		mQuestionListview = ((ExpandableListView) mView
				.findViewById(R.id.question_listview));
		mQuestionListview.setGroupIndicator(null);
		mQuestionListview.setChildDivider(getResources().getDrawable(
				R.drawable.border_whitebg_fragment));
		mQuestionListview.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
			@Override
			public void onSwipeLeft() { hideTabs(); }
			@Override
			public void onSwipeRight() { showTabs(); }
		});
		
		TextView change = ((TextView) mView.findViewById(R.id.change_answer));
		change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The next start skips a full page plus a random 0 to 9 gap, for example 3 + 10 +
				// 7 = 20; nothing bounds or wraps the result.
				mIndexStart = mIndexStart + pageLength;
				mIndexStart = mIndexStart + getRandom();
				loadQuestion();
			}
		});

		TextView submit = ((TextView) mView.findViewById(R.id.submit_answer));
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both a null and an empty answer string are rejected with a toast.
				if (mQuestionAdapter != null
						&& mQuestionAdapter.getAnswersAsString() != null
						&& !mQuestionAdapter.getAnswersAsString().equals("")) {
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("id", mQuestionAdapter.getAnswersAsString());
					data.putString("type", mQuestionType);
					msg.setData(data);
					// A host other than HealthRecordAssessment makes this cast throw
					// ClassCastException.
					HealthRecordAssessment activity = (HealthRecordAssessment) getActivity();
					activity.resultListHandler.sendMessage(msg);
				} else {
					Toast.makeText(getActivity(), "请回答问题", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		ImageView frgmore = ((ImageView) mView.findViewById(R.id.fragment_more));
		frgmore.setVisibility(View.VISIBLE);
		frgmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switchTabs();
			}
		});
	}
	
	private void switchTabs() {
		if (tabs.getVisibility() == View.VISIBLE) tabs.setVisibility(View.GONE);
		else showTabs();
	}
	
	private void showTabs() {
		// On the first showing, the container's current width is written into its LayoutParams as
		// a fixed width; a LinearLayout parent is required by the cast, and a width of 0 (not yet
		// laid out) makes the next call try again.
		if (containerWidth == 0) {
			RelativeLayout container = (RelativeLayout) mView.findViewById(R.id.question_container);
			containerWidth = container.getWidth();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
			params.width = containerWidth;
			container.setLayoutParams(params);
			container.invalidate();
		}
		tabs.setVisibility(View.VISIBLE);
	}
	
	private void hideTabs() { tabs.setVisibility(View.GONE); }
	
	private int getRandom() { return ((int) (Math.random() * pageLength));}

	private void setFrgQuestionTitle() {
		TextView t = (TextView) mView.findViewById(R.id.fragment_text);
		t.setText("习惯评估");
	}

	private void loadQuestion() {
		// The list stays hidden until a successful parse reaches showQuestion, so failed or empty
		// responses leave it hidden.
		mQuestionListview.setVisibility(View.GONE);
		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getHealthRecordAssessmentQuestions(
						mQuestionType, mIndexStart, pageLength),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseFragment.BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// Only flag 0 with a non-empty mainData is parsed; other responses just
						// drop the loading overlay and leave data untouched.
						if (response.flag == 0) {
							if (!response.mainData.equals("")) {
								Gson gson = new Gson();
								data = new ArrayList<AssessmentQuestions>();
								try {
									JSONArray array = new JSONArray(
											response.mainData);
									for (int i = 0; i < array.length(); i++) {
										String json = array.get(i).toString();
										AssessmentQuestions q = gson.fromJson(
												json,
												AssessmentQuestions.class);
										// Numbers run 1, 2, 3… within this page, independent of
										// mIndexStart.
										q.setQuestionNumber(i + 1);
										data.add(q);
									}
									// Reached only when the whole array parses; on a
									// JSONException, data keeps the questions parsed so far but is
									// never shown.
									showQuestion();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						// Runs on every success path, parsed or not.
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

	private void showQuestion() {
		// An empty page returns here, leaving the list hidden.
		if (data == null || data.size() < 1)
			return;
		// Normally set in loadQuestionView; if it is null, this rebuilds it with the same divider
		// and swipe setup.
		if (mQuestionListview == null) {
			mQuestionListview = ((ExpandableListView) mView
					.findViewById(R.id.question_listview));
			mQuestionListview.setGroupIndicator(null);
			mQuestionListview.setChildDivider(getResources().getDrawable(
					R.drawable.border_whitebg_fragment));
			mQuestionListview.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
				@Override
				public void onSwipeLeft() { hideTabs(); }
				@Override
				public void onSwipeRight() { showTabs(); }
			});
		}
		// A new adapter is created only when none exists or the list has lost it; otherwise the
		// existing one is refreshed with the new page.
		if (mQuestionAdapter == null || mQuestionListview.getAdapter() == null) {
			mQuestionAdapter = new AssessmentQuestionListAdapter(getActivity(), data);
			mQuestionListview.setAdapter(mQuestionAdapter);
		} else {
			mQuestionAdapter.refresh(data);
		}
		mQuestionListview.setVisibility(View.VISIBLE);
		try {
			//Default to expand the first item
			mQuestionListview.setSelection(0);
			mQuestionListview.expandGroup(0);
			for (int i = 1; i < data.size(); i++)
				mQuestionListview.collapseGroup(i);
		} catch (Exception e) {
		  e.printStackTrace();
		}
	}

	private void showLoading() {
		loading.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		loading.setVisibility(View.GONE);
	}
	
}

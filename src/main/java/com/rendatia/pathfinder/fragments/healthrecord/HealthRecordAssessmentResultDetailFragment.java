/*
 * Loads and shows the good or bad habits of one assessment result in an expandable list.
 * newInstance stores the result ids and the habit type in the arguments, and onCreate reads them
 * back. onCreateView sets the type as the title and starts the request. The reply fills a fresh
 * list that goes to HRResultDetailListAdapter, which is coloured red for "不良习惯" and green
 * otherwise. The loading view is hidden after success, an error code or an HTTP error.
 */
package com.rendatia.pathfinder.fragments.healthrecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.google.gson.Gson;
import com.rendatia.pathfinder.adapter.healthrecord.HRResultDetailListAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import cn.bh.test.data.net.ReturnInfo;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The good or bad habits of an assessment result (ids, type "良好习惯"/"不良习惯"), each with its
 * advice, comment and goal; the fragment form of HealthRecordAssessmentResultDetailActivity.
 */
public class HealthRecordAssessmentResultDetailFragment extends BaseFragment {

	/**
	 * The argument keys newInstance writes and onCreate reads; they must match.
	 */
	private static final String IDS_KEY = "ids";
	private static final String TYPE_KEY = "type";

	private String ids;
	private String type;
	private View mView;
	private ExpandableListView list;
	private View loading;
	/**
	 * Replaced, not appended to, by each reply, so a second load does not duplicate rows.
	 */
	private List<Result> data = new ArrayList<Result>();

	/**
	 * The only builder that sets the arguments; a fragment made another way has no arguments, and
	 * onCreate would fail on getArguments().
	 */
	public static HealthRecordAssessmentResultDetailFragment newInstance(String ids, String type) {
		HealthRecordAssessmentResultDetailFragment f = new HealthRecordAssessmentResultDetailFragment();
		Bundle bd = new Bundle();
		bd.putString(IDS_KEY, ids);
		bd.putString(TYPE_KEY, type);
		f.setArguments(bd);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ids = getArguments().getString(IDS_KEY);
		type = getArguments().getString(TYPE_KEY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.healthrecord_assessment_result_detail, container, false);
		((TextView) mView.findViewById(R.id.fragment_text)).setText(type);
		mView.findViewById(R.id.fragment_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back returns to the previous fragment in this activity; close ends the whole
				// activity.
				getFragmentManager().popBackStack();
			}
		});
		mView.findViewById(R.id.fragment_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// The "none" view doubles as the loading indicator while the request runs.
		loading = mView.findViewById(R.id.search_result_none);
		list = (ExpandableListView) mView.findViewById(R.id.result_detail_list);
		// Runs on every view creation, so returning to this fragment asks the server again.
		loadResultDetail();
		return mView;
	}

	private void loadResultDetail() {
		loading.setVisibility(View.VISIBLE);
		// Posts the JSON payload built from ids and type to the shared endpoint, with no extra
		// headers.
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getHealthRecordAssessmentDetail(ids, type),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						data = new ArrayList<Result>();
						// Rows are parsed only for flag 0 with mainData present; any other reply
						// leaves the list empty, but still sets an adapter.
						if (response.flag == 0 && response.mainData != null) {
							Gson gson = new Gson();
							try {
								// mainData is a JSON array in text; each element is written out
								// again and mapped onto Result by field name, so "[{…},{…}]" gives
								// two rows. If parsing fails part way, the rows parsed before the
								// failure are kept.
								JSONArray arr = new JSONArray(response.mainData);
								for (int i = 0; i < arr.length(); i++) {
									data.add(gson.fromJson(arr.get(i).toString(), Result.class));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// The fragment may be detached before the reply arrives; the adapter is
						// then skipped, but the loading view is still hidden.
						if (getActivity() != null) {
							list.setAdapter(new HRResultDetailListAdapter(getActivity(), data,
									"不良习惯".equals(type) ? R.color.red : R.color.button_green));
						}
						// Hidden on success as well as in both error callbacks below, so the
						// indicator never stays up.
						loading.setVisibility(View.GONE);
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						loading.setVisibility(View.GONE);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						loading.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * One habit of a result, as getGoodOrBadHabitDetail sends it: the question, the chosen
	 * answer, whether a reminder exists for it ("true"/"false"), the advice, comment and goal,
	 * and the reminder's limit times.
	 */
	public static class Result {
		/**
		 * Gson fills these private fields by name from the reply; there are no setters, and
		 * missing keys stay null.
		 */
		private String answerId;
		private String question;
		private String type;
		private String advice;
		private String comment;
		private String goal;
		private String exist;
		private String limitTimes;

		public String getAnswerId() {
			return answerId;
		}

		public String getQuestion() {
			return question;
		}

		public String getType() {
			return type;
		}

		public String getAdvice() {
			return advice;
		}

		public String getComment() {
			return comment;
		}

		public String getGoal() {
			return goal;
		}

		public String getExist() {
			return exist;
		}

		public String getLimitTimes() {
			return limitTimes;
		}
	}
}

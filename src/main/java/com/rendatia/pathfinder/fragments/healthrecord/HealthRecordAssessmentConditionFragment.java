/*
 * Shows the conditions attached to an assessment item, lets the user pick one option for each from
 * a wheel dialog, and sends the picks to the hosting HealthRecordGuide activity. newInstance puts
 * id and type into the arguments, and onCreate reads them back: type becomes the title and id is
 * parsed as a Long for the request. The response's JSON array becomes ConditionList entries, and
 * showResultList inflates one selector row per entry, recording its pulldown TextView in mMap.
 * Next serializes each row's text and type as a JSON array of ConditionRes; when no valid entry
 * arrives, skipQuestions sends "[]" marked as jumped.
 */
package com.rendatia.pathfinder.fragments.healthrecord;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.healthrecord.HealthRecordGuide;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.view.wheel.WheelView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class HealthRecordAssessmentConditionFragment extends BaseFragment {
	private static String ID_KEY = "ID";
	private static String TYPE_KEY = "type";
	private ImageView back;
	private ImageView close;
	private RelativeLayout loading;
	private String id;
	private String type;
	private ScrollView container;
	private List<ConditionList> mData;
	private LinearLayout questionContainer;
	/**
	 * Keys are ConditionList instances without equals or hashCode, so lookup is by identity, and
	 * HashMap order decides the order of the submitted results, not the row order.
	 */
	private Map<ConditionList, TextView> mMap;
	private View mView;
	String mItem="";
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public static HealthRecordAssessmentConditionFragment newInstance(
			String id, String type) {
		HealthRecordAssessmentConditionFragment f = new HealthRecordAssessmentConditionFragment();
		Bundle args = new Bundle();
		// Stored with putSerializable but read back with getString; a String value satisfies both.
		args.putSerializable(ID_KEY, id);
		args.putString(TYPE_KEY, type);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = this.getArguments().getString(ID_KEY);
		type = this.getArguments().getString(TYPE_KEY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.healthrecord_assessment_condition,
				container, false);
		loading = (RelativeLayout) mView.findViewById(R.id.search_result_none);
		initView();
		loadResultList();
		return mView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void initView() {
		// set title
		TextView t = (TextView) mView.findViewById(R.id.fragment_text);
		t.setText(type);

		container = (ScrollView) mView.findViewById(R.id.container);
		close = (ImageView) mView.findViewById(R.id.fragment_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HealthRecordAssessmentConditionFragment.this.getActivity()
						.finish();
			}
		});
		back = (ImageView) mView.findViewById(R.id.fragment_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HealthRecordAssessmentConditionFragment.this.getActivity()
						.onBackPressed();
			}
		});
		mView.findViewById(R.id.fragment_hint)
				.setVisibility(View.GONE);

		questionContainer = (LinearLayout) mView.findViewById(R.id.questions);
		
		mView.findViewById(R.id.next).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Stays "[]" when mMap was never built; rows never tapped still contribute
						// whatever text their TextView holds.
						String resultStr = "[]";
						if (mMap != null) {
							List<ConditionRes> results = new ArrayList<ConditionRes>();
							Iterator<ConditionList> it = mMap.keySet().iterator();
							while (it.hasNext()) {
								ConditionList list = it.next();
								TextView tv = mMap.get(list);
								ConditionRes res = new ConditionRes();
								res.conditionList = tv.getText().toString();
								res.type = list.getType();
								results.add(res);
							}
							Gson gson = new Gson();
							resultStr = gson.toJson(results);
						}
						Message msg = new Message();
						Bundle data = new Bundle();
						data.putString("id", resultStr);
						// false marks a real submission, as opposed to the true that skipQuestions
						// sends.
						data.putBoolean("jumped", false);
						msg.setData(data);
						// A host other than HealthRecordGuide makes this cast throw
						// ClassCastException.
						HealthRecordGuide act = (HealthRecordGuide) getActivity();
						act.resultQuestionlistHandler.sendMessage(msg);
						
					}
				});
	}
	
	private void skipQuestions() {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("id", "[]");
		data.putBoolean("jumped", true);
		msg.setData(data);
		HealthRecordGuide act = (HealthRecordGuide) getActivity();
		act.resultQuestionlistHandler.sendMessage(msg);
	}

	private void loadResultList() {
		showLoading();

		// A null or non-numeric id throws NumberFormatException here, before any request is made.
		Long idLong = Long.valueOf(id);
		mAsyncHttpClient.post(
				getActivity(),
				NetLayerConfigParams.BASE_URL,
				null,
				RequestParamsHelper
						.getHealthRecordAssessmentCondition(idLong),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseFragment.BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						Gson gson = new Gson();
						mData = new ArrayList<ConditionList>();
						try {
							// Unlike the flag check in the question fragment, mainData is parsed
							// directly; a JSONException leaves mData with the entries parsed so
							// far.
							JSONArray arr = new JSONArray(response.mainData);
							for (int i = 0; i < arr.length(); i++) {
								ConditionList res = new ConditionList();
								String json = arr.get(i).toString();
								res = gson.fromJson(json, ConditionList.class);
								// Entries with a null or empty conditionList or type are dropped,
								// so every kept entry yields a non-empty title and at least one
								// split option.
								if (res.getConditionList()!=null&&res.getType()!=null&&!res.getConditionList().equals("")&&!res.getType().equals("")) {
								mData.add(res);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Runs even after a parse error; if no entry survived, showResultList
						// falls through to skipQuestions.
						showResultList();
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

	private void showResultList() {
		if(mData.size()>=1){
			mMap = new HashMap<ConditionList, TextView>();
			LayoutInflater inflater = getActivity().getLayoutInflater();
			// final so that each row's click listener opens the wheel for its own entry.
			for (final ConditionList item : mData) {
				View selector = inflater.inflate(
						R.layout.fragment_textview_selector, null);
				TextView category = (TextView) selector
						.findViewById(R.id.selector_category);
				category.setText(item.getType());
				TextView tv = (TextView) selector
						.findViewById(R.id.selector_pulldown);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showWheel(item);
					}
				});
				questionContainer.addView(selector);
				mMap.put(item, tv);
			}
			container.setVisibility(View.VISIBLE);
		}else{
			skipQuestions();
		}
	}

	private void showLoading() {
		loading.setVisibility(View.VISIBLE);
	}

    private void hideLoading() {
        loading.setVisibility(View.GONE);
    }

	class ConditionList {
		String conditionList;
		String type;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getConditionList() {
			return conditionList;
		}

		public void setConditionList(String conditionList) {
			this.conditionList = conditionList;
		}

		public String[] getConditions() {
			// Splits on commas: "a,b,c" gives three options, while "a,,b" gives an empty middle
			// option.
			return conditionList.split(",");
		}

	}
	
	/**
	 * Only these two fields are serialized by Gson, giving objects with keys conditionList and
	 * type.
	 */
	class ConditionRes {
		String conditionList;
		String type;
	}

    /**
     * mItem is shared by all questions. Each dialog first sets it to its initially selected option,
     * so OK writes that option or the item last reported by this dialog's wheel.
     */
    private void showWheel(final ConditionList listItem) {
        showWheelDialog(listItem.getConditions(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// Writes the shared mItem into the pulldown of the question that opened this
            	// dialog.
            	mMap.get(listItem).setText(mItem);
            }
        });
    }
    
    private void showWheelDialog(String[] strArray, DialogInterface.OnClickListener mListener) {
        final View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view, null);
        WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
        wv.setOffset(2);
        wv.setItems(Arrays.asList(strArray));
        wv.setSeletion(2);
        mItem = wv.getSeletedItem();
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                mItem = item;    
            }
        });
        // Only OK has a listener; closing the dialog any other way leaves the row's text
        // unchanged.
        new AlertDialog.Builder(getActivity()).setTitle("请在以下选项中选择")
            .setView(outerView).setPositiveButton("OK", mListener).show();
    }
}

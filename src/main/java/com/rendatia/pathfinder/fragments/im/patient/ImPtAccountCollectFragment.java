/*
 * Shows the patient's collected items in one pull-to-refresh list that switches between image-text
 * consultations and doctors. The list type comes first from the fragment arguments and is then
 * replaced by tab clicks. Creation, each tab click and each pull post a request for the current
 * type. The success callback parses the returned JSON array with Gson, reverses it and hands it to
 * the adapter for that type, and item clicks open a detail screen chosen by the same type. A
 * progress dialog is shown before every request and dismissed on every callback path.
 */
package com.rendatia.pathfinder.fragments.im.patient;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.im.patient.ImPtDoctorAskToDetailActivity;
import com.rendatia.pathfinder.activity.im.patient.ImPtDoctorDetailActivity;
import com.rendatia.pathfinder.adapter.im.patient.ImPtAccountCollectAdapter;
import com.rendatia.pathfinder.adapter.im.patient.ImPtMainDoctorAdapter;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.im.patient.ImPtAccountAskToListModel;
import com.rendatia.pathfinder.model.im.patient.ImPtMainDoctorListModel;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The request callbacks use refreshList and both adapters, which are only assigned in
 * onCreateView.
 */
public class ImPtAccountCollectFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private TextView impt_main_ask_bar_tv;
	private TextView impt_main_doctor_bar_tv;

	private TextView im_pt_main_ask_bar_line;
	private TextView im_pt_main_doctor_bar_line;

	/**
	 * Starts empty and is set from the arguments in onCreate. onItemClick treats any value other
	 * than TYPE_KEY_IMAGETEXT as the doctor list, while onSuccess parses only the two exact type
	 * values.
	 */
	private String ListType = "";
	private String doctorId = "";

	/**
	 * Bundle key under which newInstance stores the list type and onCreate reads it back.
	 */
	public static String LISTTYPE_KEY = "ListType";
	
	public static String TYPE_KEY_IMAGETEXT = "imagetext";
	
	public static String TYPE_KEY_DOCTOR = "doctor";
	
	private static String userType = "user";

	private PullToRefreshListView refreshList;

	private ArrayList<ImPtAccountAskToListModel> allAskToDatas;

	private ImPtAccountCollectAdapter mImPtPicAdapter;

	private ArrayList<ImPtMainDoctorListModel> allDoctorsData;

	private ImPtMainDoctorAdapter mDoctorAdapter;

	/**
	 * The type is stored with putSerializable, and onCreate can read it back with getString
	 * because the stored object is a String.
	 */
	public static ImPtAccountCollectFragment newInstance(String type) {
		ImPtAccountCollectFragment f = new ImPtAccountCollectFragment();
		Bundle args = new Bundle();
		args.putSerializable(LISTTYPE_KEY, type);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first load starts here, before the view exists, so its response is drawn only once
		// the callback runs.
		ListType = getArguments().getString(LISTTYPE_KEY);
		loadCollectListData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.impt_account_collect_fragment,
				container, false);
		impt_main_ask_bar_tv = (TextView) view
				.findViewById(R.id.im_pt_main_ask_bar_tv);

		impt_main_doctor_bar_tv = (TextView) view
				.findViewById(R.id.im_pt_main_doctor_bar_tv);

		im_pt_main_ask_bar_line = (TextView) view
				.findViewById(R.id.im_pt_main_ask_bar_line);

		im_pt_main_doctor_bar_line = (TextView) view
				.findViewById(R.id.im_pt_main_doctor_bar_line);

		refreshList = (PullToRefreshListView) view
				.findViewById(R.id.Refresh_im_pt_listview);
		InitData();
		initPullToRefreshListView();
		return view;
	}

	private void InitData() {
		impt_main_ask_bar_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tab style is set before ListType changes and the list reloads. A click on
				// the tab that is already selected still sends a new request.
				setSelectView(impt_main_ask_bar_tv, im_pt_main_ask_bar_line);
				ListType = TYPE_KEY_IMAGETEXT;
				loadCollectListData();
			}
		});

		impt_main_doctor_bar_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSelectView(impt_main_doctor_bar_tv, im_pt_main_doctor_bar_line);
				ListType = TYPE_KEY_DOCTOR;
				loadCollectListData();
			}
		});
	}

	/**
	 * Both tabs are reset first and the chosen pair is marked last, so exactly one tab looks
	 * selected whichever was selected before.
	 */
	protected void setSelectView(TextView mText, TextView mline) {
		setIMptUnSelectColor(impt_main_ask_bar_tv);
		setIMptUnSelectColor(impt_main_doctor_bar_tv);

		setIMptUnSelectbgColor(im_pt_main_ask_bar_line);
		setIMptUnSelectbgColor(im_pt_main_doctor_bar_line);

		setSelectColor(mText);
		setSelectbgColor(mline);
	}

	private void initPullToRefreshListView() {
		// The adapters are created here but attached only in onSuccess, so the list has no adapter
		// until the first response arrives.
		refreshList.setOnItemClickListener(this);
		refreshList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadCollectListData();
			}
		});
		mImPtPicAdapter = new ImPtAccountCollectAdapter(getActivity());
		mDoctorAdapter = new ImPtMainDoctorAdapter(getActivity());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent;
		// Positions are shifted by one against the adapter lists, so tapping the row at position 1
		// opens item 0.
		if (ListType.equals(TYPE_KEY_IMAGETEXT)) {
			intent = new Intent(getActivity(),
					ImPtDoctorAskToDetailActivity.class);
			intent.putExtra(
					"IMPT_CONSULTID",
					mImPtPicAdapter
							.getAllAskToLists().get(position - 1).getId());

			intent.putExtra(
					"IMPt_ISCOLLECT",
					mImPtPicAdapter
							.getAllAskToLists().get(position - 1).getIsCollect());
		} else {
			intent = new Intent(getActivity(), ImPtDoctorDetailActivity.class);
			// The whole doctor model is passed as a Serializable extra, while the image-text
			// branch passes only the consultation id and its collect flag.
			intent.putExtra(
					"IMPT_DOCTOR_DETAIL",
					(Serializable) mDoctorAdapter.getAllDoctors().get(
							position - 1));
		}
		startActivity(intent);

	}

	private void loadCollectListData() {
		showLoading();
		// ListType is read when the request is built. A tab click while a request is still running
		// changes which branch onSuccess takes for the earlier response.
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.impt_getCollectList(ListType),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// A null response stops the refresh spinner and the dialog and shows a
						// toast. It does not attach an adapter or change any list.
						if (null == response) {
							refreshList.onRefreshComplete();
							hideLoading();
							Toast.makeText(getActivity(), "暂无咨询数据",
									Toast.LENGTH_SHORT).show();
							return;
						}

						// The adapter of the current ListType is attached on each load, whatever
						// the answer, because a tab click can switch ListType between loads.
						refreshList.setAdapter(ListType.equals(TYPE_KEY_IMAGETEXT) ? mImPtPicAdapter
								: mDoctorAdapter, R.id.cure_listItem_Arrowitem, R.id.item_info,
								R.id.cure_listItem_Arrow, true);
						// Any nonzero flag or empty mainData only logs the error. The adapters
						// keep whatever they showed before.
						if (response.flag == 0
								&& response.mainData != null
								&& !response.mainData.equals("")) {
							Log.v("json", response.mainData);
							if (ListType.equals(TYPE_KEY_IMAGETEXT)) {
								allAskToDatas = new ArrayList<ImPtAccountAskToListModel>();
								JSONArray arr;
								String json;
								ImPtAccountAskToListModel askToModel;
								Gson gson = new Gson();
								try {
									arr = new JSONArray(response.mainData);
									for (int ii = 0; ii < arr.length(); ii++) {
										// A JSON null element turns into the string "null" through
										// toString, which is why the check below tests for that
										// text.
										json = arr.get(ii).toString();
										if (json != null
												&& !json.equals("null")
												&& !json.equals("")) {
											askToModel = new ImPtAccountAskToListModel();
											askToModel = gson
													.fromJson(
															json,
															ImPtAccountAskToListModel.class);
											allAskToDatas.add(askToModel);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

								if (allAskToDatas != null) {
									// show the entries in reverse order
									ArrayList<ImPtAccountAskToListModel> px_allAskToDatas = new ArrayList<ImPtAccountAskToListModel>();
									// Index i takes element size-1-i, so [A, B, C] becomes [C, B,
									// A].
									for (int i = 0; i < allAskToDatas.size(); i++) {
										px_allAskToDatas.add(allAskToDatas
												.get((allAskToDatas.size() - 1 - i)));
									}
									mImPtPicAdapter
											.setAllAskToLists(px_allAskToDatas);
								}
							} else if (ListType.equals(TYPE_KEY_DOCTOR)) {
								allDoctorsData = new ArrayList<ImPtMainDoctorListModel>();
								JSONArray arr;
								String json;
								ImPtMainDoctorListModel doctorModel;
								Gson gson = new Gson();
								try {
									arr = new JSONArray(response.mainData);
									for (int ii = 0; ii < arr.length(); ii++) {
										json = arr.get(ii).toString();
										// "null" and empty elements are skipped, as in the
										// image-text branch.
										if (json == null || json.equals("null")
												|| json.equals("")) {
											continue;
										}
										doctorModel = new ImPtMainDoctorListModel();
										doctorModel = gson
												.fromJson(
														json,
														ImPtMainDoctorListModel.class);
										allDoctorsData.add(doctorModel);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

								if (allDoctorsData != null) {
									// show the entries in reverse order
									ArrayList<ImPtMainDoctorListModel> px_allDoctorsData = new ArrayList<ImPtMainDoctorListModel>();
									for (int i = 0; i < allDoctorsData.size(); i++) {
										px_allDoctorsData.add(allDoctorsData
												.get((allDoctorsData.size() - 1 - i)));
									}
									mDoctorAdapter
											.setAllDoctors(px_allDoctorsData);
								}
							}

						} else {
							Log.v("json-error", response.flag + "------"
									+ response.errorInfo);
						}

						// Reached on both the parsed and the logged-error paths, so the spinner
						// and the dialog always end after a non-null response.
						refreshList.onRefreshComplete();

						hideLoading();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						// The error callbacks only end the spinner and the dialog. The list keeps
						// its earlier content.
						refreshList.onRefreshComplete();
						hideLoading();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						refreshList.onRefreshComplete();
						hideLoading();
					}

				});
	}

	private void showLoading() {
		// Each call replaces mProgressDialog with a new dialog from the shared helper.
		mProgressDialog = Utils.showProgressDialog(getActivity());
	}

	protected void hideLoading() {
		// The field is cleared after dismissing, so a second call from another callback path does
		// nothing.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

}

/*
 * Runs a keyword search over one of two result kinds, chosen with two tab buttons: consultation
 * records (FLAG_ZZ, left tab) or doctors (FLAG_DOCTOR, right tab). The search button, a
 * pull-to-refresh and a return to the screen each post the stored keyword to the server through
 * the loader that matches FLAGING. That loader parses the response's mainData JSON array with Gson
 * into its list, gives the list to its adapter and sets that adapter on the pull-to-refresh list.
 * shownFlag then records which list backs the rows, so a row tap opens a consultation or doctor
 * detail screen even after the tab changed without a new search. Both loaders show the progress
 * dialog first and hide it again in each success and error callback.
 */
package com.rendatia.pathfinder.activity.im.patient;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.im.patient.ImPtMainDoctorAdapter;
import com.rendatia.pathfinder.adapter.im.patient.ImPtSearchAdapter;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.im.patient.ImPtAccountAskToListModel;
import com.rendatia.pathfinder.model.im.patient.ImPtMainDoctorListModel;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Registers itself as the item-click listener of its own list, so onItemClick receives taps from
 * either result list.
 */
public class ImPtSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private Button clink_button_left;
	private Button clink_button_right;
	private ImageView back_imageview;
	private EditText prj_search_keyword; // 搜关键字
	private ImageView prj_search_button; // 搜索按钮
	private PullToRefreshListView refreshList;
	private AsyncHttpClient mAsyncHttpClient;
	private ImPtSearchAdapter mSearchAdapter;
	private ImageView iv_clear; // 清除按钮

	/**
	 * Parsed results of the last consultation search. It is null until one succeeds, and each
	 * successful response replaces it with a fresh list rather than appending.
	 */
	private ArrayList<ImPtAccountAskToListModel> allAskToDatas;
	/**
	 * Parsed results of the last doctor search, with the same null-until-success and
	 * replace-on-success rules as allAskToDatas.
	 */
	private ArrayList<ImPtMainDoctorListModel> allDoctorsData;

	private ImPtMainDoctorAdapter mDoctorAdapter;

	/**
	 * Tab tags compared with equals; FLAGING and shownFlag are only ever assigned one of these two
	 * values.
	 */
	private String FLAG_DOCTOR = "FLAG_DOCTOR";
	private String FLAG_ZZ = "FLAG_ZZ";

	/**
	 * Changed only by setUnderLine, and read by the search button, refresh and onResume to pick
	 * which loader runs.
	 */
	private String FLAGING = FLAG_ZZ; // 标志现在用的是哪一个
	private String shownFlag = FLAG_ZZ; // rows currently in the list come from this tab

	/**
	 * Last keyword taken from the search box. Each successful load clears the box, so refresh and
	 * onResume repeat the search from this field instead.
	 */
	private String keyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before selete() looks up its views.
		setContainer(R.layout.impt_search_activity);
		// Created before any load can run; both loaders post through this one client.
		mAsyncHttpClient = new AsyncHttpClient();
		selete();
		// Runs after the lookups because it colours the buttons; it also starts the screen on the
		// consultation tab.
		setUnderLine(1);
		initPullToRefreshListView();
		InitData();
	}

	private void selete() {
		clink_button_left = (Button) findViewById(R.id.clink_button_left);
		clink_button_right = (Button) findViewById(R.id.clink_button_right);
		prj_search_button = (ImageView) findViewById(R.id.prj_search_button);
		back_imageview = (ImageView) findViewById(R.id.back_imageview);
		prj_search_keyword = (EditText) findViewById(R.id.prj_search_edittext);
		// The clear icon's id is read from a different R class than the other views.
		iv_clear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 用于返回时刷新数据
		if (FLAGING.equals(FLAG_DOCTOR)) {
			if (!(allDoctorsData == null)) {
				if (!(allDoctorsData.size() == 0)) {
					loadDoctorListData(keyword);
				}
			}

		} else if (FLAGING.equals(FLAG_ZZ)) {
			if (!(allAskToDatas == null)) {
				if (!(allAskToDatas.size() == 0)) {
					loadSearchData(keyword);
				}
			}
		}
	}

	// 初始化刷新列表
	private void initPullToRefreshListView() {
		refreshList = (PullToRefreshListView) findViewById(R.id.Refresh_im_pt_listview);
		refreshList.setOnItemClickListener(this);

		// Unlike the search button, refresh does not check the keyword, so a pull before any
		// search sends the empty string.
		refreshList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (FLAGING.equals(FLAG_DOCTOR)) {
					loadDoctorListData(keyword);
				} else if (FLAGING.equals(FLAG_ZZ)) {
					loadSearchData(keyword);
				}
			}
		});

		// Both adapters are created once and kept; each loader sets its own adapter on the list
		// when its results arrive.
		mSearchAdapter = new ImPtSearchAdapter(this);
		mDoctorAdapter = new ImPtMainDoctorAdapter(this);
	}

	private void InitData() {
		clink_button_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setUnderLine(1);
			}
		});

		clink_button_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setUnderLine(2);
			}
		});

		prj_search_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stored before the check, so pressing search on an empty box also resets keyword
				// to "". A keyword of only spaces is not equal to "" and is sent as is.
				keyword = prj_search_keyword.getText().toString();
				if (keyword != null && !keyword.equals("")) {
					if (FLAGING.equals(FLAG_DOCTOR)) {
						loadDoctorListData(keyword);
					} else if (FLAGING.equals(FLAG_ZZ)) {
						loadSearchData(keyword);
					}
				} else {
					Toast.makeText(ImPtSearchActivity.this, "请先输入搜索关键字",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		back_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// ---一些界面变化---
		prj_search_keyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Visibility follows whether the box still holds any text.
				if (s.length() > 0) {
					iv_clear.setVisibility(View.VISIBLE);
				} else {
					iv_clear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		iv_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with length 0, which hides this icon;
				// keyword keeps its last value.
				prj_search_keyword.setText("");
			}
		});
	}

	/**
	 * Id 1 selects the left, consultation tab and id 2 the right, doctor tab by swapping white and
	 * top_bar colours; any other id changes nothing. Only the colours and FLAGING change here, and
	 * the shown rows stay until the next search loads.
	 */
	private void setUnderLine(int id) {
		if (id == 1) {
			clink_button_left.setBackgroundColor(getResources().getColor(
					R.color.white));
			clink_button_left.setTextColor(getResources().getColor(
					R.color.black));
			clink_button_right.setBackgroundColor(getResources().getColor(
					R.color.top_bar));
			clink_button_right.setTextColor(getResources().getColor(
					R.color.white));
			FLAGING = FLAG_ZZ;
		} else if (id == 2) {
			clink_button_left.setBackgroundColor(getResources().getColor(
					R.color.top_bar));
			clink_button_left.setTextColor(getResources().getColor(
					R.color.white));
			clink_button_right.setBackgroundColor(getResources().getColor(
					R.color.white));
			clink_button_right.setTextColor(getResources().getColor(
					R.color.black));
			FLAGING = FLAG_DOCTOR;
		}
	}

	// 搜索返回的是咨证列表
	private void loadSearchData(String keywords) {
		// The dialog opens before the post, and every callback below closes it.
		showLoading();
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getFuzzySearch(keywords),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int arg0, ReturnInfo response) {
						super.onSuccess(arg0, response);
						// Only flag 0 with a non-empty mainData counts as results; otherwise a
						// toast is shown and the previous rows stay.
						if (response.flag == 0 && response.mainData != null
								&& !response.mainData.equals("")) {
							Log.v("json", response.mainData);
							// Replaced before parsing, so if a JSONException is thrown, the
							// entries added before it are still shown.
							allAskToDatas = new ArrayList<ImPtAccountAskToListModel>();
							Gson gson = new Gson();
							try {
								JSONArray arr = new JSONArray(response.mainData);
								for (int i = 0; i < arr.length(); i++) {
									// Elements that print as "null" or as empty are skipped, so a
									// mainData of [{...},null] gives one row.
									String json = arr.get(i).toString();
									if (json == null || json.equals("null")
											|| json.equals("")) {
										continue;
									}

									ImPtAccountAskToListModel askToModel = new ImPtAccountAskToListModel();
									askToModel = gson
											.fromJson(
													json,
													com.rendatia.pathfinder.model.im.patient.ImPtAccountAskToListModel.class);
									allAskToDatas.add(askToModel);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

							if (allAskToDatas != null) {
								prj_search_keyword.setText("");
								// Setting the adapter on every success switches the list back to
								// consultation rows if doctor rows were showing.
								refreshList.setAdapter(mSearchAdapter,
										R.id.cure_listItem_Arrowitem,
										R.id.item_info,
										R.id.cure_listItem_Arrow, true);

								mSearchAdapter
										.setAllAskToLists(allAskToDatas);
								shownFlag = FLAG_ZZ;
							}
						} else {
							Log.v("Search-error", response.flag + "");
							Toast.makeText(ImPtSearchActivity.this, "暂无该信息",
									Toast.LENGTH_SHORT).show();
						}

						// Ends the pull animation whether or not the response held results.
						refreshList.onRefreshComplete();
						hideLoading();
					}

					@Override
					public void onErrorCodeError(int arg0, String arg1) {
						// Error callbacks only end the refresh and hide the dialog; the list keeps
						// its previous rows.
						super.onErrorCodeError(arg0, arg1);
						refreshList.onRefreshComplete();
						hideLoading();
					}

					@Override
					public void onHttpError(int arg0, String arg1) {
						super.onHttpError(arg0, arg1);
						refreshList.onRefreshComplete();
						hideLoading();
					}

				});

	}

	// 搜索返回的是医生列表
	private void loadDoctorListData(String keywords) {
		showLoading();

		// Only the keyword varies between calls; the other four filters are always sent as empty
		// strings.
		String departmentId = "";
		String departmentName = "";
		String orderStr = "";
		String hospitalId = "";
		String hospitalName = "";

		mAsyncHttpClient.post(
				this,
				NetLayerConfigParams.BASE_URL,
				null,
				RequestParamsHelper.impt_getDoctorList(departmentId,
						departmentName, orderStr, hospitalId, hospitalName,
						keywords), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int arg0, ReturnInfo response) {
						super.onSuccess(arg0, response);
						// A null response gets its own toast and early return before any of its
						// fields is read.
						if (response == null) {
							hideLoading();
							Toast.makeText(ImPtSearchActivity.this, "无数返回",
									Toast.LENGTH_SHORT).show();
							return;
						}
						if (response.flag == 0 && response.mainData != null
								&& !response.mainData.equals("")) {
							Log.v("json", response.mainData);
							allDoctorsData = new ArrayList<ImPtMainDoctorListModel>();
							Gson gson = new Gson();
							try {
								JSONArray arr = new JSONArray(
										response.mainData);
								// Unlike the consultation loader, no element is filtered here, so
								// each array entry is parsed and added.
								for (int i = 0; i < arr.length(); i++) {
									String json = arr.get(i).toString();
									ImPtMainDoctorListModel doctorModel = new ImPtMainDoctorListModel();
									doctorModel = gson
											.fromJson(
													json,
													com.rendatia.pathfinder.model.im.patient.ImPtMainDoctorListModel.class);
									allDoctorsData.add(doctorModel);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							// On a failed flag the list is left as it is and the block below is
							// skipped.
							Log.v("json-error", response.flag + "------"
									+ response.errorInfo);
							// Only the dialog and refresh indicator are reset on this path; the
							// early return skips the adapter update.
							Toast.makeText(ImPtSearchActivity.this, "暂无该信息",
									Toast.LENGTH_SHORT).show();
							refreshList.onRefreshComplete();
							hideLoading();
							return;
						}

						// Reached only through the flag-0 branch, where allDoctorsData was just
						// assigned.
						if (allDoctorsData != null) {
							prj_search_keyword.setText("");
							// Setting the doctor adapter replaces any consultation rows with
							// doctor rows.
							refreshList.setAdapter(mDoctorAdapter,
									R.id.cure_listItem_Arrowitem,
									R.id.item_info, R.id.cure_listItem_Arrow,
									true);

							mDoctorAdapter.setAllDoctors(allDoctorsData);
							shownFlag = FLAG_DOCTOR;
						}
						refreshList.onRefreshComplete();
						hideLoading();
					}

					@Override
					public void onErrorCodeError(int arg0, String arg1) {
						super.onErrorCodeError(arg0, arg1);
						refreshList.onRefreshComplete();
						hideLoading();
					}

					@Override
					public void onHttpError(int arg0, String arg1) {
						super.onHttpError(arg0, arg1);
						refreshList.onRefreshComplete();
						hideLoading();
					}

				});

	}

	private void showLoading() {
		// Kept in the field so hideLoading can dismiss this dialog later.
		mProgressDialog = Utils.showProgressDialog(this);
	}

	protected void hideLoading() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// Clearing the field means a second call finds null and does nothing.
			mProgressDialog = null;
		}
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		// Row positions are one ahead of the list index: position 1 opens the first entry of the
		// list whose rows are shown. shownFlag records which list that is, whatever tab is
		// active.
		if (shownFlag.equals(FLAG_ZZ)) {
			intent = new Intent(this,
					ImPtDoctorAskToDetailActivity.class);
			// A consultation row passes its record's id and isCollect value to the detail screen;
			// position 3, for example, reads allAskToDatas index 2.
			intent.putExtra("IMPT_CONSULTID",
					allAskToDatas.get(position - 1).getId());
			intent.putExtra("IMPt_ISCOLLECT",
					allAskToDatas.get(position - 1).getIsCollect());
		} else if (shownFlag.equals(FLAG_DOCTOR)) {
			intent = new Intent(this,
					ImPtDoctorDetailActivity.class);
			// A doctor row passes only that doctor's uid.
			intent.putExtra("ImPtMain_doctorId",
					allDoctorsData.get(position - 1).getUid());
		}
		startActivity(intent);
	}

}

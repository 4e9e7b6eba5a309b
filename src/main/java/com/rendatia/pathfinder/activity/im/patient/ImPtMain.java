/*
 * Shows the patient-side list of doctors for one department, and lets the user change the
 * department, re-sort the doctors or open related screens. onCreate restores the last department
 * name from shared preferences, wires the views and the adapter, and then requests the department
 * list. A successful department response fills the department popup data and in turn requests the
 * doctor list for the chosen department. Doctor results are parsed into allDoctorsData and handed
 * to the adapter behind the pull-to-refresh list, and pulling down repeats the doctor request.
 * Sorting happens in memory on allDoctorsData, and each top-bar tab opens a newly built
 * full-screen popup.
 */
package com.rendatia.pathfinder.activity.im.patient;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.advisory.AdvisoryActivity;
import com.rendatia.pathfinder.activity.expert.DepartmentActivity;
import com.rendatia.pathfinder.adapter.im.patient.ImPtMainDoctorAdapter;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.im.patient.ImPtMainDoctorListModel;
import com.rendatia.pathfinder.utilities.ImPtUtil;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the click listener for doctor rows, and it maps a tapped row back to an
 * entry in allDoctorsData.
 */
public class ImPtMain extends BaseActivity implements AdapterView.OnItemClickListener {

	private TextView titleText;
	private TextView prj_top_rigth_collect;
	private TextView im_pt_main_askdoctor_tv;
	private TextView impt_main_question_tv;
	private TextView impt_main_account_tv;
	private TextView impt_main_xzks_bar_tv;
	private TextView impt_main_mrsx_bar_tv;
	private TextView im_pt_main_xzks_bar_line;
	private TextView im_pt_main_mrsx_bar_line;
	/**
	 * A new popup is built on every tab tap, so this field always points at the newest one, which
	 * list clicks and the touch listener dismiss.
	 */
	private PopupWindow mPopupWindow;
	private ListView popXzksList;
	private ListView popPxList;

	private AsyncHttpClient mAsyncHttpClient;

	/**
	 * Department popup rows, one map per department with its name under "title"; stays null until
	 * the department request succeeds.
	 */
	private List<HashMap<String, Object>> DepartDatas;
	/**
	 * Doctors from the latest successful doctor response, in server order until the user picks a
	 * sort; each response replaces the list rather than adding to it.
	 */
	private ArrayList<ImPtMainDoctorListModel> allDoctorsData;

	private ImPtMainDoctorAdapter mDoctorAdapter;

	private PullToRefreshListView refreshList;

	private String departmentId = "";
	/**
	 * Department name sent as the doctor-list filter; seeded from preferences in onCreate, set to
	 * the first server department when still empty, and replaced by popup choices.
	 */
	private String departmentName = "";
	private String orderStr = "";// 排序，默认为空

	private String hospitalId = "";

	/**
	 * Each title's index is the list position that the sort popup's click handler receives and
	 * turns into a comparator; orderTitlesID holds one key per title in the same order.
	 */
	String[] orderTitles = new String[] { "按综合排序", "按人气排序", "按态度排序", "按效率排序" };
	String[] orderTitlesID = new String[] { "synthesizeAssess",
			"inquiryEffect", "serviceAndttitude", "regenerationRate" };

	public static final String ImPtMAIN_DOCTOR_NAME = "ImPtMain_doctor_name";
	public static final String ImPtMAIN_DOCTORID = "ImPtMain_doctorId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.im_pt_main);
		mAsyncHttpClient = new AsyncHttpClient();
		// Read before findView, which shows this saved name on the department tab when it is not
		// empty.
		departmentName = SharedPreferencesUtils.getImPtDepart(this);
		findView();

		// The adapter and refresh list must exist before any request runs, since the response
		// handlers call into both.
		initPullToRefreshListView();
		InitData();
		isShowGuide();
		// Starts the load chain: the department response calls loadDoctorListData on success, so
		// doctors are not requested directly here.
		loadDepartListData();
	}

	/**
	 * Orders doctors by the float parsed from the synthesizeAssess string, lowest first, so 3.5
	 * sorts before 4.2. Every value must parse as a float, or Float.parseFloat throws and the
	 * exception escapes Collections.sort.
	 */
	class sortSynthesizeAssess implements Comparator {

		@Override
		public int compare(Object arg0, Object arg1) {
			ImPtMainDoctorListModel mListModel0 = (ImPtMainDoctorListModel) arg0;
			ImPtMainDoctorListModel mListModel1 = (ImPtMainDoctorListModel) arg1;

			return Float.compare(Float.parseFloat(mListModel0.getSynthesizeAssess()),
					Float.parseFloat(mListModel1.getSynthesizeAssess()));
		}
	}

	/**
	 * Same ascending float ordering, keyed on the inquiry effect string.
	 */
	class sortInquiryEffect implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			ImPtMainDoctorListModel mListModel0 = (ImPtMainDoctorListModel) arg0;
			ImPtMainDoctorListModel mListModel1 = (ImPtMainDoctorListModel) arg1;
			return Float.compare(Float.parseFloat(mListModel0.getInquiryEffect()),
					Float.parseFloat(mListModel1.getInquiryEffect()));
		}
	}

	/**
	 * Same ascending float ordering, keyed on the service attitude string.
	 */
	class sortServiceAndttitude implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			ImPtMainDoctorListModel mListModel0 = (ImPtMainDoctorListModel) arg0;
			ImPtMainDoctorListModel mListModel1 = (ImPtMainDoctorListModel) arg1;
			return Float.compare(Float.parseFloat(mListModel0.getServiceAndttitude()),
					Float.parseFloat(mListModel1.getServiceAndttitude()));
		}
	}

	/**
	 * Same ascending float ordering, keyed on the regeneration rate string.
	 */
	class sortRegenerationRate implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			ImPtMainDoctorListModel mListModel0 = (ImPtMainDoctorListModel) arg0;
			ImPtMainDoctorListModel mListModel1 = (ImPtMainDoctorListModel) arg1;
			return Float.compare(Float.parseFloat(mListModel0.getRegenerationRate()),
					Float.parseFloat(mListModel1.getRegenerationRate()));
		}
	}

	private void findView() {
		im_pt_main_askdoctor_tv = (TextView) findViewById(R.id.im_pt_main_askdoctor_tv);// 提问
		impt_main_question_tv = (TextView) findViewById(R.id.im_pt_main_question_tv);// 我提的问题
		impt_main_account_tv = (TextView) findViewById(R.id.im_pt_main_account_tv);// 我的账户
		impt_main_xzks_bar_tv = (TextView) findViewById(R.id.im_pt_main_xzks_bar_tv);// 选择科室
		impt_main_mrsx_bar_tv = (TextView) findViewById(R.id.im_pt_main_mrsx_bar_tv);// 默认排序
		im_pt_main_xzks_bar_line = (TextView) findViewById(R.id.im_pt_main_xzks_bar_line);
		im_pt_main_mrsx_bar_line = (TextView) findViewById(R.id.im_pt_main_mrsx_bar_line);
		// With an empty saved name the tab keeps its layout text until the department response
		// supplies a name.
		if (!departmentName.equals("")) {
			impt_main_xzks_bar_tv.setText(departmentName);
		}

		titleText = (TextView) findViewById(R.id.prj_top_text);
		titleText.setText("问医生");
		LinearLayout back = (LinearLayout) findViewById(R.id.prj_top_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// The title bar's right-hand view becomes the search button: its text is cleared and the
		// search background is drawn instead.
		prj_top_rigth_collect = (TextView) findViewById(R.id.prj_top_adv_search);
		prj_top_rigth_collect.setText("");
		prj_top_rigth_collect.setVisibility(View.VISIBLE);
		prj_top_rigth_collect
				.setBackgroundResource(R.drawable.impt_main_searcht_btn);

	}

	private void initPullToRefreshListView() {

		refreshList = (PullToRefreshListView) findViewById(R.id.Refresh_im_pt_listview);
		refreshList.setOnItemClickListener(this);

		refreshList
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						loadDoctorListData();
					}
				});
		mDoctorAdapter = new ImPtMainDoctorAdapter(this);
		refreshList.setAdapter(mDoctorAdapter);
	}

	private void InitData() {

		// Every listener here uses views looked up in findView, so this must run after it.
		prj_top_rigth_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ImPtMain.this,
						ImPtSearchActivity.class);
				startActivity(intent);
			}
		});

		im_pt_main_askdoctor_tv.setOnClickListener(new View.OnClickListener() {// 提问

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(ImPtMain.this,
								AdvisoryActivity.class);
						startActivity(intent);
					}
				});

		impt_main_question_tv.setOnClickListener(new View.OnClickListener() {// 我的问题

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(ImPtMain.this,
								ImPtMeAskQuestionActivity.class);
						startActivity(intent);
					}
				});

		impt_main_account_tv.setOnClickListener(new View.OnClickListener() {// 我的账户

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(ImPtMain.this,
								ImPtAccount.class);
						intent.putExtra(ImPtUtil.LISTTYPE_KEY,
								ImPtUtil.TYPE_KEY_IMAGETEXT);
						startActivity(intent);
					}
				});

		impt_main_xzks_bar_tv.setOnClickListener(new View.OnClickListener() {// 科室

					@Override
					public void onClick(View v) {
						// Highlights this tab before the popup opens; the view passed in decides
						// which list the popup fills.
						setSelectView(impt_main_xzks_bar_tv,
								im_pt_main_xzks_bar_line);
						showPopupWindow(v);
					}
				});

		impt_main_mrsx_bar_tv.setOnClickListener(new View.OnClickListener() {// 排序

					@Override
					public void onClick(View v) {
						setSelectView(impt_main_mrsx_bar_tv,
								im_pt_main_mrsx_bar_line);
						showPopupWindow(v);
					}
				});
	}

	/**
	 * Shows the guide only while the preference flag for the key is set, then clears the flag, so
	 * the guide appears once. The key is the simple name of DepartmentActivity, not of this class.
	 */
	private void isShowGuide() {
		String checkItem = DepartmentActivity.class.getSimpleName();
		if (SharedPreferencesUtils.guideCheck(this, checkItem)) {
			guideDialog.show();
			setBackground(R.drawable.im_pt_main_showguide_bg);
			SharedPreferencesUtils.hideGuideCheck(this, checkItem);
		}

	}

	/**
	 * Resets both tabs and both underline views to the unselected look before marking the given
	 * pair, so exactly one tab stays highlighted.
	 */
	protected void setSelectView(TextView mText, TextView mline) {
		setIMptUnSelectColor(impt_main_xzks_bar_tv);
		setIMptUnSelectColor(impt_main_mrsx_bar_tv);

		setIMptUnSelectbgColor(im_pt_main_xzks_bar_line);
		setIMptUnSelectbgColor(im_pt_main_mrsx_bar_line);

		setSelectColor(mText);
		setSelectbgColor(mline);
	}

	@SuppressLint("NewApi")
	public void showPopupWindow(final View v) {

		final View popupView = getLayoutInflater().inflate(
				R.layout.im_pt_main_topbar_pop, null);
		// A new popup is built on every tap and replaces mPopupWindow. Its size is MATCH_PARENT, so it
		// covers the whole window, and true makes it focusable.
		mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));

		mPopupWindow.getContentView().setFocusableInTouchMode(true);
		mPopupWindow.getContentView().setFocusable(true);

		View parent = getWindow().getDecorView();
		mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, parent
				.getWidth(), parent.getHeight());
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});

		// 点击列表下方的空白区域时关闭弹窗
		popupView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// On release, either test alone dismisses, so the popup closes once y passes the
				// smaller of the two list heights. For example, heights 600 and 300 with a release
				// at y = 400 fail the first test, pass the second, and close the popup. Returning
				// true consumes each touch that reaches the content view.
				int height = popupView.findViewById(R.id.impt_xzks_pop_list)
						.getHeight();
				int mheight = popupView.findViewById(R.id.impt_mrsx_pop_list)
						.getHeight();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (height < y) {
						if (mPopupWindow != null && mPopupWindow.isShowing()) {
							mPopupWindow.dismiss();
						}
					} else if (mheight < y) {
						if (mPopupWindow != null && mPopupWindow.isShowing()) {
							mPopupWindow.dismiss();
						}
					}
				}
				return true;
			}
		});

		// The department rows are attached only once DepartDatas exists, so before the department
		// request succeeds this list stays empty.
		if (v.getId() == R.id.im_pt_main_xzks_bar_tv) {
			popXzksList = (ListView) popupView
					.findViewById(R.id.impt_xzks_pop_list);

			if (DepartDatas != null) {
				SimpleAdapter adapter = new SimpleAdapter(
						getApplicationContext(), DepartDatas,
						R.layout.prj_order, new String[] { "title" },
						new int[] { R.id.prj_order_text });

				popXzksList.setAdapter(adapter);
				popXzksList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								// The tapped position indexes DepartDatas directly, because the
								// adapter was built from that same list.
								departmentName = DepartDatas.get(arg2).get(
										"title").toString();
								impt_main_xzks_bar_tv.setText(departmentName);
								// Saved so that the next onCreate restores this department.
								SharedPreferencesUtils.setImPtDepart(
										ImPtMain.this, departmentName);
								orderStr = "";
								// The response replaces allDoctorsData in server order, which
								// discards any earlier in-memory sort.
								loadDoctorListData();
								if (mPopupWindow != null
										&& mPopupWindow.isShowing()) {
									mPopupWindow.dismiss();
								}
							}
						});
			}
		}

		if (v.getId() == R.id.im_pt_main_mrsx_bar_tv) {
			popPxList = (ListView) popupView
					.findViewById(R.id.impt_mrsx_pop_list);

			// The click handler calls getPxData again to read the tapped title; both lists come
			// from orderTitles in the same order, so positions line up.
			SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(),
					getPxData(), R.layout.prj_order,
					new String[] { "title" }, new int[] { R.id.prj_order_text });
			popPxList.setAdapter(adapter);
			popPxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					String ordeRule = getPxData().get(arg2).get("title")
							.toString();
					impt_main_mrsx_bar_tv.setText(ordeRule);
					if (allDoctorsData != null) {

						// The position picks the comparator: 0 synthesizeAssess, 1 inquiryEffect,
						// 2 serviceAndttitude, 3 regenerationRate. Sorting is in place on the
						// shared list, so later row taps in onItemClick index the sorted order.
						switch (arg2) {
						case 0:
							Collections.sort(allDoctorsData,
									new sortSynthesizeAssess());
							break;
						case 1:
							Collections.sort(allDoctorsData,
									new sortInquiryEffect());
							break;
						case 2:
							Collections.sort(allDoctorsData,
									new sortServiceAndttitude());
							break;
						case 3:
							Collections.sort(allDoctorsData,
									new sortRegenerationRate());
							break;
						case 4:
							Collections.sort(allDoctorsData,
									new sortRegenerationRate());
							break;
						}
					}
					// A sort change only re-feeds the adapter; no request is sent.
					mDoctorAdapter.setAllDoctors(allDoctorsData);

					if (mPopupWindow != null && mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
				}

			});
		}

	}

	/**
	 * Wraps each orderTitles entry in a map under "title", the key SimpleAdapter binds to
	 * prj_order_text, so four titles give four rows in the same order.
	 */
	private List<? extends Map<String, ?>> getPxData() {

		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> dataItem = null;

		for (int i = 0; i < orderTitles.length; i++) {

			dataItem = new HashMap<String, Object>();

			dataItem.put("title", orderTitles[i]);
			data.add(dataItem);
		}

		return data;
	}

	private List<? extends Map<String, ?>> getKsData() {

		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> dataItem = null;
		for (int i = 0; i < orderTitles.length; i++) {
			dataItem = new HashMap<String, Object>();
			dataItem.put("title", orderTitles[i]);
			data.add(dataItem);
		}
		return data;
	}

	// 获取专家列表 ImPtMainDoctorListModel
	@SuppressWarnings("deprecation")
	private void loadDoctorListData() {

		// Every path of the handler below hides this dialog and ends the pull-to-refresh
		// animation.
		showProgressDialog();

		// The order, hospital name and keywords are sent empty, so the server's own ordering comes
		// back and sorting happens only in memory.
		orderStr = "";
		String hospitalName = "";
		String keywords = "";

		RequestParams param = RequestParamsHelper.impt_getDoctorList(
				departmentId, departmentName, orderStr, hospitalId,
				hospitalName, keywords);

		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null, param,
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// A null response is reported with a toast and leaves the current rows on
						// screen.
						if (response == null) {
							refreshList.onRefreshComplete();
							hideProgressDialog();
							Toast.makeText(ImPtMain.this, "无数返回",
									Toast.LENGTH_SHORT).show();
						} else {
							if (response.flag == 0
									&& response.mainData != null
									&& !response.mainData.equals("")) {
								Log.v("json", response.mainData);
								// A new list replaces the old one before parsing; if a
								// JSONException stops the loop, the doctors parsed so far are kept
								// and shown.
								allDoctorsData = new ArrayList<ImPtMainDoctorListModel>();
								Gson gson = new Gson();
								try {
									JSONArray arr = new JSONArray(
											response.mainData);
									for (int i = 0; i < arr.length(); i++) {
										// Each array element is turned back into JSON text and
										// mapped by Gson onto the model's fields.
										String json = arr.get(i).toString();
										ImPtMainDoctorListModel doctorModel = new ImPtMainDoctorListModel();
										doctorModel = gson
												.fromJson(
														json,
														ImPtMainDoctorListModel.class);
										allDoctorsData.add(doctorModel);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								Log.v("json-error", response.flag + "------"
										+ response.errorInfo);
							}
							// When the flag is non-zero or mainData is empty, allDoctorsData still
							// holds the previous response, which is pushed to the adapter again.
							if (allDoctorsData != null) {
								mDoctorAdapter.setAllDoctors(allDoctorsData);
							}
							refreshList.onRefreshComplete();
							hideProgressDialog();
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						refreshList.onRefreshComplete();
						hideProgressDialog();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						refreshList.onRefreshComplete();
						hideProgressDialog();
					}
				});
	}

	// 获取科室列表
	@SuppressWarnings("deprecation")
	private void loadDepartListData() {

		showProgressDialog();
		RequestParams params = RequestParamsHelper.impt_getDepartList();
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				params, NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response == null) {
							hideProgressDialog();
							Toast.makeText(ImPtMain.this, "无数返回",
									Toast.LENGTH_SHORT).show();
						} else {
							if (response.flag == 0
									&& response.mainData != null
									&& !response.mainData.equals("")) {
								Log.v("json", response.mainData);
								// Rebuilt from scratch so a repeated response does not duplicate
								// popup rows.
								DepartDatas = new ArrayList<HashMap<String, Object>>();
								try {
									JSONArray arr = new JSONArray(
											response.mainData);
									for (int i = 0; i < arr.length(); i++) {
										JSONObject speJson = arr
												.getJSONObject(i);
										HashMap<String, Object> map = new HashMap<String, Object>();
										map.put("title", speJson
												.getString("departName"));
										DepartDatas.add(map);
									}

									// With no saved department the first server entry becomes the
									// filter; an empty array makes getJSONObject(0) throw, the
									// catch absorbs it, and the doctor list is then not requested.
									if (departmentName.equals("")) {
										departmentName = arr
												.getJSONObject(0)
												.getString("departName");
										impt_main_xzks_bar_tv
												.setText(departmentName);
									}
									hideProgressDialog();
									// Only a parsed department list leads to the doctor request;
									// error flags, empty data and HTTP failures end the chain
									// here.
									loadDoctorListData();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								Log.v("json-error", response.flag + "------"
										+ response.errorInfo);
							}
							hideProgressDialog();
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideProgressDialog();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideProgressDialog();
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		Log.v("arg2", arg2 + "");
		Intent intent = new Intent(getApplicationContext(),
				ImPtDoctorDetailActivity.class);
		// Row positions are one ahead of allDoctorsData indices, so position 1 opens
		// allDoctorsData.get(0); the whole model travels as the IMPT_DOCTOR_DETAIL extra.
		intent.putExtra("IMPT_DOCTOR_DETAIL", allDoctorsData.get(arg2 - 1));
		startActivity(intent);
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}
}

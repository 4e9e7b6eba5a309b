/*
 * Shows one consultation's chat record, lets the patient favourite or unfavourite it, and shows
 * the first rating left for it. onCreate reads the consultation id and favourite flag from the
 * intent, binds the views, then loads the detail over HTTP. Only after a non-null detail reply
 * does it chain the rating request, whose first entry fills the four score bars. The favourite
 * icon and the collect flag change only when a save or delete request succeeds. A single progress
 * dialog field is shared by every request: each request opens it, and each callback path dismisses
 * it.
 */
package com.rendatia.pathfinder.activity.im.patient;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.im.patient.ImPtMessageChatAdapter;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.im.patient.ImPtAskToDetailModel;
import com.rendatia.pathfinder.model.im.patient.ImPtAssessListModel;
import com.rendatia.pathfinder.utilities.ImPtUtil;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 描述：社区－－咨询－－－咨询详情页
 */
public class ImPtDoctorAskToDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	public static final String ImPtMAIN_DOCTORID = "ImPtMain_doctorId";

	/**
	 * Id of the consultation, sent with every request here; replaced by the intent's
	 * "IMPT_CONSULTID" extra.
	 */
	private String consultId = "";
	private PullToRefreshListView refreshList;
	private ImPtMessageChatAdapter mImPtAskToAdapter;

	private TextView titleText; // title
	private TextView prj_top_rigth_collect;// 收藏

	private LinearLayout impt_askto_pf_Layout;// 评价信息布局
	private RatingBar impt_askto_zhpf_RB;// 综合评价RatingBar
	private TextView impt_askto_zhpf_RB_tv;// 综合评价评分
	private RatingBar impt_askto_wzxg_pf_RB;// 问诊效果评价RatingBar
	private TextView impt_askto_wzxg_pf_RB_tv;// 问诊效果评分
	private RatingBar impt_askto_fwtd_pf_RB;// 服务与态度评价RatingBar
	private TextView impt_askto_fwtd_pf_RB_tv;// 服务与态度评分
	private RatingBar impt_askto_hfsd_pf_RB;// 恢复速度评价RatingBar
	private TextView impt_askto_hfsd_pf_RB_tv;// 恢复速度评分

	private CheckBox impt_askto_pf_yhpf_cb;// 用户不评价按钮
	private TextView impt_askto_pf_title;// 评分 title

	/**
	 * Rebuilt by each successful detail load; null until one arrives, so the adapter is only fed
	 * once data exists.
	 */
	ArrayList<ImPtAskToDetailModel> allAskToDetailDatas;
	private ArrayList<ImPtAssessListModel> allAssessDatas;

	private AsyncHttpClient mAsyncHttpClient;
	/**
	 * Type string sent with the rating-list request; the favourite requests use a constant from
	 * ImPtDoctorAskToListActivity instead.
	 */
	private static String assessItemType = "imagetext";
	/**
	 * Raw favourite flag from the intent: "1" marks a favourite, "0" does not.
	 */
	private String isCollect = "";
	/**
	 * Local favourite state; picks whether a click on the icon deletes or saves, and is set only
	 * by findView or a successful request.
	 */
	boolean collect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: the extras are read before findView, which reads isCollect, and
		// the views and adapter exist before the first load's callback uses them.
		super.onCreate(savedInstanceState);
		setContainer(R.layout.impt_doctoraskto_detail_activity);
		if (getIntent() != null) {
			consultId = getIntent().getExtras().getString("IMPT_CONSULTID");
			isCollect = getIntent().getExtras().getString("IMPt_ISCOLLECT");
		}
		mAsyncHttpClient = new AsyncHttpClient();
		findView();
		initPullToRefreshListView();
		InitData();
		loadAskToDetialData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The adapter is built in initPullToRefreshListView during onCreate, so it exists by the
		// time the activity pauses.
		mImPtAskToAdapter.pause();
	}

	private void findView() {

		titleText = (TextView) findViewById(R.id.prj_top_text);
		titleText.setText("咨询记录");

		LinearLayout back = (LinearLayout) findViewById(R.id.prj_top_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		prj_top_rigth_collect = (TextView) findViewById(R.id.prj_top_adv_search);
		// Text is cleared so only the favourite icon set as background shows.
		prj_top_rigth_collect.setText("");
		prj_top_rigth_collect.setVisibility(View.VISIBLE);
		// A value other than "1" or "0" leaves the layout's default icon, with collect false, so
		// the next click saves.
		if (isCollect.equals("1")) {
			prj_top_rigth_collect
					.setBackgroundResource(R.drawable.impt_askto_collect_icon_selected);
			collect = true;
		} else if (isCollect.equals("0")) {
			prj_top_rigth_collect
					.setBackgroundResource(R.drawable.impt_askto_collect_icon_normal);
			collect = false;
		}

		impt_askto_pf_Layout = (LinearLayout) findViewById(R.id.impt_askto_pf_Layout);
		impt_askto_pf_yhpf_cb = (CheckBox) findViewById(R.id.impt_askto_pf_yhpf_cb);
		impt_askto_pf_title = (TextView) findViewById(R.id.impt_askto_pf_title);

		impt_askto_zhpf_RB = (RatingBar) findViewById(R.id.impt_askto_zhpf_RB);
		impt_askto_zhpf_RB_tv = (TextView) findViewById(R.id.impt_askto_zhpf_RB_tv);
		impt_askto_wzxg_pf_RB = (RatingBar) findViewById(R.id.impt_askto_wzxg_pf_RB);
		impt_askto_wzxg_pf_RB_tv = (TextView) findViewById(R.id.impt_askto_wzxg_pf_RB_tv);
		impt_askto_fwtd_pf_RB = (RatingBar) findViewById(R.id.impt_askto_fwtd_pf_RB);
		impt_askto_fwtd_pf_RB_tv = (TextView) findViewById(R.id.impt_askto_fwtd_pf_RB_tv);
		impt_askto_hfsd_pf_RB = (RatingBar) findViewById(R.id.impt_askto_hfsd_pf_RB);
		impt_askto_hfsd_pf_RB_tv = (TextView) findViewById(R.id.impt_askto_hfsd_pf_RB_tv);

	}

	private void initPullToRefreshListView() {
		refreshList = (PullToRefreshListView) findViewById(R.id.Refresh_im_pt_listview);
		refreshList
				.setBackgroundColor(getResources().getColor(R.color.fragment_bg));
		// Rows are registered for clicks, but onItemClick below does nothing.
		refreshList.setOnItemClickListener(this);
		refreshList
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A pull re-runs the full detail load, which again chains the rating load.
						loadAskToDetialData();
					}
				});

		mImPtAskToAdapter = new ImPtMessageChatAdapter(this);
		refreshList.setAdapter(mImPtAskToAdapter);
	}

	private void InitData() {

		prj_top_rigth_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (collect) {
					delCollect();
				} else {
					saveCollect();
				}
				// The flag and the icon change only in the success branch of saveCollect or
				// delCollect.
			}
		});

		impt_askto_pf_yhpf_cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only hides or shows the rating panel on screen; no request is sent.
				if (impt_askto_pf_yhpf_cb.isChecked()) {
					impt_askto_pf_Layout.setVisibility(View.GONE);
				} else {
					impt_askto_pf_Layout.setVisibility(View.VISIBLE);
				}

			}
		});

	}

	private void loadAskToDetialData() {
		// Each load opens the progress dialog; all callback paths below dismiss it.
		showLoading();
		mAsyncHttpClient.post(
				this,
				NetLayerConfigParams.BASE_URL,
				null,
				RequestParamsHelper.impt_getAskToDetial(consultId),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
							cn.bh.test.data.net.ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// With no reply the refresh spinner stops and the rating load is not
						// started.
						if (response == null) {
							refreshList.onRefreshComplete();
							hideLoading();
							Toast.makeText(ImPtDoctorAskToDetailActivity.this,
									"暂无咨询数据", Toast.LENGTH_SHORT).show();
						} else {
							// Flag 0 means the server accepted the request; any other flag is only
							// logged.
							if (response.flag == 0) {
								if (response.mainData != null
										&& !response.mainData.equals("")) {
									Log.v("json", response.mainData);
									// A fresh list per load, so a pull-to-refresh replaces the
									// earlier rows rather than adding to them.
									allAskToDetailDatas = new ArrayList<ImPtAskToDetailModel>();
									Gson gson = new Gson();
									// If one element fails to parse, the rows added before it are
									// kept and still shown.
									try {
										JSONArray arr = new JSONArray(
												response.mainData);
										for (int i = 0; i < arr.length(); i++) {
											ImPtAskToDetailModel askToModel = new ImPtAskToDetailModel();
											String json = arr.get(i)
													.toString();
											askToModel = gson.fromJson(json,
													ImPtAskToDetailModel.class);
											allAskToDetailDatas.add(askToModel);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

								} else {
									Log.v("json11111",
											"null -----" + response.mainData);
								}
							} else {
								Log.v("json-error", response.flag + "------"
										+ response.errorInfo);
							}
							// When this reply gave no rows, the list from an earlier load, if any,
							// is passed to the adapter again.
							if (allAskToDetailDatas != null) {
								mImPtAskToAdapter
										.setAskToDetailDatas(allAskToDetailDatas);
							}
							refreshList.onRefreshComplete();
							// The dialog is dismissed before loadAssessListData opens a new one;
							// showLoading overwrites the field, so reversing these steps would
							// leave the first dialog open.
							hideLoading();
							loadAssessListData();
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						// Both failure paths only stop the spinner and dialog; the list keeps its
						// rows and no rating load follows.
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

	/**
	 * Asks the server to mark this consultation as a favourite; the icon and collect flag turn on
	 * only on a flag-0 reply.
	 */
	private void saveCollect() {
		showLoading();
		mAsyncHttpClient
				.post(this,
						NetLayerConfigParams.BASE_URL,
						null,
						RequestParamsHelper
								.impt_saveCollectInfo(
										ImPtDoctorAskToListActivity.TYPE_KEY_IMAGETEXT,
										consultId),
						NetLayerConfigParams.CONTENT_TYPE,
						new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class) {
							@Override
							protected void onSuccess(int statusCode,
									cn.bh.test.data.net.ReturnInfo response) {
								super.onSuccess(statusCode, response);
								hideLoading();
								// A null reply only logs, so the icon and flag stay as they were.
								if (response == null) {
									Log.v("return", "null");
								} else {
									if (response.flag == 0) {
										Toast.makeText(
												ImPtDoctorAskToDetailActivity.this,
												"收藏成功", Toast.LENGTH_LONG).show();
										prj_top_rigth_collect
												.setBackgroundResource(R.drawable.impt_askto_collect_icon_selected);
										collect = true;
									} else {
										Toast.makeText(
												ImPtDoctorAskToDetailActivity.this,
												response.errorInfo + "", Toast.LENGTH_LONG)
												.show();
									}
								}
							}

							@Override
							public void onErrorCodeError(int errorCode,
									String errorMsg) {
								// Transport or error-code failures only close the dialog, with no
								// change to the favourite state.
								super.onErrorCodeError(errorCode, errorMsg);
								Log.e("ccc", "onErrorCodeError: " + errorMsg);
								hideLoading();
							}

							@Override
							public void onHttpError(int errorCode,
									String errorMsg) {
								super.onHttpError(errorCode, errorMsg);
								Log.e("ccc", "onHttpError: " + errorMsg);
								hideLoading();
							}

						});
	}

	/**
	 * Mirror of saveCollect: on a flag-0 reply the icon reverts to normal and collect becomes
	 * false, so the next click saves again.
	 */
	private void delCollect() {
		showLoading();
		mAsyncHttpClient
				.post(this,
						NetLayerConfigParams.BASE_URL,
						null,
						RequestParamsHelper
								.impt_deleteCollectInfo(
										ImPtDoctorAskToListActivity.TYPE_KEY_IMAGETEXT,
										consultId),
						NetLayerConfigParams.CONTENT_TYPE,
						new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class) {
							@Override
							protected void onSuccess(int statusCode,
									cn.bh.test.data.net.ReturnInfo response) {
								super.onSuccess(statusCode, response);
								hideLoading();
								if (response == null) {
									Log.v("return", "null");
								} else {
									if (response.flag == 0) {
										Toast.makeText(
												ImPtDoctorAskToDetailActivity.this,
												"成功取消收藏", Toast.LENGTH_LONG).show();
										prj_top_rigth_collect
												.setBackgroundResource(R.drawable.impt_askto_collect_icon_normal);
										collect = false;
									} else {
										Toast.makeText(
												ImPtDoctorAskToDetailActivity.this,
												response.errorInfo + "", Toast.LENGTH_LONG)
												.show();
									}
								}
							}

							@Override
							public void onErrorCodeError(int errorCode,
									String errorMsg) {
								super.onErrorCodeError(errorCode, errorMsg);
								Log.e("ccc", "onErrorCodeError: " + errorMsg);
								hideLoading();
							}

							@Override
							public void onHttpError(int errorCode,
									String errorMsg) {
								super.onHttpError(errorCode, errorMsg);
								Log.e("ccc", "onHttpError: " + errorMsg);
								hideLoading();
							}

						});
	}

	/*
	 * 获取评价信息
	 */
	private void loadAssessListData() {
		// Started only from a non-null detail reply, after that load's dialog was dismissed.
		showLoading();
		mAsyncHttpClient
				.post(this,
						NetLayerConfigParams.BASE_URL,
						null,
						RequestParamsHelper.impt_getAssessList(assessItemType,
								consultId), NetLayerConfigParams.CONTENT_TYPE,
						new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class) {
							@Override
							protected void onSuccess(int statusCode,
									cn.bh.test.data.net.ReturnInfo response) {
								super.onSuccess(statusCode, response);

								if (response == null) {
									hideLoading();
									Toast.makeText(
											ImPtDoctorAskToDetailActivity.this,
											"暂无咨询数据", Toast.LENGTH_SHORT)
											.show();
								} else {
									if (response.flag == 0) {
										if (response.mainData != null
												&& !response.mainData
														.equals("")) {
											// An empty JSON array means no rating exists yet; the
											// panel keeps its layout defaults.
											if (!response.mainData
													.equals("[]")) {
												Log.v("json",
														response.mainData);
												allAssessDatas = new ArrayList<ImPtAssessListModel>();
												Gson gson = new Gson();
												try {
													JSONArray arr = new JSONArray(
															response.mainData);
													for (int i = 0; i < arr
															.length(); i++) {
														ImPtAssessListModel mAssessModel = new ImPtAssessListModel();
														String json = arr.get(i)
																.toString();
														mAssessModel = gson
																.fromJson(
																		json,
																		ImPtAssessListModel.class);
														allAssessDatas
																.add(mAssessModel);
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}

												// Only the first rating is shown, even when the
												// array holds several.
												if (allAssessDatas != null
														&& allAssessDatas
																.size() > 0) {
													showPf(allAssessDatas
															.get(0));
												}
											}
										}
									} else {
										// A non-zero flag also shows the server's error text to
										// the user.
										Log.v("json-error", response.flag
												+ "------" + response.errorInfo);
										Toast.makeText(
												ImPtDoctorAskToDetailActivity.this,
												response.errorInfo,
												Toast.LENGTH_SHORT).show();
									}
									// Reached on every non-null reply, whichever branch ran above.
									hideLoading();
								}
							}

							@Override
							public void onErrorCodeError(int errorCode,
									String errorMsg) {
								// Failures only close the dialog; the rating panel keeps what it
								// had.
								super.onErrorCodeError(errorCode, errorMsg);
								hideLoading();
							}

							@Override
							public void onHttpError(int errorCode,
									String errorMsg) {
								super.onHttpError(errorCode, errorMsg);
								hideLoading();
							}

						});
	}

	/*
	 * 设置评分和处理评价人名字
	 */
	protected void showPf(ImPtAssessListModel mAssessDatas) {

		// Fills the title and the four bars from one rating; a null rating changes nothing.
		if (mAssessDatas != null) {
			String consulterNameStr = mAssessDatas.getConsulterName();
			// Anonymous ratings keep the first character of the name and add two stars, e.g. "abc"
			// becomes "a**"; an empty or null name is left as it is.
			if (mAssessDatas.getIsAnonymous().equals("1")
					&& consulterNameStr != null
					&& !consulterNameStr.equals("")) {
				consulterNameStr = consulterNameStr.charAt(0) + "**";
			}
			impt_askto_pf_title.setText(consulterNameStr + " 的评分");

			// Each score string must parse as a float, or parseFloat throws.
			Float SynthesizeAssess = Float.parseFloat(mAssessDatas
					.getSynthesizeAssess());
			// Only the overall score is rounded up before halving, e.g. "6.3" gives 7.0, shown as
			// 3.5; the other three are halved as they come, so "6.3" gives 3.15.
			SynthesizeAssess = (float) Math.ceil(SynthesizeAssess);

			Float InquiryEffect = Float.parseFloat(mAssessDatas
					.getInquiryEffect());
			Float ServiceAndttitude = Float.parseFloat(mAssessDatas
					.getServiceAndttitude());
			Float regenerationRate = Float.parseFloat(mAssessDatas
					.getRegenerationRate());

			// Scores appear to be on a ten-point scale: each is halved both for its label and for
			// its bar's rating, e.g. 8 gives 4.0.
			impt_askto_zhpf_RB_tv.setText(ImPtUtil.subZeroAndDot(SynthesizeAssess
					/ 2 + "")
					+ "分");
			impt_askto_wzxg_pf_RB_tv.setText(ImPtUtil.subZeroAndDot(InquiryEffect
					/ 2 + "")
					+ "分");
			impt_askto_fwtd_pf_RB_tv.setText(ImPtUtil.subZeroAndDot(ServiceAndttitude
					/ 2 + "")
					+ "分");
			impt_askto_hfsd_pf_RB_tv.setText(ImPtUtil.subZeroAndDot(regenerationRate / 2
					+ "")
					+ "分");

			impt_askto_zhpf_RB.setRating(SynthesizeAssess / 2);
			impt_askto_wzxg_pf_RB.setRating(InquiryEffect / 2);
			impt_askto_fwtd_pf_RB.setRating(ServiceAndttitude / 2);
			impt_askto_hfsd_pf_RB.setRating(regenerationRate / 2);
		}

	}

	@Override
	public String getFeedbackTitle() {
		// No feedback title is given for this screen.
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	private void showLoading() {
		// Reassigns the dialog field from BaseActivity, so any dialog still held there loses its
		// only reference.
		mProgressDialog = Utils.showProgressDialog(this);
	}

	protected void hideLoading() {
		// Nulling the field after dismiss lets repeated calls from several callbacks do nothing.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

}

/*
 * Shows a finished consultation: onCreate reads the consult id, status, list type and doctor name
 * from the launching intent, binds the views, and then posts a detail request whose rows fill the
 * chat list adapter. When the status is "4", a successful detail load chains a second request for
 * assessments and shows the first one in the comment and rating panel. Status "3" instead shows a
 * button that opens the evaluation screen for a result; result code 64 from it is passed back to
 * this screen's caller and closes this screen. A share button builds ShareContent for the
 * inherited share support. Both requests use the one AsyncHttpClient and the single inherited
 * progress dialog field.
 */
package com.rendatia.pathfinder.activity.im.patient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.BaseShareActivity;
import com.rendatia.pathfinder.activity.ShareContent;
import com.rendatia.pathfinder.adapter.im.patient.ImPtMessageChatAdapter;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.im.patient.ImPtAskToDetailModel;
import com.rendatia.pathfinder.model.im.patient.ImPtAssessListModel;
import com.rendatia.pathfinder.utilities.ImPtUtil;
import com.rendatia.pathfinder.utilities.ShareDialog;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Registered as the list's item click listener in initPullToRefreshListView, and loads data over
 * HTTP using the consult id it was started with.
 */
public class ImPtCompleteAskToActivity extends BaseShareActivity implements
		AdapterView.OnItemClickListener {
	private TextView titleText, prj_top_rigth_share,add_assess_btn;
	private PullToRefreshListView refreshList;
	private ImPtMessageChatAdapter mImPtAskToAdapter;
	private AsyncHttpClient mAsyncHttpClient;
	private String consultId = "";
	private String askstatus = "";
	private String ListType = "";
	private String doctorName = "";
	private StringBuilder sb = new StringBuilder();
	/**
	 * bytes and bitmap start as null and are handed unchanged into the share content built in
	 * shareCommonality.
	 */
	private byte[] bytes = null;
	private Bitmap bitmap = null;
	private String url, title, synopsis, url_picture;
	private Context myContext;
	private Activity myActivity;
	private ShareDialog mDialog;
	public static final String ImPtMAIN_DOCTORID = "ImPtMain_doctorId";
	private LinearLayout impt_askto_pf_Layout, assess_layout,impt_assess_content_layout;
	private CheckBox impt_askto_pf_yhpf_cb,impt_assess_content_cb;
	private TextView impt_askto_pf_title, impt_askto_zhpf_RB_tv,
			impt_askto_wzxg_pf_RB_tv, impt_askto_fwtd_pf_RB_tv,
			impt_askto_hfsd_pf_RB_tv,impt_assess_content_title,impt_assess_content_tv,impt_assess_question_tv;
	private RatingBar impt_askto_zhpf_RB, impt_askto_wzxg_pf_RB,
			impt_askto_fwtd_pf_RB, impt_askto_hfsd_pf_RB;
	/**
	 * Stays null until a detail response with flag 0 and non-empty data arrives; each such
	 * response replaces it with a new list, so a later failed refresh leaves the previous rows in
	 * place.
	 */
	ArrayList<ImPtAskToDetailModel> allAskToDetailDatas;
	private ArrayList<ImPtAssessListModel> allAssessDatas;
	private Activity mActivity;
	boolean collect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.impt_complete_askto_activity);
		// The extras must be read before findView runs, because findView branches on askstatus to
		// decide which controls are visible.
		if (getIntent() != null) {
			consultId = getIntent().getExtras().getString("CONSULTID");
			askstatus = getIntent().getExtras().getString("ASKSTATUS");
			ListType = getIntent().getExtras().getString(ImPtUtil.LISTTYPE_KEY);
			doctorName = getIntent().getExtras().getString("IMPT_DOCTOR_NAME");
		}
		// The client must exist before loadAskToDetialData posts, and findView must run before
		// InitData, because InitData attaches listeners to the views that findView looks up.
		mAsyncHttpClient = new AsyncHttpClient();
		findView();
		initPullToRefreshListView();
		InitData();
		loadAskToDetialData();
	}

	private void findView() {
		titleText = (TextView) findViewById(R.id.prj_top_text);
		titleText.setText("咨询记录");

		LinearLayout back = (LinearLayout) findViewById(R.id.prj_top_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		prj_top_rigth_share = (TextView) findViewById(R.id.prj_top_adv_search);
		prj_top_rigth_share.setText("");
		prj_top_rigth_share
				.setBackgroundResource(R.drawable.impt_specific_doctor_share);

		add_assess_btn = (TextView) findViewById(R.id.add_assess_btn);
		assess_layout = (LinearLayout) findViewById(R.id.assess_layout);

		impt_assess_content_title = (TextView) findViewById(R.id.impt_assess_content_title);
		impt_assess_content_cb = (CheckBox) findViewById(R.id.impt_assess_content_cb);
		impt_assess_content_tv = (TextView) findViewById(R.id.impt_assess_content_tv);
		impt_assess_question_tv = (TextView) findViewById(R.id.impt_assess_question_tv);
		impt_assess_content_layout = (LinearLayout) findViewById(R.id.impt_assess_content_layout);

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
		
		prj_top_rigth_share.setVisibility(View.VISIBLE);
		// Status "3" offers the add-assessment button and hides the assessment panel and share
		// button; every other status shows them, though the panel is only filled when the status
		// is "4".
		if(askstatus.equals("3")){
			add_assess_btn.setVisibility(View.VISIBLE);
			assess_layout.setVisibility(View.GONE);
			prj_top_rigth_share.setVisibility(View.GONE);
		}else{
			add_assess_btn.setVisibility(View.GONE);
			assess_layout.setVisibility(View.VISIBLE);
			prj_top_rigth_share.setVisibility(View.VISIBLE);
		}
	}

	private void initPullToRefreshListView() {
		refreshList = (PullToRefreshListView) findViewById(R.id.Refresh_im_pt_listview);
		refreshList.setBackgroundColor(getResources()
				.getColor(R.color.fragment_bg));
		refreshList.setOnItemClickListener(this);
		// A pull refresh reruns the full detail load, so with status "4" the assessments are
		// fetched again as well.
		refreshList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadAskToDetialData();
			}
		});
		mImPtAskToAdapter = new ImPtMessageChatAdapter(this);
		refreshList.setAdapter(mImPtAskToAdapter);
	}

	private void InitData() {
		prj_top_rigth_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openShareDialog();
			}
		});
		
		// The panel collapses while the box is checked and reopens when it is unchecked; isChecked
		// already reflects the new state when onClick runs.
		impt_assess_content_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (impt_assess_content_cb.isChecked()) {
					impt_assess_content_layout.setVisibility(View.GONE);
				} else {
					impt_assess_content_layout.setVisibility(View.VISIBLE);
				}
			}
		});

		impt_askto_pf_yhpf_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (impt_askto_pf_yhpf_cb.isChecked()) {
					impt_askto_pf_Layout.setVisibility(View.GONE);
				} else {
					impt_askto_pf_Layout.setVisibility(View.VISIBLE);
				}
			}
		});
		
		add_assess_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(ImPtCompleteAskToActivity.this, ImPtPhoneWaitRateServeEvaluateActivity.class);
				intent.putExtra(ImPtUtil.LISTTYPE_KEY, ListType);
				intent.putExtra("CONSULTID", consultId);
				// Request code 100 is the one onActivityResult looks for to catch result 64 from
				// the evaluation screen.
				startActivityForResult(intent,100);
			}
		});
	}

	private void loadAskToDetialData() {
		showLoading();
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.impt_getAskToDetial(consultId),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class) {
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// A null response ends the pull-refresh spinner and the loading dialog and
						// shows a toast, without touching the adapter.
						if (response == null) {
							refreshList.onRefreshComplete();
							hideLoading();
							Toast.makeText(ImPtCompleteAskToActivity.this, "暂无咨询数据",
									Toast.LENGTH_SHORT).show();
						} else {
							if (response.flag == 0) {
								if (response.mainData != null
										&& !response.mainData.equals("")) {
									Log.v("json", response.mainData);
									allAskToDetailDatas = new ArrayList<ImPtAskToDetailModel>();
									Gson gson = new Gson();
									JSONArray arr;
									try {
										// mainData is a JSON array; each element is turned back
										// into a string and mapped by Gson to a model. If a
										// JSONException interrupts the loop, the rows parsed
										// before it stay in the new list.
										arr = new JSONArray(response.mainData);
										for (int i = 0; i < arr.length(); i++) {
											String json = arr.get(i).toString();
											ImPtAskToDetailModel askToModel = new ImPtAskToDetailModel();
											askToModel = gson.fromJson(json,
													ImPtAskToDetailModel.class);
											allAskToDetailDatas.add(askToModel);
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									Log.v("json11111", "null -----"
											+ response.mainData);
								}
							} else {
								Log.v("json-error", response.flag + "------"
										+ response.errorInfo);
							}

							// The adapter is given the list whenever one exists, including a list
							// left from an earlier load when this response carried no usable data.
							if (allAskToDetailDatas != null) {
								mImPtAskToAdapter
										.setAskToDetailDatas(allAskToDetailDatas);
							}
							refreshList.onRefreshComplete();
							hideLoading();
							// The assessment request runs only after a detail response that is not
							// null and only for status "4"; the two error callbacks below never
							// chain it.
							if(askstatus.equals("4")){
								loadAssessListData();
							}
						}
					}

					// Both failure callbacks stop the refresh indicator and dismiss the dialog so
					// the screen does not stay blocked.
					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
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
	
	
	private void loadAssessListData() {
		// The detail handler has already hidden its dialog before chaining here, so only one
		// progress dialog is showing at a time.
		showLoading();
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.impt_getAssessList(ListType,consultId),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class) {
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response == null) {
							hideLoading();
							Toast.makeText(ImPtCompleteAskToActivity.this, "暂无咨询数据",
									Toast.LENGTH_SHORT).show();
						} else {
							// A nonzero flag or empty data shows the server's errorInfo as a toast
							// instead of filling the panel.
							if (response.flag == 0 && response.mainData != null
									&& !response.mainData.equals("")) {
								Log.v("json", response.mainData);
								allAssessDatas = new ArrayList<ImPtAssessListModel>();
								Gson gson = new Gson();
								JSONArray arr;
								try {
									arr = new JSONArray(response.mainData);
									for (int i = 0; i < arr.length(); i++) {
										String json = arr.get(i).toString();
										ImPtAssessListModel mAssessModel = new ImPtAssessListModel();
										mAssessModel = gson.fromJson(json,
												ImPtAssessListModel.class);
										allAssessDatas.add(mAssessModel);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Only the first assessment in the array is displayed.
								if (allAssessDatas != null && allAssessDatas.size()>0) {
									showPf(allAssessDatas.get(0));
								}
							} else {
								Log.v("json-error", response.flag + "------"
										+ response.errorInfo);
								Toast.makeText(ImPtCompleteAskToActivity.this, response.errorInfo,
										Toast.LENGTH_SHORT).show();
							}
							hideLoading();
						}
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
	
	/**
	 * Each score string is shown with a suffix and must parse as a float; the rating bars get half
	 * of it, so a score of "8" gives a rating of 4.0. getIsAnonymous must not return null, because
	 * equals is called on it.
	 */
	protected void showPf(ImPtAssessListModel mAssessDatas) {
		if( mAssessDatas != null){
			String consulterNameStr = mAssessDatas.getConsulterName();
			// Anonymous consulters are shown by their first character only
			if(mAssessDatas.getIsAnonymous().equals("1")&&consulterNameStr!=null&&!consulterNameStr.equals("")){
				// For example, "Abc" becomes "A**"; an empty or null name is left as it is.
				consulterNameStr = consulterNameStr.charAt(0) + "**"; 
			}
			impt_assess_content_title.setText(consulterNameStr + " 的评论");
			impt_assess_content_tv.setText(mAssessDatas.getAssessInfo());
			impt_assess_question_tv.setText(mAssessDatas.getSymptomsDescribed());
			impt_askto_pf_title.setText(consulterNameStr + " 的评分");
			impt_askto_zhpf_RB_tv.setText(mAssessDatas.getSynthesizeAssess() + "分");
			impt_askto_wzxg_pf_RB_tv.setText(mAssessDatas.getInquiryEffect() + "分");
			impt_askto_fwtd_pf_RB_tv.setText(mAssessDatas.getServiceAndttitude() + "分");
			impt_askto_hfsd_pf_RB_tv.setText(mAssessDatas.getRegenerationRate() + "分");
			impt_askto_zhpf_RB.setRating(Float.parseFloat(mAssessDatas.getSynthesizeAssess())/2);
			impt_askto_wzxg_pf_RB.setRating(Float.parseFloat(mAssessDatas.getInquiryEffect())/2);
			impt_askto_fwtd_pf_RB.setRating(Float.parseFloat(mAssessDatas.getServiceAndttitude())/2);
			impt_askto_hfsd_pf_RB.setRating(Float.parseFloat(mAssessDatas.getRegenerationRate())/2);
		}
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	/**
	 * Replaces the inherited mProgressDialog field without dismissing any dialog it already held.
	 */
	private void showLoading() {
		mProgressDialog = Utils.showProgressDialog(this);
	}

	/**
	 * Nulls the field after dismissing, so repeated calls from several callbacks do nothing.
	 */
	protected void hideLoading() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Fills a ShareContent with a fixed link and title and a summary that includes doctorName,
	 * then hands it to setmContent so the share dialog has something to send.
	 */
	private void shareCommonality() {
		url = "https://www.share.example";
		title = "智慧专家找毗邻，健康服务只为您";
		synopsis = "智慧专家找毗邻，健康服务只为您！" + doctorName + "专家贴心的人性化服务，得到了大家的四星服务点评，推荐给大家";
		myContext = getApplicationContext();
		myActivity = this;
		ShareContent mContent = new ShareContent();
		mContent.setUrl(url);
		mContent.setUrl_picture(url_picture);
		mContent.setTitle(title);
		mContent.setSynopsis(synopsis);
		mContent.setBitmap(bitmap);
		mContent.setBytes(bytes);
		mContent.setMyContext(myContext);
		mContent.setMyActivity(myActivity);
		setmContent(mContent);
	}

	/**
	 * The content is rebuilt on every open, so the summary always uses the current doctorName.
	 */
	private void openShareDialog() {
		hideProgressDialog();
		shareCommonality();
		mDialog = new ShareDialog(this, R.style.dialogTheme, 0);
		// The dialog sits at the bottom of the screen, and its width is set to the display width
		// after show() so it spans the whole screen.
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		mDialog.getWindow().setAttributes(lp);
	}

	private void closeDialog() {
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
	}
	
	/**
	 * Only result 64 for request 100 is acted on: it is passed to this activity's own caller and
	 * this screen finishes. Every other request or result code goes to super alone.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			switch (resultCode) {
			case 64:
				setResult(64);
				finish();
				// super still receives the result after finish(), because finish only schedules
				// the activity to close.
				super.onActivityResult(requestCode, resultCode, data);
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}

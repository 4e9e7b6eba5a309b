/*
 * Shows a pull-to-refresh list of one doctor's consultation records and opens a detail screen for
 * the tapped row. onCreate reads the doctor id from the launching intent, sets up the list and its
 * adapter, then posts the first request. Each pull-down posts the same request again. The mainData
 * JSON array in the response is parsed with Gson into allAskToDatas. That list is both handed to
 * the adapter and used by onItemClick to look up the tapped record's id and collect flag. Every
 * response path ends by closing the refresh header and the loading dialog.
 */
package com.rendatia.pathfinder.activity.im.patient;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.im.patient.ImPtDoctorAskToAdapter;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.im.patient.ImPtAccountAskToListModel;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ImPtDoctorAskToListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private AsyncHttpClient mAsyncHttpClient;
	private PullToRefreshListView refreshList;
	/**
	 * Record type sent with each list request; nothing in this class changes it from
	 * TYPE_KEY_IMAGETEXT.
	 */
	private String ListType = TYPE_KEY_IMAGETEXT;
	/**
	 * Requester role sent with each list request, fixed to doctor in this class.
	 */
	private static String userType = "doctor";
	private ImPtDoctorAskToAdapter mImPtAskToAdapter;
	private String doctorId = "";
	private TextView titleText;
	public static final String IMPt_ISCOLLECT = "IMPt_ISCOLLECT";
	public static final String ImPt_CONSULTID = "IMPT_CONSULTID";
	/**
	 * Stays null until a response with flag 0 and a non-empty mainData arrives, and is replaced as
	 * a whole, not appended to, on each such response.
	 */
	ArrayList<ImPtAccountAskToListModel> allAskToDatas;

	/**
	 * Extra key and type values for the list; ListType takes TYPE_KEY_IMAGETEXT when the instance
	 * is created.
	 */
	public static String LISTTYPE_KEY = "ListType";
	public static String TYPE_KEY_IMAGETEXT = "imagetext";
	public static String TYPE_KEY_PHONE = "phone";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.impt_doctoraskto_activity);
		if (getIntent() != null) {
			// If the extras hold no ImPtMain_doctorId entry, getString returns null and the
			// request goes out with a null doctorId.
			doctorId = getIntent().getExtras().getString("ImPtMain_doctorId");
		}
		mAsyncHttpClient = new AsyncHttpClient();
		findView();
		initPullToRefreshListView();
		InitData();

		// Must come after initPullToRefreshListView, because every response callback uses
		// refreshList and mImPtAskToAdapter.
		loadAskToListData();
	}

	private void findView() {
		this.titleText = (TextView) findViewById(R.id.prj_top_text);
		this.titleText.setText("咨询记录");
		LinearLayout back = (LinearLayout) findViewById(R.id.prj_top_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/*
	 * 下拉刷新
	 */
	private void initPullToRefreshListView() {
		refreshList = (PullToRefreshListView) findViewById(R.id.Refresh_im_pt_listview);
		refreshList.setOnItemClickListener(this);
		refreshList
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						loadAskToListData();
					}
				});
		mImPtAskToAdapter = new ImPtDoctorAskToAdapter(this);
		refreshList.setAdapter(mImPtAskToAdapter,
				R.id.cure_listItem_Arrowitem, R.id.item_info,
				R.id.cure_listItem_Arrow, true);
	}

	/**
	 * Left empty; all list data comes from loadAskToListData.
	 */
	private void InitData() {

	}

	
	/**
	 * Shows the loading dialog, then posts one request to BASE_URL whose body
	 * RequestParamsHelper.impt_getAskToList builds from userType, doctorId and ListType; the first
	 * load and every pull-down refresh run this same method.
	 */
	private void loadAskToListData() {
		showLoading();
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.impt_getAskToList(userType, doctorId, ListType),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);

						if (response == null) {
							refreshList.onRefreshComplete();
							hideLoading();
							Toast.makeText(ImPtDoctorAskToListActivity.this,
									"暂无咨询数据", Toast.LENGTH_SHORT).show();
						} else {
							// Only flag 0 with a non-empty payload is parsed; any other flag is
							// just logged.
							if (response.flag == 0
									&& response.mainData!=null
									&& !response.mainData.equals("")) {
								Log.v("json", response.mainData);
								// A new list per response, so a refresh replaces the old rows
								// rather than adding to them.
								allAskToDatas = new ArrayList<ImPtAccountAskToListModel>();
								Gson gson = new Gson();
								JSONArray jsonArray;
								try {
									jsonArray = new JSONArray(response.mainData);
									for (int i = 0; i < jsonArray.length(); i++) {
										ImPtAccountAskToListModel model = new ImPtAccountAskToListModel();
										// Each array element is turned back into JSON text and
										// mapped by Gson onto ImPtAccountAskToListModel, so a
										// two-element array yields two models in the same order.
										String item = jsonArray.get(i).toString();
										model = gson.fromJson(item, ImPtAccountAskToListModel.class);
										allAskToDatas.add(model);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							} else {
								Log.v("json-error",response.flag+"------"+response.errorInfo);
							}
							
							// After a non-zero flag or an empty payload, any earlier list is
							// handed to the adapter again, so the screen keeps its old rows.
							if(allAskToDatas != null){
								mImPtAskToAdapter.setAllAskToLists(allAskToDatas);
							}
							
							refreshList.onRefreshComplete();
							hideLoading();
						}
					}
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
				}
				);
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ImPtDoctorAskToDetailActivity.class);
		// List positions run one ahead of the data indexes, so tapping position 1 opens
		// allAskToDatas.get(0).
		intent.putExtra(ImPt_CONSULTID,
				allAskToDatas.get(position - 1).getId());
		intent.putExtra(IMPt_ISCOLLECT, allAskToDatas.get(position - 1)
				.getIsCollect());
		startActivity(intent);
	}
	
	private void showLoading() {
		// Each call creates a new dialog and overwrites mProgressDialog, which hideLoading later
		// dismisses.
		mProgressDialog = Utils.showProgressDialog(this);
	}

	protected void hideLoading() {
		// Nulling the field makes a second call find null and do nothing.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}

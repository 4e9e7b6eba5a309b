/*
 * Shows the accumulated reviews of one doctor in a pull-to-refresh list and opens a detail screen
 * when a review row is tapped. onCreate reads the doctor id and name from the launching intent,
 * wires the views, then calls loadAssessListData, which pull-to-refresh also calls again. Each
 * load posts a request built from the fixed item type and the doctor id, parses the JSON array in
 * mainData with Gson into allAssessDatas, and hands that list to the adapter. The click handler
 * reads allAssessDatas, so it depends on an earlier successful load.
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
import com.rendatia.pathfinder.adapter.im.patient.ImPtAssessListAdapter;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.im.patient.ImPtAssessListModel;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 患者查看医生的累计评论列表
 */
public class ImPtDoctorAssessListActivity extends BaseActivity implements AdapterView.OnItemClickListener
{

	private AsyncHttpClient mAsyncHttpClient;// 请求服务器

	private TextView titleText; // 标题
	
	private PullToRefreshListView refreshList;

	private ImPtAssessListAdapter mImPtAssessAdapter;

	private ArrayList<ImPtAssessListModel> allAssessDatas;
	
	/**
	 * Item type sent with every list request; only "doctor" is used here.
	 */
	private static String assessItemType = "doctor";
	
	private String realtionItemId = "";
	private String doctorName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContainer(R.layout.impt_doctoraskto_activity);
		if(getIntent() != null)
		{
			// The doctor id becomes the relation id in each list request, and the name is passed
			// on to the detail screen.
			realtionItemId = this.getIntent().getExtras().getString("ImPtMain_doctorId");
			doctorName = this.getIntent().getExtras().getString("IMPT_DOCTOR_NAME");
		}
		mAsyncHttpClient = new AsyncHttpClient();
		findView();
		initPullToRefreshListView();
		InitData();
		// The first load runs here; later loads come only from pull-to-refresh.
		loadAssessListData();
	}

	/**
	 * 初始化界面内容
	 */
	private void findView()
	{
		titleText = (TextView)findViewById(R.id.prj_top_text);
		titleText.setText("累计评论");
		LinearLayout back = (LinearLayout)findViewById(R.id.prj_top_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ImPtDoctorAssessListActivity.this.finish();
			}
		});
	}
	 /**
	  * 初始化下拉刷新listview
	  */
		private void initPullToRefreshListView()
		{
			refreshList = (PullToRefreshListView)findViewById(R.id.Refresh_im_pt_listview);
			refreshList.setOnItemClickListener(this);
			refreshList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
			{

				@Override
				public void onRefresh()
				{
					
					// A refresh reloads the whole list from the server instead of adding a page.
					loadAssessListData();
				}
			});
			mImPtAssessAdapter = new ImPtAssessListAdapter(this);
			refreshList.setAdapter(mImPtAssessAdapter, R.id.cure_listItem_Arrowitem, R.id.item_info,
					R.id.cure_listItem_Arrow, true);
		}
	
	private void InitData()
	{
		
	}
	
	/**
	 * 获得服务器数据
	 */
	private void loadAssessListData()
	{
		showLoading();
		// Posts with null headers to the base URL; the form body comes from RequestParamsHelper
		// using the item type and doctor id.
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.impt_getAssessList(assessItemType, realtionItemId), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class)
				{
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response)
					{
						super.onSuccess(statusCode, response);
						if (response == null)
						{
							refreshList.onRefreshComplete();
							hideLoading();
							Toast.makeText(ImPtDoctorAssessListActivity.this, "暂无咨询数据", Toast.LENGTH_SHORT).show();
							return;
						}
						// Only flag 0 with a non-empty mainData counts as success; any other flag
						// shows errorInfo in a toast.
						if (response.flag == 0 && response.mainData != null && !response.mainData.equals(""))
						{
							Log.v("json", response.mainData + "");
							// A new list is built on each successful load, so a refresh replaces
							// the old rows instead of appending to them.
							allAssessDatas = new ArrayList<ImPtAssessListModel>();
							Gson gson = new Gson();
							try
							{
								JSONArray arr = new JSONArray(response.mainData);
								for (int i = 0; i < arr.length(); i++)
								{
									String json = arr.get(i).toString();
									ImPtAssessListModel mAssessModel = new ImPtAssessListModel();
									mAssessModel = gson.fromJson(json, ImPtAssessListModel.class);
									allAssessDatas.add(mAssessModel);
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							Log.v("json-error", response.flag + "------" + response.errorInfo);
							Toast.makeText(ImPtDoctorAssessListActivity.this, response.errorInfo, Toast.LENGTH_SHORT)
									.show();
						}
						// If this response was an error, the list from the previous successful
						// load stays in allAssessDatas and is handed to the adapter again.
						if(allAssessDatas != null){
							mImPtAssessAdapter.setAllAssessDatas(allAssessDatas);
						}
						// Every outcome (success, null response, error code, HTTP error) ends the
						// refresh spinner and closes the loading dialog.
						refreshList.onRefreshComplete();
						hideLoading();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg)
					{
						super.onErrorCodeError(errorCode, errorMsg);
						refreshList.onRefreshComplete();
						hideLoading();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg)
					{
						super.onHttpError(errorCode, errorMsg);
						refreshList.onRefreshComplete();
						hideLoading();
					}

				});
	}

	@Override
	public String getFeedbackTitle()
	{
		return null;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(ImPtDoctorAssessListActivity.this, ImPtDoctorAssessDetailActivity.class);
		// The row position is one higher than the list index, so tapping position 1 opens
		// allAssessDatas element 0.
		intent.putExtra("IMPTASSESSDETAIL", allAssessDatas.get(position-1));
		intent.putExtra("IMPT_DOCTOR_NAME", doctorName);
		startActivity(intent);
	}

	private void showLoading()
	{
		// Keeps the dialog in mProgressDialog so that hideLoading can dismiss it.
		mProgressDialog = Utils.showProgressDialog(this);
	}

	/**
	 * hideLoading:关闭loading
	 */
	protected void hideLoading()
	{
		if (mProgressDialog != null)
		{
			mProgressDialog.dismiss();
			// Clearing the field makes a second hideLoading call do nothing.
			mProgressDialog = null;
		}
	}
}

/*
 * Shows one topic as a paged, pull-to-refresh list of replies, headed by a synthetic row built
 * from the TopicListModel passed in the intent. onCreate reads the extras and builds that header
 * row. onResume, which also runs on first launch, resets to page 0 and loads the replies. Resume,
 * pull-to-refresh and load-more all share loadTopicData, where CurrentPage decides both the
 * request offset and whether the adapter is replaced or appended to. Tapping a reply opens
 * CommunityReplyTopicActivity with the topic id and that reply's floor number, and coming back
 * reloads from page 0 through onResume.
 */
package com.rendatia.pathfinder.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.community.TopicDetailAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.community.PostDetailsMode;
import com.rendatia.pathfinder.model.community.TopicListModel;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.widget.XPullToRefreshListView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/*** 
 * 描述:话题详情
 */
public class CommunityTopicDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, XPullToRefreshListView.IXListViewListener
{
	/** 上栏组件 */
	private LinearLayout mTopBar_LeftBtn;// 左按钮
	private TextView mTopBar_RightBtn;// 右按钮
	private TextView mTopBarTv;// text
	/** 自定义下拉刷新listView */
	private XPullToRefreshListView replyXListView;
	/** 原创重带回复适配器 */
	private TopicDetailAdapter mDetailAdapter;
	/**
	 * Rebuilt for each response, so it holds only the rows of the latest page, not the whole list.
	 */
	private List<PostDetailsMode> arrayList = new ArrayList<PostDetailsMode>();// 返回数据
	/** 上述控件内部组件 */
	private TextView topicDetail_title_tv; // 话题标题
	private LinearLayout topic_layout;//话题详情标题布局
	private TextView groupNameTV;//圈子名称
	private TextView replay_num;//回复数量
	private TopicListModel mTopicListModel;//列表点击后传来的模型
	/** 网络请求客户端 */
	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	private String topicID = "";
	private String groupID = "";
	private String groupNameStr = "";
	private int CurrentPage = 0;
	/**
	 * Page size, used both to compute the offset and to detect the last page.
	 */
	private Integer length = 10;
	/**
	 * Taken from the "TOPICLIST" extra and passed to both the adapter and the header row.
	 */
	private String flag ="";
	public static final String TITLE = "title";
	/**
	 * A PostDetailsMode reused as the first row; its fields carry topic data instead of post data,
	 * as set in onCreate.
	 */
	private PostDetailsMode topModel = new PostDetailsMode();
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_topicdetail_activity);
		if (getIntent().getExtras() != null)
		{
			mTopicListModel = (TopicListModel) getIntent().getExtras().getSerializable("TOPICLISTMODEL");
			flag = getIntent().getExtras().getString("TOPICLIST");
		}
		// Appending to "" turns the ids into strings. mTopicListModel is read without a null
		// check, so the "TOPICLISTMODEL" extra must be present.
		topicID += mTopicListModel.getId();
		groupID += mTopicListModel.getGroupId();
		groupNameStr = mTopicListModel.getGroupName();
		topModel.setCreatorFullName(groupNameStr);//设置圈名显示在顶部
		topModel.setCreatorUid(groupID);//设置圈id
		topModel.setReplyContent(topicID);//设置话题id
		topModel.setContent(mTopicListModel.getReplyTimes()+"");//设置该话题回复个数
		topModel.setReplyTime(mTopicListModel.getTitle());//话题标题
		topModel.setReplyUid(flag);//判断是否是精品
		findView();
		InitData();
		initXListView();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Returning from the reply screen lands here, so replies are reloaded from the first page
		// and load-more is turned back on.
		CurrentPage = 0;
		replyXListView.setPullLoadEnable(true);
		loadTopicData(topicID);
	}
	/*** 
	 * 描述:初始化各个控件
	 */
	private void findView()
	{
		mTopBarTv = (TextView) findViewById(R.id.community_TopBar_text);
		mTopBarTv.setVisibility(View.VISIBLE);
		mTopBarTv.setText("话题详情");
		mTopBar_LeftBtn = (LinearLayout) findViewById(R.id.community_TopBar_LeftBtn);
		mTopBar_RightBtn = (TextView) findViewById(R.id.community_TopBar_rightBtn);
		mTopBar_RightBtn.setText("回复");
		mTopBar_RightBtn.setVisibility(View.GONE);
	}
	/*** 
	 * 描述:设置控件并初始化其数据
	 */
	private void InitData()
	{
		mTopBar_LeftBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		mTopBar_RightBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent(CommunityTopicDetailActivity.this,CommunityReplyTopicActivity.class);
				intent.putExtra("TOPICID", topicID);
				//回复回复楼。  表示回复哪个楼主的回复，父回复Id
				intent.putExtra("REPLYFLOOR", "1");
				startActivity(intent);
			}	
		});
	}
	/*** 
	 * 描述:初始化下拉刷新ListView
	 */
	private void initXListView()
	{
		replyXListView = (XPullToRefreshListView) findViewById(R.id.reply_topicXListView);
		replyXListView.setVisibility(View.VISIBLE);
		replyXListView.setPullLoadEnable(true);
		mDetailAdapter = new TopicDetailAdapter(this,mTopicListModel.getTitle(),flag);
		replyXListView.setAdapter(mDetailAdapter);
		replyXListView.setXListViewListener(this);
		replyXListView.setOnItemClickListener(this);
	}
	/** 加载话题详细信息 */
	private void loadTopicData(String topicId) {
		showLoading();
		// Offset in rows: with length 10, page 0 starts at 0 and page 2 at 20.
		final Integer startIndex = CurrentPage * length;
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getPostDetails(length, startIndex, topicId),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response.flag == 0 && (!response.mainData.equals(""))) {
							Log.v("Json", response.mainData);
							JSONArray jsonArray;
							try {
								jsonArray = new JSONArray(response.mainData);
								// An empty array returns early, without touching the adapter or
								// disabling load-more.
								if (jsonArray.length() < 1) {
									hideLoading();
									return;
								}
								Gson gson = new Gson();
								arrayList = new ArrayList<PostDetailsMode>();
								// Only the first page gets the header row in front.
								if(CurrentPage == 0){
									arrayList.add(topModel);
								}
								// Parsing starts at index 1, so element 0 of every response is
								// skipped; on page 0 the header row takes its place.
								for (int i = 1; i < jsonArray.length(); i++) {
									String mObjString = jsonArray.getJSONObject(i).toString();
									PostDetailsMode mEntity = gson.fromJson(mObjString,
											PostDetailsMode.class);
									if (mEntity != null) {
										arrayList.add(mEntity);
									}
								}
								// Page 0 replaces the adapter's data; later pages append to it.
								if (CurrentPage == 0) {
									mDetailAdapter.setDataList(arrayList);
								} else {
									mDetailAdapter.addDataList(arrayList);
								}
								Log.v("size=",arrayList.size()+"   CurrentPage---"+CurrentPage+"    startIndex--"+startIndex);
								// Fewer rows than length ends paging. For example, page 0
								// returning 10 elements gives the header plus 9 rows, 10 in all,
								// and keeps load-more on. Page 1 returning 10 elements gives 9
								// rows and turns it off.
								if (arrayList.size() < length) {
									replyXListView.setPullLoadEnable(false);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Log.v("json-error",response.flag + "------"+ response.errorInfo);
						}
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
	@Override
	public String getFeedbackTitle()
	{
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		// Positions run one ahead of the adapter's data list, so position 1 is the header row
		// (data index 0) and opens nothing. Position 3 opens a reply to the floor of data index 2.
		if(position!=1){
			Intent intent=new Intent(CommunityTopicDetailActivity.this,CommunityReplyTopicActivity.class);
			intent.putExtra("TOPICID", topicID);
			//回复回复楼。  表示回复哪个楼主的回复，父回复Id
			intent.putExtra("REPLYFLOOR", ""+mDetailAdapter.getDataList().get(position-1).getFloorOrder());
			startActivity(intent);
		}
	}
	@SuppressWarnings("deprecation")
	private void showLoading() {
		mProgressDialog = Utils.showProgressDialog(this);
	}
	
	protected void hideLoading() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	@Override
	public void onRefresh()
	{
		CurrentPage = 0;
		replyXListView.setPullLoadEnable(true);
		// A fresh adapter drops the appended pages before page 0 is requested again.
		mDetailAdapter = new TopicDetailAdapter(this,mTopicListModel.getTitle(),flag);
		replyXListView.setAdapter(mDetailAdapter);
		loadTopicData(topicID);
		// onLoad runs as soon as the request is queued, so the refresh and load-more indicators
		// stop before the response arrives.
		onLoad();
	}
	/** 停止刷新、更新刷新时间 */
	private void onLoad() {
		replyXListView.stopRefresh();
		replyXListView.stopLoadMore();
		// Records the last refresh time in the device's locale format.
		replyXListView.setRefreshTime(""+ new Date().toLocaleString());
	}
	
	@Override
	public void onLoadMore()
	{
		// Advances the page before loading, so the offset moves forward by length rows.
		CurrentPage++;
		loadTopicData(topicID);
		onLoad();
	}
}

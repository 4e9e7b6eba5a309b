/*
 * Shows a group's topic list with a "new" tab and a "hot" tab whose day/week/month filter feeds
 * the request. The list pages ten topics at a time through pull-to-refresh and load-more. When
 * opened with the "joingroup" flag, the top-right button joins or quits the group; otherwise it
 * opens topic creation. All list loads share CurrentPage, hotOrNewStr and dayWeekMonthStr: every
 * reset sets the page to 0, installs a fresh adapter and calls loadTopicData, whose response
 * replaces page 0 or appends later pages. flagDel is shared by the membership check, join and quit
 * responses and the button click.
 */
package com.rendatia.pathfinder.activity.community;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.community.HotNewTopicAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.community.GroupListByTypeModel;
import com.rendatia.pathfinder.model.community.TopicListModel;
import com.rendatia.pathfinder.utilities.CommunityUtil;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.widget.XPullToRefreshListView;
import com.rendatia.pathfinder.widget.XPullToRefreshListView.IXListViewListener;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 圈子信息及话题列表
 */
public class CommunityTopicListActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, IXListViewListener {

	/**
	 * One client instance sends every request in this activity: topic list, membership check, join
	 * and quit.
	 */
	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	/**
	 * Set to 1 on the new tab and to 0 when a hot range is chosen.
	 */
	private int TOPIC_FLAG = 0;
	/**
	 * Zero-based page index; loadTopicData turns it into a start offset of CurrentPage * 10.
	 */
	private int CurrentPage = 0;
	private String groupId = "";
	private String groupName = "";
	private String flag = "";// "joingroup:以加入的圈子
	/**
	 * "del" means the user belongs to the group, so the right button asks to quit. "add" makes the
	 * button join. Only loadGetMyGroupData and the join and quit responses change it.
	 */
	private String flagDel = "add";
	/**
	 * Empty for the new tab, or "day", "week" or "month" for hot; sent together with hotOrNewStr
	 * on every list request.
	 */
	private String dayWeekMonthStr = "";
	private String hotOrNewStr = "new";
	/**
	 * Set to false when the server returns an empty array or a total count of zero.
	 */
	private boolean resume = true;
	/**
	 * Becomes "yes" when the user's group list contains groupId; loadGetMyGroupData then shows the
	 * quit button.
	 */
	private String isAdd = "no";
 /**
  * Topics parsed from the latest page response only, not the whole list.
  */
 private ArrayList<TopicListModel> mData = null;
 
	private LinearLayout mTopBar_LeftBtn;
	// 添加话题
	private TextView mTopBar_RightBtn;
	private TextView mTopBarTv;
	private TextView topiclist_bar_hot_tv;
	private TextView topiclist_bar_new_tv;
	private TextView topiclist_bar_hot_day;
	private TextView topiclist_bar_hot_week;
	private TextView topiclist_bar_hot_month;
	private RelativeLayout topiclist_bar_hot_Layout;
	private TextView topiclist_bar_tab_newline;
	private TextView topiclist_bar_tab_hotline;
	/**
	 * Overlay whose tap closes the hot range picker.
	 */
	private TextView touming_Layout;

	private XPullToRefreshListView topicXListView;
	/**
	 * Replaced with a new instance on every reset rather than cleared, so old rows vanish at once.
	 */
	private HotNewTopicAdapter mTopicAdapter;

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_topiclist_activity);
		// Extras must be read before findView, because findView uses groupName and flag to set the
		// title and right button.
		if (getIntent().getExtras() != null) {
			groupId = getIntent().getExtras().getString("GROUPID");
			groupName = getIntent().getExtras().getString("GROUPNAME");
			flag = getIntent().getExtras().getString("FLAGING");
		}
		// findView must run before InitData, which attaches listeners to the views it looks up.
		findView();
		InitData();
		if (flag.equals("joingroup")) {// "joingroup:以加入的圈子
			// 获取我加入的圈子信息
			loadGetMyGroupData();
		}

		// The list and adapter must exist before loadTopicData, whose callback fills mTopicAdapter
		// and toggles load-more on topicXListView.
		initXListView();
		setSelectView(topiclist_bar_new_tv, topiclist_bar_tab_newline);
		loadTopicData(hotOrNewStr, dayWeekMonthStr);
	}

	private void initXListView() {
		topicXListView = (XPullToRefreshListView) this
				.findViewById(R.id.topicXListView);
		topicXListView.setPullLoadEnable(true);

		mTopicAdapter = new HotNewTopicAdapter(this);
		topicXListView.setAdapter(mTopicAdapter);
		topicXListView.setXListViewListener(this);
		topicXListView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void findView() {
		mTopBarTv = (TextView) findViewById(R.id.community_TopBar_text);
		mTopBarTv.setVisibility(View.VISIBLE);
		// An empty group name falls back to the generic "topics" title.
		if (groupName.equals("")) {
			mTopBarTv.setText("话题");
		} else {
			mTopBarTv.setText(groupName);
		}

		mTopBar_LeftBtn = (LinearLayout) findViewById(R.id.community_TopBar_LeftBtn);
		mTopBar_RightBtn = (TextView) findViewById(R.id.community_TopBar_rightBtn);

		// Outside joingroup mode the right button shows the create-topic icon. In joingroup mode
		// its icon is set later by the membership check.
		if (!flag.equals("joingroup")) {// "joingroup:以加入的圈子
			mTopBar_RightBtn.setBackgroundResource(R.drawable.community_top_created_btn);
			mTopBar_RightBtn.setText("");
		}

		topiclist_bar_new_tv = (TextView) findViewById(R.id.topiclist_bar_new_tv);
		topiclist_bar_new_tv.setOnClickListener(this);

		topiclist_bar_hot_tv = (TextView) findViewById(R.id.topiclist_bar_hot_tv);
		topiclist_bar_hot_tv.setOnClickListener(this);

		topiclist_bar_hot_Layout = (RelativeLayout) findViewById(R.id.topiclist_bar_hot_Layout);

		topiclist_bar_hot_day = (TextView) findViewById(R.id.topiclist_bar_hot_day);
		topiclist_bar_hot_day.setOnClickListener(this);

		topiclist_bar_hot_week = (TextView) findViewById(R.id.topiclist_bar_hot_week);
		topiclist_bar_hot_week.setOnClickListener(this);

		topiclist_bar_hot_month = (TextView) findViewById(R.id.topiclist_bar_hot_month);
		topiclist_bar_hot_month.setOnClickListener(this);

		// The day/week/month picker stays hidden until the hot tab is tapped.
		topiclist_bar_hot_Layout.setVisibility(View.GONE);

		topiclist_bar_tab_newline = (TextView) findViewById(R.id.topiclist_bar_tab_newline);
		topiclist_bar_tab_hotline = (TextView) findViewById(R.id.topiclist_bar_tab_hotline);
		touming_Layout = (TextView) findViewById(R.id.touming_Layout);
	}

	/**
	 * Clears the highlight and underline of both tabs, then marks the given tab and line, so
	 * exactly one tab looks selected.
	 */
	protected void setSelectView(TextView mText, TextView mline) {

		setUnSelectColor(topiclist_bar_new_tv);
		setUnSelectColor(topiclist_bar_hot_tv);

		setUnSelectbgColor(topiclist_bar_tab_newline);
		setUnSelectbgColor(topiclist_bar_tab_hotline);

		setSelectColor(mText);
		setSelectbgColor(mline);
	}

	private void InitData() {
		mTopBar_LeftBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// The right button does one of three things: quit after confirmation when flagDel is
		// "del", join directly, or open topic creation for this group outside joingroup mode.
		mTopBar_RightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (flag.equals("joingroup")) {// "joingroup:以加入的圈子
					if (flagDel.equals("del")) {
						AlertDialog.Builder mBuilder = new AlertDialog.Builder(
								CommunityTopicListActivity.this);
						mBuilder.setTitle("提示");
						mBuilder.setMessage("是否退出该圈子！");
						mBuilder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// The quit request runs only after the user confirms; the
										// negative button just closes the dialog.
										loaddroupOutGroup(groupId);
									}
								});

						mBuilder.setNegativeButton("取消", null);
						mBuilder.create().show();
					} else {
						loadjoinInGroup(groupId);
					}

				} else {
					Intent intent = new Intent(
							CommunityTopicListActivity.this,
							CommunityCreateTopicActivity.class);
					intent.putExtra("GROUPID", groupId);
					startActivity(intent);
				}
			}
		});

		touming_Layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				topiclist_bar_hot_Layout.setVisibility(View.GONE);

			}
		});

	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		// The new tab resets paging and the adapter, then loads page 0 with an empty range.
		if (id == R.id.topiclist_bar_new_tv) {
			topiclist_bar_hot_Layout.setVisibility(View.GONE);
			setSelectView(topiclist_bar_new_tv, topiclist_bar_tab_newline);

			TOPIC_FLAG = 1;
			CurrentPage = 0;
			topicXListView.setPullLoadEnable(true);
			mTopicAdapter = new HotNewTopicAdapter(this);
			topicXListView.setAdapter(mTopicAdapter);
			setSelectView(topiclist_bar_new_tv);
			hotOrNewStr = "new";
			dayWeekMonthStr = "";
			loadTopicData(hotOrNewStr, dayWeekMonthStr);
		} else if (id == R.id.topiclist_bar_hot_tv) {
			setSelectView(topiclist_bar_hot_tv, topiclist_bar_tab_hotline);

			topiclist_bar_hot_Layout.setVisibility(View.VISIBLE);
			setSelectView(topiclist_bar_hot_tv);
		} else if (id == R.id.topiclist_bar_hot_day) {
			setSelectHot("day");
		} else if (id == R.id.topiclist_bar_hot_week) {
			setSelectHot("week");
		} else if (id == R.id.topiclist_bar_hot_month) {
			setSelectHot("month");
		}
	}

	/**
	 * Example: tapping week sets hotOrNewStr "hot" and dayWeekMonthStr "week", and requests offset
	 * 0. Later refreshes and load-more reuse those values.
	 */
	private void setSelectHot(String dayWeekMonth) {
		TOPIC_FLAG = 0;
		CurrentPage = 0;
		topicXListView.setPullLoadEnable(true);
		mTopicAdapter = new HotNewTopicAdapter(this);
		topicXListView.setAdapter(mTopicAdapter);
		topiclist_bar_hot_Layout.setVisibility(View.GONE);
		hotOrNewStr = "hot";
		dayWeekMonthStr = dayWeekMonth;
		loadTopicData(hotOrNewStr, dayWeekMonthStr);
	}

	protected void setSelectView(TextView mText) {
		setUnSelectColor(topiclist_bar_hot_tv);
		setUnSelectColor(topiclist_bar_new_tv);
		setSelectColor(mText);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(CommunityTopicListActivity.this,
				CommunityTopicDetailActivity.class);
		// 列表带有下拉刷新头部，位置需减一
		intent.putExtra("TOPICLISTMODEL",
				(Serializable) mTopicAdapter.getAllDate().get(arg2 - 1));
		intent.putExtra("TOPICLIST", "topictlist");
		intent.putExtra("title", mTopicAdapter.getAllDate().get(arg2 - 1)
				.getTitle());
		startActivity(intent);
	}

	/**
	 * 获取话题列表信息
	 */
	protected void loadTopicData(String hotOrNew, String dayWeekMonth) {
		showLoading();
		// Example: CurrentPage 2 gives startIndex 20, asking for topics 21 to 30.
		int startIndex = CurrentPage * 10;
		String tag = "";
		String type = "forum";
		mAsyncHttpClient.post(
				this,
				NetLayerConfigParams.BASE_URL,
				null,
				RequestParamsHelper.getTopicList(10, startIndex, groupId, tag,
						hotOrNew, dayWeekMonth, type),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// Only flag 0 with a non-empty payload is parsed; any other response is
						// just logged before the dialog is hidden.
						if (response.flag == 0 && !response.mainData.equals("")) {
							Log.v("json", response.mainData);
							try {
								JSONArray arr = new JSONArray(response.mainData);
								// An empty array leaves the list as it is and returns early, after
								// dismissing the dialog itself.
								if(arr.length() < 1){
									hideLoading() ;
									resume=false;
									return;
								}
								// 第一项为总数，其余为话题
								int count = arr.getJSONObject(0).getInt("count");
								Gson gson = new Gson();
								mData = new ArrayList<TopicListModel>();
								// Index 0 holds the count, so topics start at index 1. Example: an
								// array of 1 + 7 items yields 7 topics.
								for (int i = 1; i < arr.length(); i++) {
									String mObjString = arr.getJSONObject(i)
											.toString();
									TopicListModel mEntity = gson.fromJson(
											mObjString, TopicListModel.class);
									// Entries that Gson maps to null are skipped, so mData may
									// hold fewer items than the array.
									if (mEntity != null) {
										mData.add(mEntity);
									}
								}
								
								// Page 0 replaces the adapter's data; any later page appends to
								// it.
								if (CurrentPage == 0) {
									mTopicAdapter.setAllDate(mData);
								} else {
									mTopicAdapter.addAllDate(mData);
								}
								Log.v("size=", mData.size() + "   CurrentPage---"
										+ CurrentPage + "    startIndex--"
										+ startIndex);
								// A short page means no more data. Example: 7 topics disable
								// load-more, while exactly 10 keep it on.
								if ( mData.size() < 10 ) {
									topicXListView.setPullLoadEnable(false);
								} 
								// When count is zero, hideLoading runs here and again below. The
								// second call does nothing because the first one nulls
								// mProgressDialog.
								if(count == 0){
									resume=false;
									hideLoading() ;
									Toast.makeText(CommunityTopicListActivity.this, "暂无最新话题", Toast.LENGTH_SHORT).show() ;
								}
							} catch (JSONException e) {
								// On a parse failure the list keeps its previous contents.
								e.printStackTrace();
							}
						} else {
							Log.v("json-error",
									response.flag + "------"
											+ response.errorInfo);
						}
						// The error callbacks below also dismiss the dialog, so it closes on every
						// outcome except when a callback throws.
						hideLoading();
					}

					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading();
					};

					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideLoading();
					};

				});
	}

	/***
	 * 加入圈子
	 */
	protected void loadjoinInGroup(String groupId) {
		showLoading();
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.joinInGroup(groupId),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {

					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response == null) {
							Log.v("return", "null");
						} else {
							// 加入圈子成功
							if (response.flag == 0) { 
								Log.v("json-error", response.flag + "------"
										+ response.errorInfo);
								Toast.makeText(CommunityTopicListActivity.this,"成功加入该圈子", Toast.LENGTH_LONG).show();
								mTopBar_RightBtn.setBackgroundResource(R.drawable.community_top_delete_btn);
								mTopBar_RightBtn.setText("");
								flagDel = "del";
							} else {
								// The server's error text is shown; appending "" prints "null"
								// when errorInfo is missing.
								Toast.makeText(CommunityTopicListActivity.this,
										response.errorInfo + "",
										Toast.LENGTH_LONG).show();
							}
						}
						hideLoading();
					}

					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading();
					};

					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideLoading();
					};

				});
	}

	/**
	 * 显示正在加载对话框
	 */
	private void showLoading() {
		// Keeps the dialog in mProgressDialog so hideLoading can dismiss it.
		mProgressDialog = Utils.showProgressDialog(this);
	}

	/**
	 * 使加载对话框消失
	 */
	protected void hideLoading() {
		// The null check and reset make repeated calls harmless.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();// 使对话框消失
			mProgressDialog = null;
		}
	}

	@Override
	public void onRefresh() {
		// Goes back to page 0 with the current tab and range, and installs an empty adapter before
		// reloading.
		CurrentPage = 0;
		topicXListView.setPullLoadEnable(true);
		mTopicAdapter = new HotNewTopicAdapter(this);
		topicXListView.setAdapter(mTopicAdapter);
		loadTopicData(hotOrNewStr, dayWeekMonthStr);
		// post returns before the response arrives, so the refresh header stops before the new
		// data is shown.
		onLoad();
	}

	private void onLoad() {
		topicXListView.stopRefresh();
		topicXListView.stopLoadMore();
		// Labels the last refresh with the current time in locale format.
		topicXListView.setRefreshTime("" + (new Date()).toLocaleString());
	}

	@Override
	public void onLoadMore() {
		// Example: from page 0 this requests offset 10, and the result is appended.
		CurrentPage += 1;
		loadTopicData(hotOrNewStr, dayWeekMonthStr);
		onLoad();
	}

	protected void loadGetMyGroupData() {

		// The current time is sent as the end time of the user's group list query.
		String endTime = CommunityUtil.getCurDateTime();

		// Unlike the list and join requests, this membership check shows no loading dialog.
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getMyGroup(endTime),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {
					protected void onSuccess(int statusCode, ReturnInfo response) {
						if (response.flag == 0 && !response.mainData.equals("")) {
							Log.v("json", response.mainData);
							try {
								JSONArray arr = new JSONArray(response.mainData);
								Gson gson = new Gson();
								ArrayList<GroupListByTypeModel> mData = new ArrayList<GroupListByTypeModel>();
								for (int i = 0; i < arr.length(); i++) {
									String mObjString = arr.getJSONObject(i)
											.toString();
									GroupListByTypeModel mEntity = gson
											.fromJson(mObjString,
													GroupListByTypeModel.class);
									// The group id is compared as a string, so a numeric id 12
									// matches groupId "12".
									if (groupId.equals(mEntity.getGroupId() + "")) {
										isAdd = "yes";
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Log.v("json-error",
									response.flag + "------"
											+ response.errorInfo);
						}
						// The button is chosen after every success callback, including a flagged
						// or empty response. Then isAdd usually keeps "no" and the add button
						// appears.
						if (isAdd.equals("yes")) {
							mTopBar_RightBtn.setBackgroundResource(R.drawable.community_top_delete_btn);
							mTopBar_RightBtn.setText("");
							flagDel = "del";
						} else {
							mTopBar_RightBtn.setBackgroundResource(R.drawable.community_top_add_btn);
							mTopBar_RightBtn.setText("");
							flagDel = "add";
						}
					}

					// Errors only reach the base handler, so the right button keeps the look
					// findView gave it.
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);

					};

					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);

					};
				});
	}

	/***
	 * 退出圈子
	 */
	protected void loaddroupOutGroup(String groupId) {
		// Like the membership check, quitting shows no loading dialog.
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.droupOutGroup(groupId + ""),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {

					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response == null) {
							Log.v("return", "null");
						} else {
							// On success the button becomes the join button and flagDel returns to
							// "add".
							if (response.flag == 0) {// 退出圈子成功
								Log.v("json-error", response.flag + "------"
										+ response.errorInfo);
								Toast.makeText(CommunityTopicListActivity.this,
										"成功退出该圈子", Toast.LENGTH_LONG).show();
								mTopBar_RightBtn.setBackgroundResource(R.drawable.community_top_add_btn);
								mTopBar_RightBtn.setText("");
								flagDel = "add";
							} else {
								Toast.makeText(CommunityTopicListActivity.this,
										response.errorInfo + "",
										Toast.LENGTH_LONG).show();
							}
						}
					}

					// Failures change neither flagDel nor the button, so the user can try again.
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);

					};

					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);

					};
				});
	}

}

/*
 * Runs the community screen: a bar of three tabs, each of which puts a fragment into one shared
 * content container through a fragment transaction. The first tab shows a followed-experts
 * fragment, the second a topic-list fragment in hot or new mode, and the third a group fragment.
 * The integer TOPIC_FLAG, set by the click handlers, is passed to the topic or group fragment when
 * it is built. A pull-to-refresh list loads topics ten per page with an asynchronous HTTP post,
 * fills its adapter and saves the rows to a local database. Two popups switch the hot/new mode or
 * open the add and department screens, and preference keys "forum" and "attention" hold the last
 * request end times.
 */
package com.rendatia.pathfinder.activity.community;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bh.test.activity.TabBaseActivity;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.expert.DepartmentPageActivity;
import com.rendatia.pathfinder.adapter.community.HotNewTopicAdapter;
import com.rendatia.pathfinder.adapter.community.MyGroupAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.community.CommounityMyGroupFragment;
import com.rendatia.pathfinder.fragments.community.TopictListFragment;
import com.rendatia.pathfinder.fragments.expert.ExpertConcernFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.community.MyGroupListModel;
import com.rendatia.pathfinder.model.community.TopicListModel;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.utilities.CommunityUtil;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.widget.XPullToRefreshListView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the item-click and refresh listener of the pull-to-refresh topic list.
 * Item clicks open a topic detail, and refresh or load-more drive paged loading through
 * loadTopicData.
 */
public class CommunityActivity extends TabBaseActivity implements
		AdapterView.OnItemClickListener, XPullToRefreshListView.IXListViewListener {
	/**
	 * One client instance serves both the topic request and the group request, with this activity
	 * passed as the request context.
	 */
	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(); // 网络请求类

	private TextView mHotTopicTV, mNewTopicTV, mMyGroupTV;// 热门，最新，我的圈子UI

	private TextView community_bar_tab_line, community_bar_tab_line2,
			community_bar_tab_line3;// 热门，新话题，我的圈子下方的线

	private SharedPreferencesUtils sharePre;

	private RelativeLayout community_myGroupLayout;// 圈子列表布局

	private GridView community_myGroup;// 圈子列表

	private TopicListModel mListModel;// 热门话题加载请求参数Model

	private MyGroupAdapter mMyGroupAdapter;// 我的圈子列表适配器

	PopupWindow add_pop;

	private RelativeLayout community_add_myGroup_Layout;// 创建一个圈子布局

	private Dialog mProgressDialog;

	/**
	 * Holds 0 for hot, 1 for new or 3 for groups, as set by the click handlers and the popup. Its
	 * value at the moment a fragment is built is what that fragment receives.
	 */
	private int TOPIC_FLAG = 0;// 所有的更多圈子显示标示
	/**
	 * Zero-based page index. The request offset is CurrentPage times 10, so page 2 starts at item
	 * 20. onRefresh resets it to 0 and onLoadMore raises it.
	 */
	private int CurrentPage = 0;

	FragmentManager fragmentManager;

	private XPullToRefreshListView topicXList;// 刷新列表

	private boolean isLogin = true;// 判断用户是否已登录

	private HotNewTopicAdapter mTopicAdapter;// 热门话题列表适配器

	/**
	 * Private and never reassigned in this class, so every topic request sends "hot" and every
	 * parsed model is tagged with it.
	 */
	private String hotOrNew = "hot";// 请求话题HOT参数
	private String dayWeekMonth = "month";// 请求话题DATA参数

	private String userNameString = "";// 用户名

	private TextView community_top_group_rightBtn;// 创建群组TITLEBTN
	private TextView community_top_search_rightBtn;// 查找群组TITLEBTN

	/**
	 * Built during object construction, before onCreate runs, because it is a field initializer.
	 */
	private AssessDao operator = new AssessDao(getHelper());// 请求列表数据本地数据库操作类

	private ImageView community_bar_neworhot_select;// 新话题/热门话题数据展示标签切换箭头down和up

	PopupWindow new_hot_pop;// 展示热门新话题以及刷新热门最新按钮

	private String HOT_FLAG = "HOTFLAG";// 热门最新话题列表标示
	private String NEW_FLAG = "NEW_FLAG";// 热门最新话题列表标示
	/**
	 * Always holds either HOT_FLAG or NEW_FLAG and is compared with equals. It starts on NEW_FLAG
	 * and is flipped only by the hot/new popup item.
	 */
	private String isSelected = NEW_FLAG;// 默认最新话题列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findView must run before initXListView and InitData, because both of them use the views
		// it looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_activity);
		findView();
		initXListView();
		InitData();
		// 显示引导页
		isShowGuide();
		/*
		 * 默认显示热门和初次登录，判断用户是否已经登录
		 */
		if (validateUserState()) {
			// The first tab is selected and its fragment added only when validateUserState returns
			// true. Otherwise the container starts with no fragment until a tab is tapped.
			isLogin = false;
			setSelectView(mHotTopicTV, community_bar_tab_line);
			// Passes true so the fragment is added, not replaced, since the container is still
			// empty at startup.
			initConcernFragment(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 显示指南
	 */
	private void isShowGuide() {

		String className = CommunityActivity.class.getSimpleName();

		// The guide is shown only when guideCheck passes for this screen's simple class name.
		// hideGuideCheck is then called with the same key.
		if (SharedPreferencesUtils.guideCheck(CommunityActivity.this, className)) {
			guideDialog.show();
            setBackground(R.drawable.guide_community);
			SharedPreferencesUtils.hideGuideCheck(CommunityActivity.this, className);
		}

	};

	private void findView() {

		// 热门，新话题，我的圈子
		mHotTopicTV = (TextView) findViewById(R.id.community_bar_hottopic_tv);
		mNewTopicTV = (TextView) findViewById(R.id.community_bar_newtopic_tv);
		mMyGroupTV = (TextView) findViewById(R.id.community_bar_mygroup_tv);
		// 我的圈子下方线
		community_bar_tab_line = (TextView) findViewById(R.id.community_bar_tab_line);
		community_bar_tab_line2 = (TextView) findViewById(R.id.community_bar_tab_line2);
		community_bar_tab_line3 = (TextView) findViewById(R.id.community_bar_tab_line3);
		mListModel = new TopicListModel();

		community_top_group_rightBtn = (TextView) findViewById(R.id.community_top_group_rightBtn);

		// 我的圈子布局
		community_myGroupLayout = (RelativeLayout) findViewById(R.id.community_myGroupLayout);
		// The group layout starts hidden, and nothing in this class makes it visible again.
		community_myGroupLayout.setVisibility(View.GONE);
		// 我的圈子列表
		community_myGroup = (GridView) findViewById(R.id.community_myGroup);

		community_add_myGroup_Layout = (RelativeLayout) findViewById(R.id.community_add_myGroup_Layout);

		mMyGroupAdapter = new MyGroupAdapter(this);
		community_myGroup.setAdapter(mMyGroupAdapter);

		community_top_search_rightBtn = (TextView) findViewById(R.id.community_top_search_rightBtn);

		/*
		 * 获取SharePreferences中的医院名称，根据不同医院，改变头部颜色
		 */
		if (SharedPreferencesUtils.getHospitalName(this).equals(
				getResources().getString(R.string.sbnk_hospitalNames))) {
			findViewById(R.id.community_topbar_Layout).setBackgroundColor(
					getResources().getColor(R.color.prj_green_top_bar));
		} else if (SharedPreferencesUtils.getHospitalName(this).equals(
				getResources().getString(R.string.all_hospitalNames))) {
			findViewById(R.id.community_topbar_Layout).setBackgroundColor(
					getResources().getColor(R.color.prj_blue_top_bar));
		}

		community_bar_neworhot_select = (ImageView) findViewById(R.id.community_bar_neworhot_select);

	}

	private void initXListView() {

		topicXList = (XPullToRefreshListView) findViewById(R.id.Refresh_topic_XListView);
		topicXList.setVisibility(View.VISIBLE);
		mTopicAdapter = new HotNewTopicAdapter(this);
		// This adapter is swapped for a new instance on every refresh, so mTopicAdapter always
		// refers to the one the list currently shows.
		topicXList.setAdapter(mTopicAdapter);
		topicXList.setXListViewListener(this);
		topicXList.setOnItemClickListener(this);
	}

	private void InitData() {

		community_bar_neworhot_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only restyles the second tab and opens the hot/new popup under the arrow. The
				// fragment changes only when the popup item is tapped.
				setSelectView(mNewTopicTV, community_bar_tab_line2);
				iniPopupWindow(v);

			}
		});

		/*
		 * 关注列表点击
		 */
		mHotTopicTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setSelectView(mHotTopicTV, community_bar_tab_line);
				initConcernFragment(false);
			}
		});

		mNewTopicTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Maps the last popup choice to the flag, HOT_FLAG to 0 and anything else to 1.
				// With the default NEW_FLAG, tapping this tab builds the fragment with 1.
				if (isSelected.equals(HOT_FLAG)) {
					TOPIC_FLAG = 0;
				} else {
					TOPIC_FLAG = 1;
				}
				setSelectView(mNewTopicTV, community_bar_tab_line2);
				initHotNewFragments(false);
			}
		});

		mMyGroupTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setSelectView(mMyGroupTV, community_bar_tab_line3);
				// Set before initMyGroupFragments because that method reads the field when it
				// builds the fragment.
				TOPIC_FLAG = 3;
				initMyGroupFragments(false);
			}
		});

		community_top_group_rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				init_add_PopupWindow(arg0);
			}
		});

		community_add_myGroup_Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clears the saved tag list before opening group creation.
				SharedPreferencesUtils.saveTagList(CommunityActivity.this, "");
				Intent intent = new Intent(CommunityActivity.this,
						CommunityCreateGroupActivity.class);
				startActivity(intent);
			}
		});

		community_myGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CommunityActivity.this,
						CommunityTopicListActivity.class);
				// String concatenation turns the group id into a String extra. The grid position
				// indexes the adapter's data list directly.
				intent.putExtra(
						"GROUPID",
						""
								+ mMyGroupAdapter
										.getDataList().get(position)
										.getGroupId());
				intent.putExtra(
						"GROUPNAME",
						mMyGroupAdapter.getDataList().get(
								position).getGroupName());
				intent.putExtra("FLAGING", "createTopic");
				startActivity(intent);
			}

		});

		community_top_search_rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(CommunityActivity.this,
						CommunitySearchGroupActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * 用来页面跳转按钮以及热门，新话题，我的圈子显示
	 * 
	 * @param mText
	 *            所选中的文本
	 * @param mline
	 *            所选中的文本下方的线
	 */
	protected void setSelectView(TextView mText, TextView mline) {

		// Resets all three labels and lines first, then highlights only the chosen pair. The
		// search button is hidden only when the first tab's id matches.
		setUnSelectColor(mHotTopicTV);
		setUnSelectColor(mNewTopicTV);
		setUnSelectColor(mMyGroupTV);
		setUnSelectbgColor(community_bar_tab_line);
		setUnSelectbgColor(community_bar_tab_line2);
		setUnSelectbgColor(community_bar_tab_line3);

		setSelectColor(mText);
		setSelectbgColor(mline);

		if (mText.getId() == mHotTopicTV.getId()) {

			community_top_search_rightBtn.setVisibility(View.GONE);

		} else {
			community_top_search_rightBtn.setVisibility(View.VISIBLE);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(CommunityActivity.this,
				CommunityTopicDetailActivity.class);
		// Subtracts one from the list position before indexing the adapter data, so list position
		// 1 maps to the first item. The same model is sent under both "TOPICLISTMODEL" and
		// "title".
		intent.putExtra("TOPICLISTMODEL",
				(Serializable) mTopicAdapter.getAllDate().get(position-1));
		intent.putExtra("TOPICLIST", "other");
		intent.putExtra("title",
				(Serializable)mTopicAdapter.getAllDate().get(position-1));
		startActivity(intent);
	}


    public String getFeedbackTitle() {
        return null;
    }
	/**
	 * 初始化我的圈子列表
	 * 
	 * @param isAdd
	 *            true，有的话就添加，false，有的话就替换
	 */
	private void initMyGroupFragments(boolean isAdd) {
		// Falls back to the current time when no "forum" end time is stored. After the commit the
		// key is overwritten with the current time, so the next call passes this moment.
		String endTime = SharedPreferencesUtils.getHasUpgardeEndTime(
				getApplicationContext(), "forum");
		if (TextUtils.isEmpty(endTime)) {
			endTime = CommunityUtil.getCurDateTime();
		}

		fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		CommounityMyGroupFragment searchInfoFragment = CommounityMyGroupFragment
				.newInstance(TOPIC_FLAG, "", endTime);

		// Tab clicks always pass false, which replaces whatever fragment the container holds.
		if (isAdd) {
			fragmentTransaction.add(R.id.community_home_content_layout,
					searchInfoFragment);
		} else {
			fragmentTransaction.replace(R.id.community_home_content_layout,
					searchInfoFragment);
		}
		fragmentTransaction.commit();
		SharedPreferencesUtils.setHasUpgradeEndTime(this, "forum",
				CommunityUtil.getCurDateTime());
	}

	/**
	 * 初始化热门/最新话题列表，TOPIC_FLAG 为 0 时热门，为 1 时最新
	 * 
	 * @param isAdd
	 *            true，有的话就添加，false，有的话就替换
	 */
	private void initHotNewFragments(boolean isAdd) {
		fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		TopictListFragment searchInfoFragment = TopictListFragment
				.newInstance(TOPIC_FLAG, "");
		if (isAdd) {
			fragmentTransaction.add(R.id.community_home_content_layout,
					searchInfoFragment);
		} else {
			fragmentTransaction.replace(R.id.community_home_content_layout,
					searchInfoFragment);
		}

		fragmentTransaction.commit();
	}

	/**
	 * 初始化关注列表
	 */
	private void initConcernFragment(boolean isAdd) {
		// Records the "attention" time before the fragment is built, on every call including
		// startup.
		SharedPreferencesUtils.setHasUpgradeEndTime(this, "attention",
				CommunityUtil.getCurDateTime());

		fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		ExpertConcernFragment mExpertConcernFragment = new ExpertConcernFragment();

		if (isAdd) {
			fragmentTransaction.add(R.id.community_home_content_layout,
					mExpertConcernFragment);
		} else {
			fragmentTransaction.replace(R.id.community_home_content_layout,
					mExpertConcernFragment);
		}

		fragmentTransaction.commit();

	}

	/*************************************** 网络请求 *********************************************/
	/**
	 * 获取全部热门，最新话题列表 网络请求
	 * 
	 * @param dayWeekMonth
	 *            话题排行的时间范围参数
	 * @param isClear
	 *            从新加载true
	 */
	protected void loadTopicData(String dayWeekMonth, final boolean isClear) {
		// The request is sent only when validateUserState returns true. Otherwise the method just
		// sets isLogin and returns.
		if (!validateUserState()) {
			isLogin = true;
		} else {
			showLoading();
			// Ten items per page, so CurrentPage 3 asks for items starting at offset 30.
			int startIndex = CurrentPage * 10;
			String type = "forum";
			mAsyncHttpClient.post(
					this,
					NetLayerConfigParams.BASE_URL,
					null,
					RequestParamsHelper.getTopicList(10, startIndex, "", "",
							hotOrNew, dayWeekMonth, type),
					NetLayerConfigParams.CONTENT_TYPE,
					new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class) {
						@Override
						protected void onSuccess(int statusCode,
								ReturnInfo response) {
							super.onSuccess(statusCode, response);
							// The response counts as success only when flag is 0 and mainData is
							// not empty. Any other response is just logged with its flag and
							// errorInfo.
							if (response.flag == 0
									&& !response.mainData.equals("")) {
								Log.v("json", response.mainData);
								try {
									JSONArray arr = new JSONArray(
											response.mainData);
									// An empty array hides the loader and returns early. The
									// adapter, the database and load-more all stay unchanged.
									if (arr.length() < 1) {
										hideLoading();
										return;
									}
									Gson gson = new Gson();
									ArrayList<TopicListModel> mData = new ArrayList<TopicListModel>();
									for (int i = 1; i < arr.length(); i++) {
										JSONObject mObj = arr.getJSONObject(i);
										String mObjString = mObj.toString();
										TopicListModel mEntity = gson
												.fromJson(mObjString,
														TopicListModel.class);
										if (mEntity != null) {
											// Parsed models are tagged with hotOrNew before they
											// are stored. A null result from Gson is still added
											// to the list.
											mEntity.setHotOrNew(hotOrNew);
										}
										mData.add(mEntity);
									}
									// Page 0 replaces both the adapter rows and the saved local
									// list, while later pages append to both.
									if (CurrentPage == 0) {
										Log.v("cifer", " addAllDate "
												+ mData.size());
										mTopicAdapter.setAllDate(mData);
										// 热门或最新列表本地数据库存储
										operator.saveCommunityTopicList(
												getApplicationContext(), mData,
												hotOrNew);
									} else {
										Log.v("cifer", " addAllDate "
												+ mData.size());
										mTopicAdapter.addAllDate(mData);
										// 热门或最新列表本地数据库存储
										operator.addCommunityTopicList(
												getApplicationContext(), mData,
												hotOrNew);
									}

									// A page with fewer than 10 parsed items turns off load-more.
									// For example, 7 rows end paging until onRefresh turns it back
									// on.
									if (mData.size() < 10) {
										topicXList.setPullLoadEnable(false);
									}

								} catch (JSONException e) {
									// A JSON error is only printed, and execution still reaches
									// hideLoading below, so the overlay does not stay up.
									e.printStackTrace();
								}

							} else {
								Log.v("json-error", response.flag + "------"
										+ response.errorInfo);
							}
							hideLoading();
						}

						@Override
						public void onErrorCodeError(int errorCode,
								String errorMsg) {
							super.onErrorCodeError(errorCode, errorMsg);
							// Both error callbacks hide the overlay after the base handler runs,
							// matching the success path.
							hideLoading();
						}

						@Override
						public void onHttpError(int errorCode, String errorMsg) {
							super.onHttpError(errorCode, errorMsg);
							hideLoading();
						}
					});
		}
	}

	/**
	 * 获取我的圈子列表 网络请求
	 */
	protected void loadGetMyGroupData() {
		if (!validateUserState()) {
			// When validateUserState fails, only the flag and login marker change and no request
			// is made.
			TOPIC_FLAG = 3;
			isLogin = true;
		} else {
			String endTime = SharedPreferencesUtils.getHasUpgardeEndTime(
					getApplicationContext(), "forum");
			// Uses the same "forum" end time as initMyGroupFragments, with the current time as
			// fallback.
			if (TextUtils.isEmpty(endTime)) {
				endTime = CommunityUtil.getCurDateTime();
			}
			userNameString = GlobalParams.getInstance().getUser().getName();
			showLoading();
			mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
					RequestParamsHelper.getMyGroup(endTime),
					NetLayerConfigParams.CONTENT_TYPE, new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class) {
						@Override
						protected void onSuccess(int statusCode,
								ReturnInfo response) {
							super.onSuccess(statusCode, response);
							if (response.flag == 0
									&& !response.mainData.equals("")) {
								try {
									JSONArray arr = new JSONArray(
											response.mainData);
									Gson gson = new Gson();
									ArrayList<MyGroupListModel> mGroupData = new ArrayList<MyGroupListModel>();
									// Walks the array from last to first, so groups appear in
									// reverse of server order. Null parse results are skipped
									// here.
									for (int i = arr.length() - 1; i >= 0; i--) {
										JSONObject mObj = arr.getJSONObject(i);
										String mObjString = mObj.toString();
										MyGroupListModel mEntity = gson
												.fromJson(mObjString,
														MyGroupListModel.class);
										if (mEntity != null)
											mGroupData.add(mEntity);
									}
									// Replaces the whole group list with each successful response.
									mMyGroupAdapter.setDataList(mGroupData);

								} catch (JSONException e) {
									e.printStackTrace();
								}

							} else {
								Log.v("json-error", response.flag + "------"
										+ response.errorInfo);
							}
							hideLoading();
						}

						@Override
						public void onErrorCodeError(int errorCode,
								String errorMsg) {
							super.onErrorCodeError(errorCode, errorMsg);
							hideLoading();
						}

						@Override
						public void onHttpError(int errorCode, String errorMsg) {
							super.onHttpError(errorCode, errorMsg);
							hideLoading();
						}
					});
			// Runs right after the post is queued, not when the reply arrives, because the client
			// is asynchronous.
			SharedPreferencesUtils.setHasUpgradeEndTime(this, "forum",
					CommunityUtil.getCurDateTime());
		}
	}

	private void showLoading() {
		// Both requests share this single overlay, so the first request to finish hides it even if
		// another is still pending.
		findViewById(R.id.progress_frameLayout).setVisibility(View.VISIBLE);

	}

	protected void hideLoading() {
		findViewById(R.id.progress_frameLayout).setVisibility(View.GONE);

	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {

		// Resets paging and turns load-more back on, then installs a fresh adapter so the old rows
		// disappear before the new page arrives.
		CurrentPage = 0;
		topicXList.setPullLoadEnable(true);
		mTopicAdapter = new HotNewTopicAdapter(this);
		topicXList.setAdapter(mTopicAdapter);
		loadTopicData(dayWeekMonth, true);
		// onLoad runs as soon as the request is queued, so the refresh header stops without
		// waiting for the response.
		onLoad();
	}

	/**
	 * 更新时间等...
	 */
	private void onLoad() {
		topicXList.stopRefresh();
		topicXList.stopLoadMore();
		// The refresh label shows the current local date and time as a string.
		topicXList.setRefreshTime("" + new Date().toLocaleString());
	}

	/**
	 * 加载更多次时加载
	 */
	@Override
	public void onLoadMore() {
		// The page counter is raised before the request, so the offset moves forward by ten.
		CurrentPage++;
		loadTopicData(dayWeekMonth, false);
		onLoad();
	}

	@Override
	public void afterLoginSuccess() {
	}

	/**
	 * 热门最新选择PopupWindow
	 * 
	 * @param v
	 */
	private void iniPopupWindow(View v) {
		// The arrow points down while the popup is open, and both the dismiss listener and
		// dismissPop set it back up. A new popup is built on every call.
		community_bar_neworhot_select
				.setImageResource(R.drawable.arrow_down);
		View view = LayoutInflater.from(this).inflate(
				R.layout.community_pop_selected_item, null);
		new_hot_pop = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A background together with outside-touchable and focusable lets a touch outside the
		// popup close it.
		new_hot_pop.setBackgroundDrawable(new BitmapDrawable());
		new_hot_pop.setOutsideTouchable(true);
		new_hot_pop.setFocusable(true);
		this.getWindow().getDecorView();

		final TextView seleted_tv1 = (TextView) view
				.findViewById(R.id.seleted_tv1);
		// The popup item shows the mode that is not selected. With the default NEW_FLAG it shows
		// the hot-topic text.
		if (isSelected.equals(HOT_FLAG)) {
			seleted_tv1.setText(getString(R.string.community_bar_newtopic_text));
		} else {
			seleted_tv1.setText(getString(R.string.community_bar_hottopic_text));
		}
		new_hot_pop.showAsDropDown(v);

		seleted_tv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the mode and sets the matching flag. For example, NEW_FLAG becomes
				// HOT_FLAG with TOPIC_FLAG 0, and the fragment is then rebuilt with that flag.
				if (isSelected.equals(HOT_FLAG)) {
					isSelected = NEW_FLAG;
					TOPIC_FLAG = 1;
				} else {
					isSelected = HOT_FLAG;
					TOPIC_FLAG = 0;
				}
				// Swaps the texts of the popup item and the second tab, so the tab names the mode
				// just chosen and the item names the other one.
				String flagString = seleted_tv1.getText().toString();// 定义一个临时变量存储热门和最新
				seleted_tv1.setText(mNewTopicTV.getText().toString());
				mNewTopicTV.setText(flagString);
				initHotNewFragments(false);
				dismissPop();
			}
		});

		new_hot_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				community_bar_neworhot_select
						.setImageResource(R.drawable.arrow_up);
			}
		});

	}

	/**
	 * Builds a new popup on each tap with two actions. Each action starts its screen and then
	 * dismisses the popup.
	 */
	private void init_add_PopupWindow(View v) {

		View view = LayoutInflater.from(this).inflate(
				R.layout.community_activity_pop, null);
		add_pop = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		add_pop.setBackgroundDrawable(new BitmapDrawable());
		add_pop.setOutsideTouchable(true);
		add_pop.setFocusable(true);
		this.getWindow().getDecorView();

		TextView community_activity_pop_add = (TextView) view
				.findViewById(R.id.community_activity_pop_add);

		TextView community_activity_pop_myconcern = (TextView) view
				.findViewById(R.id.community_activity_pop_myconcern);
		add_pop.showAsDropDown(v);

		community_activity_pop_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CommunityActivity.this,
						CommunityGroupTypeActivity.class);
				startActivity(intent);
				add_pop.dismiss();
			}
		});

		community_activity_pop_myconcern
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CommunityActivity.this,
								DepartmentPageActivity.class);
						startActivity(intent);
						add_pop.dismiss();
					}
				});

		// Nothing runs on dismiss here, unlike the hot/new popup, which restores its arrow.
		add_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});

	}

	protected void dismissPop() {
		// Sets the arrow up before dismissing. The popup's dismiss listener sets it again, which
		// gives the same result.
		community_bar_neworhot_select
				.setImageResource(R.drawable.arrow_up);
		new_hot_pop.dismiss();
	}
}

/*
 * Shows the essays of one topic, identified by an id and a title from the launching intent, in a
 * pull-to-refresh list that loads pages from the server. Every request goes through loadData with
 * the current page. A successful response is parsed into mList and handed to the handler, which
 * appends that page to the adapter. After a refresh has cleared mAdapter, the handler instead
 * builds a new adapter holding only that page. A null mAdapter is thus the signal that the rows
 * must be replaced.
 */
package com.rendatia.pathfinder.activity.healtheducation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.healtheducation.HealthChannelListAdapter;
import com.rendatia.pathfinder.component.MarqueeText;
import com.rendatia.pathfinder.component.pullrefreshListview.PullRefreshAndLoadMoreListView;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.healthchannel.EssayList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题下所包含的list文章标题
 * 
 */
@SuppressLint("NewApi")
public class HealthChannelTopicListActivity extends BaseActivity {

	public static final String ID = "id";
	public static final String TITLE = "title";
	private HealthChannelListAdapter mAdapter = null;
	private List<EssayList> mList;
	private PullRefreshAndLoadMoreListView mListView;
	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	private String id;
	private String title;
	/**
	 * Zero-based page sent with each request; a refresh resets it to 0 and a load-more adds 1.
	 */
	private int CurrentPage = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取主专题id
		id = Integer.toString(getIntent().getIntExtra(ID, 0));
		title = getIntent().getStringExtra(TITLE);

		// The layout must be set before the title and list views are looked up.
		setContainer(R.layout.health_channel_topic_list);
		initTitleView();
		initLisView();
		loadData();
	}

	/**
	 * 设置标题
	 */
	private void initTitleView() {
		setTopBarColor(TopBarColors.BLUE);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		findViewById(R.id.prj_top_text).setVisibility(View.GONE);
		MarqueeText title = (MarqueeText) findViewById(R.id.prj_top_text_marquee);
		title.setVisibility(View.VISIBLE);
		// this.title refers to the field holding the intent's title, because the local MarqueeText
		// variable shadows it.
		title.setText(this.title);
	}

	/**
	 * 初始化listview
	 */
	private void initLisView() {
		mListView = (PullRefreshAndLoadMoreListView) findViewById(R.id.health_education_fragment_listview);
		// On the first load mAdapter is already set, so the handler appends page 0 to this empty
		// adapter instead of building a new one.
		mAdapter = new HealthChannelListAdapter(this);

		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});

		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clearing the adapter makes the handler build a fresh one, so the refreshed page
				// replaces the old rows instead of being appended to them.
				mAdapter = null;
				CurrentPage = 0;
				loadData();
			}
		});

		mListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				CurrentPage++;
				loadData();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public String getFeedbackTitle() {
		// Returns the class's simple name, "HealthChannelTopicListActivity".
		return getClass().getSimpleName();
	}

	/**
	 * 网络请求加载数据
	 */
	private void loadData() {

		showProgressDialog();

		mAsyncHttpClient
				.post(this,
						NetLayerConfigParams.BASE_URL,
						null,
						RequestParamsHelper
								.getHealthChannelSubTypeTopicListDetail(id, CurrentPage),
						NetLayerConfigParams.CONTENT_TYPE,
						new BaseHttpResponseHandler(ReturnInfo.class) {
							@Override
							protected void onSuccess(int statusCode,
									ReturnInfo response) {
								super.onSuccess(statusCode, response);
								mList = new ArrayList<EssayList>();

								Gson gson = new Gson();
								mList = gson.fromJson(response.mainData,
										new TypeToken<List<EssayList>>() {
										}.getType());

								// The list is applied through the handler, so the adapter updates
								// after these indicators end; handleMessage reads mList when it
								// runs, not when the message is sent.
								handler.sendEmptyMessage(0);
								mListView.onRefreshComplete();
								mListView.onLoadMoreComplete();
								hideProgressDialog();
							}

							@Override
							public void onErrorCodeError(int errorCode,
									String errorMsg) {
								super.onErrorCodeError(errorCode, errorMsg);
								// Errors only end the indicators and hide the dialog; mList and
								// the adapter are left as they were.
								mListView.onRefreshComplete();
								mListView.onLoadMoreComplete();
								hideProgressDialog();
							}

							@Override
							public void onHttpError(int errorCode,
									String errorMsg) {
								super.onHttpError(errorCode, errorMsg);
								mListView.onRefreshComplete();
								mListView.onLoadMoreComplete();
								hideProgressDialog();
							}
						});

	}

	/**
	 * Created during field initialization, so it is bound to the thread that constructs the
	 * activity and runs handleMessage there; the message code is not checked.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mAdapter == null) {
				mAdapter = new HealthChannelListAdapter(
						HealthChannelTopicListActivity.this);
				mListView.setAdapter(mAdapter);
				mAdapter.setAllDate(mList);
			} else {
				mAdapter.addAllDate(mList);
			}
		}
	};

}

/*
 * Fetches the event list in one request and shows it in a ListView, opening the detail screen for
 * a tapped row. loadData posts the request; on success the JSON in mainData is parsed with Gson
 * into entry and an empty message is sent to handler. handleMessage then calls initData, which
 * builds the adapter from entry and attaches the row click listener.
 */
package com.rendatia.pathfinder.activity.forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.forum.ForumEventAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.forum.ForumEventList;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

public class ForumEventActivity extends BaseActivity{
	
	private ListView mListView;
	private ForumEventAdapter mAdapter = null;
	private ForumEventList entry;
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_event_activity);
		findViews();
		loadData();
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	private void findViews() {
		mListView = (ListView) findViewById(R.id.forum_event_listview);
	}

	private void initData() {
		mAdapter = new ForumEventAdapter(ForumEventActivity.this,entry);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ForumEventActivity.this,ForumEventDetailActivity.class);
				// position indexes entry's data list directly, so the adapter rows must follow
				// that list's order; the row's id travels to the detail screen under its EVENTID
				// key.
				intent.putExtra(ForumEventDetailActivity.EVENTID, entry.getData().get(position).getId());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Created in a field initializer with no Looper argument, so it binds to the main thread's
	 * Looper and initData runs there.
	 */
	private Handler handler = new Handler(){
		 @Override
		public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 initData();
		}
	 };
	
	private void loadData() {
		showProgressDialog();
		//数据请求
		mAsyncHttpClient.post(ForumEventActivity.this, NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getEventList(null, null, (long)0, (long)1000, ""), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {    
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// This fresh object is replaced as soon as fromJson returns. entry must be
						// set before sendEmptyMessage so that handleMessage sees the parsed list.
						entry = new ForumEventList();
						Gson gson = new Gson();     
						entry = gson.fromJson(response.mainData, ForumEventList.class);
						handler.sendEmptyMessage(0);
						
						hideProgressDialog();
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

}

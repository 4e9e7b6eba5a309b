/*
 * Shows a list of forum events matching a search keyword passed in the fragment arguments.
 * onCreateView posts one request for that keyword. The success callback parses the reply into
 * entry and signals handler, which builds the adapter and click listener from entry, so the list
 * stays empty until a reply arrives. A tap opens the event detail screen with the id at that
 * position.
 */
package com.rendatia.pathfinder.fragments.forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.forum.ForumEventDetailActivity;
import com.rendatia.pathfinder.adapter.forum.ForumEventAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.forum.ForumEventList;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

/**
 * ClassName:ForumEventActivityFragment
 * Description:
 * 论坛活动列表
 */
public class ForumEventActivityFragment extends BaseFragment{

	/**
	 * Written by the network callback and read by initData and the item click listener; null until
	 * the first successful reply.
	 */
	private ForumEventList entry;
	private ListView mListView;
	private ForumEventAdapter mAdapter = null;
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	private String keyWords = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Requires arguments carrying FORUM_SEARCH_KEYWORDS; the value becomes the search name
		// sent by loadData.
		keyWords = bundle.getString("FORUM_SEARCH_KEYWORDS");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.forum_event_activity, null);

		findViews(view);
		// findViews must run first so that mListView is set by the time the reply reaches
		// initData.
		loadData(keyWords);
		return view;
	}	
	
	
	


	private void findViews(View view) {
		mListView = (ListView) view
				.findViewById(R.id.forum_event_listview);		


		
		
	}
	
	/**
	 * Moves the work that follows a reply into handleMessage, on the thread that created the
	 * fragment, where the ListView may be touched.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			
			initData();
		}
		
	};
	private void initData() {
		// A new adapter is built on each reply and wraps the whole parsed entry.
		mAdapter = new ForumEventAdapter(getActivity(),entry);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(),ForumEventDetailActivity.class);
				// The clicked position is used directly as an index into entry.getData(), so
				// adapter rows follow that list's order.
				intent.putExtra(ForumEventDetailActivity.EVENTID, entry.getData().get(arg2).getId());
				startActivity(intent);

				
			}
		});
	}


	private void loadData(String name) {
		// Posts the keyword as the event-list query with the fixed extra arguments 0 and 1000; the
		// reply body is read as a ReturnInfo.
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getEventList(name, null, (long) 0, (long) 1000,""),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						entry = new ForumEventList();
						Gson gson = new Gson();
						// Gson maps response.mainData straight onto ForumEventList, replacing the
						// object made on the line above.
						entry = gson.fromJson(response.mainData,ForumEventList.class);
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onErrorCodeError(int errorCode,
							String errorMsg) {
						// The error callbacks add nothing to the base handling, so no list is
						// shown after a failed request.
						super.onErrorCodeError(errorCode, errorMsg);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
					}

				});
	}
	
	
	
	
	
	
	
}

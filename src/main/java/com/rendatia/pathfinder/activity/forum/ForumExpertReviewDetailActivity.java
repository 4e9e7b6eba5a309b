/*
 * Lists the reviews for one user, whose id arrives in the Intent extra "uid". onCreate inflates
 * the layout, reads the id, sets up the list and its adapter, wires the title bar and then
 * requests the review list. The request is posted only once, at creation. When the reply has flag
 * 0 and non-empty mainData, the JSON array is parsed into entries and handed to the adapter
 * through resetData. Any other reply leaves the list as it was.
 */
package com.rendatia.pathfinder.activity.forum;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import java.util.List;

import com.bh.sydey.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendatia.pathfinder.model.forum.ForumExpertAssessEntry;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.forum.ForumExpertReviewDetailAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.loopj.android.http.AsyncHttpClient;

public class ForumExpertReviewDetailActivity extends BaseActivity{
	
	/**
	 * Key under which callers must put the user id in the Intent.
	 */
	public static final String UID = "uid";
	private ListView mListView;
	/**
	 * This activity creates its own client instead of taking one from getAsyncHttpClient as
	 * ForumExpertGroupMainActivity does.
	 */
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	private ForumExpertReviewDetailAdapter mAdapter;
	
	private String uid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.forum_expert_review_detail_activity);
		uid = getIntent().getStringExtra(UID);
		// findViews must run before the request so that mAdapter exists when the response arrives.
		findViews();
		initTitleView();
		loadGetAssessList(uid);
	}

	private void findViews(){
		mListView = (ListView)findViewById(R.id.forum_expert_review_detail_listview);
		mAdapter = new ForumExpertReviewDetailAdapter(getApplicationContext());
		mListView.setAdapter(mAdapter);
	}
	
	private void initTitleView() {
		TextView titleText = (TextView) findViewById(R.id.prj_top_text);
		titleText.setText("用户评论");
		LinearLayout back = (LinearLayout) findViewById(R.id.prj_top_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	//获取评价列表
	private void loadGetAssessList(String uid){
		mAsyncHttpClient.post(getApplicationContext(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getAssessList(uid), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// Both conditions are needed: a failure flag or an empty or null mainData
						// skips parsing and leaves the current rows in place.
						if (response.flag == 0 && !TextUtils.isEmpty(response.mainData)) {
							// The anonymous TypeToken keeps the generic element type, so Gson
							// builds ForumExpertAssessEntry objects rather than plain maps.
							List<ForumExpertAssessEntry> list = new Gson().fromJson(response.mainData,
									new TypeToken<List<ForumExpertAssessEntry>>() {}.getType());
							mAdapter.resetData(list);
						}
					}
					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
					}

				});
	}
	
	
	@Override
	public String getFeedbackTitle() {
		return null;
	}
}

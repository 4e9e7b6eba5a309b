/*
 * Shows the reviews of one forum group in a plain list. onCreate takes the group from the
 * FORUM_GROUPLISTBYTYPE_DATA extra, or an empty entry when the intent has no extras, then sets up
 * the title bar and adapter and makes a single request. loadGroupReviewList asks for up to 100
 * reviews, reverses their order and gives them, with the total, to the adapter. A failure flag or
 * empty data shows the server's errorInfo in a toast.
 */
package com.rendatia.pathfinder.activity.forum;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.forum.ForumUserReviewListAdapter;
import com.rendatia.pathfinder.constant.Constant;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.forum.ForumGroupListEntry;
import com.rendatia.pathfinder.model.forum.ForumGroupReviewListChild;
import com.rendatia.pathfinder.model.forum.ForumGroupReviewListModel;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

public class ForumUserReviewListActivity extends BaseActivity {

	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	private ForumUserReviewListAdapter mListAdapter;
	private ForumGroupReviewListModel mGroupReviewListModel;
	private ListView listView;
	private TextView titleText;
	private ForumGroupListEntry groupListData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_expertgroup_topiclist_fragment);

		View reviewLayoutView = findViewById(R.id.review_layout);
		reviewLayoutView.setVisibility(View.VISIBLE);
		// Without extras an empty ForumGroupListEntry is used, so getType and getGroupId below
		// depend on that entry's defaults.
		if (getIntent().getExtras() != null) {
			groupListData = (ForumGroupListEntry) getIntent().getExtras()
					.getSerializable("FORUM_GROUPLISTBYTYPE_DATA");
		} else {
			groupListData = new ForumGroupListEntry();
		}
		InitTitle();
		listView = (ListView) findViewById(R.id.forum_expertgroup_new_listview);
		mListAdapter = new ForumUserReviewListAdapter(this);
		listView.setAdapter(mListAdapter);

		loadGroupReviewList();
	}

	private void InitTitle() {
		setTopBarColor(TopBarColors.BLUE);
		titleText = (TextView) this.findViewById(R.id.prj_top_text);
		titleText.setText("评论列表");

		LinearLayout back = (LinearLayout) this.findViewById(R.id.prj_top_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void loadGroupReviewList() {
		// Only one page is requested: start 0, at most 100 reviews, with order value "1".
		Long startIndex = 0L;
		Long length = 100L;
		String userTypeStr = "";
		String orderByStr = "1";

		// Doctor groups send user type "2", and every other type sends an empty filter. getType is
		// dereferenced here, so the entry's type must not be null.
		if (groupListData.getType().equals("doctor")) {
			userTypeStr = "2";
		} else {
			userTypeStr = "";
		}
		showProgressDialog();

		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getGroupReviewList(userTypeStr,
						groupListData.getGroupId(), orderByStr, null,
						startIndex, length), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideProgressDialog();
						// A null response is only logged in debug mode, and the list keeps its
						// current content.
						if (response == null) {
							if (Constant.DEBUG_MODE) {
								Log.v("return", "null");
							}

						} else {
							// Success needs flag 0 and mainData that is neither empty nor "[]". An
							// empty review list therefore shows errorInfo in a toast instead of
							// clearing the list.
							if (response.flag == 0
									&& !response.mainData.equals("")
									&& !response.mainData.equals("[]")) {

								if (Constant.DEBUG_MODE) {
									Log.v("http_success", response.mainData);
								}
								mGroupReviewListModel = new ForumGroupReviewListModel();
								Gson gson = new Gson();
								ForumGroupReviewListModel mModel = new ForumGroupReviewListModel();
								mModel = gson.fromJson(response.mainData,
										ForumGroupReviewListModel.class);
								// The server order is reversed; for example, [a, b, c] becomes [c,
								// b, a]. A fresh model holds the reversed list and the original
								// total, and its list is what the adapter receives.
								int size = mModel.getData().size();
								ArrayList<ForumGroupReviewListChild> data = new ArrayList<ForumGroupReviewListChild>();
								
								//调转listView顺序
								for(int i=0;i<size;i++){
									data.add(mModel.getData().get(size - i - 1));
								}

								mGroupReviewListModel.setTotal(mModel.getTotal());
								mGroupReviewListModel.setData(data);
								mListAdapter
										.setAllListDatas(mGroupReviewListModel
												.getData());

							} else {
								if (Constant.DEBUG_MODE) {
									Log.v("json-error", response.flag + "------"
											+ response.errorInfo);
								}
								Toast.makeText(ForumUserReviewListActivity.this,
										response.errorInfo, Toast.LENGTH_SHORT)
										.show();
							}
						}

					}

					// On error codes and HTTP failures only the dialog is hidden here, and the
					// list is left as it was.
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

	@Override
	public String getFeedbackTitle() {
		return null;
	}

}

/*
 * Circle-list variant of ForumCircleExpertListActivity. It builds the request from the name, type,
 * group-type and circle-sort filters and titles the screen with the group type, or with a default
 * when that is empty. The handler parses mainData as a JSON array of ForumGroupListEntry into
 * GroupData, builds the group adapter and dismisses the progress dialog on every outcome.
 */
package com.rendatia.pathfinder.activity.forum;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.forum.ForumGroupListEntry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ForumGroupListActivity extends ForumCircleExpertListActivity{
	
	
	@Override
	public RequestParams getExpertList() {
		return RequestParamsHelper.getForumCircleListData(name, type, groupType, orderBy_circle);
	}
	
	@Override
	public String tiltle() {
		// An empty groupType gives the default circle-list title.
		return groupType.equals("")? "圈子列表":groupType;
	}
	
	@Override
	public int arrangeLayout() {
		return R.layout.forum_expert_arrange_module;
	}
	
	@Override
	public BaseActivity.BaseHttpResponseHandler getHandler() {
		BaseActivity.BaseHttpResponseHandler retHandler = new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class) {
			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);
				try {
					Gson gson = new Gson();				
			    	Type type = new TypeToken<List<ForumGroupListEntry>>() {}.getType();
			    	// If fromJson on the next line throws, GroupData keeps this empty list and
			    	// buildGroupListAdapter is skipped.
			    	GroupData = new ArrayList<ForumGroupListEntry>();
			    	GroupData = gson.fromJson(response.mainData, type);
					buildGroupListAdapter();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after the try block, so the dialog closes even when parsing fails.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}

			@Override
			public void onErrorCodeError(int errorCode, String errorMsg) {
				super.onErrorCodeError(errorCode, errorMsg);
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}

			@Override
			public void onHttpError(int errorCode, String errorMsg) {
				super.onHttpError(errorCode, errorMsg);
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		};
		return retHandler;
	}
	
}

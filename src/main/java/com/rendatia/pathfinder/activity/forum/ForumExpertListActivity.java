/*
 * Expert-list variant of ForumCircleExpertListActivity that supplies the hooks the base class
 * calls. These are the request parameters, the title, the sort-bar layout and the response
 * handler. The handler parses mainData into a ForumCircleExpertEntity, shows a toast when the
 * total is zero, builds the list adapter and then dismisses the progress dialog.
 */
package com.rendatia.pathfinder.activity.forum;

import android.os.Bundle;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.forum.ForumCircleExpertEntity;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

public class ForumExpertListActivity extends ForumCircleExpertListActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public RequestParams getExpertList() {
		// Uses the base class's sort, name and department filters; the other arguments are fixed.
		return RequestParamsHelper.getForumExpertListData(orderBy_expert, "2", name, null, department, null, null);
	}
	
	@Override
	public String tiltle() {
		// An empty department gives the default hot-experts title; otherwise the department name
		// becomes the title.
		return department.equals("")? "热门专家":department;
	}
	
	@Override
	public int arrangeLayout() {
		return R.layout.forum_circle_arrange_module;
	}
	
	@Override
	public BaseActivity.BaseHttpResponseHandler getHandler() {
		BaseActivity.BaseHttpResponseHandler retHandler = new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class) {
			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);
				// Parse or adapter errors are caught and printed, so the dialog dismissal below
				// still runs.
				try {
					Gson gson = new Gson();				
					mData = gson.fromJson(response.mainData, ForumCircleExpertEntity.class);
					// A zero total still builds the adapter, so the list shows the empty result
					// after the toast.
					if(mData.getTotal() == 0){
						Toast.makeText(ForumExpertListActivity.this.getApplicationContext(), "没有查询到该专家", Toast.LENGTH_SHORT).show();
					}
					buildListAdapter();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Every outcome, success or either error, dismisses the dialog and nulls the
				// field, so a second dismissal is skipped.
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

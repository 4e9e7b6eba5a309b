/*
 * Reuses the parent screen's layout and adds a submit handler that checks the name. It then posts
 * the group with the saved tags and shows a progress dialog until the server answers.
 */
package com.rendatia.pathfinder.activity.community;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.forum.ForumCreateGroupActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.loopj.android.http.AsyncHttpClient;

/**
 * 创建圈子: 在 ForumCreateGroupActivity 的界面上填写圈子名称, 分类和简介, 连同保存的标签
 * (SharedPreferencesUtils.getTagList) 提交 forum/createGroup; 成功后关闭.
 */
public class CommunityCreateGroupActivity extends ForumCreateGroupActivity {

	private EditText nameEdt;
	private EditText typeEdt;
	private EditText aboutEdt;
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nameEdt = (EditText) findViewById(R.id.create_group_name_edt);
		typeEdt = (EditText) findViewById(R.id.create_group_type_edt);
		aboutEdt = (EditText) findViewById(R.id.create_group_about_edt);
		Button submit = (Button) findViewById(R.id.create_group_submit_btn);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = nameEdt.getText().toString().trim();
				// Only the name is required. A name made only of spaces is empty after trim and
				// stops here, while type and description may be empty.
				if (TextUtils.isEmpty(name)) {
					Toast.makeText(CommunityCreateGroupActivity.this, "请输入圈子名称", Toast.LENGTH_SHORT).show();
					return;
				}
				loadCreateGroup(name, typeEdt.getText().toString().trim(), aboutEdt.getText().toString().trim());
			}
		});
	}

	private void loadCreateGroup(String name, String type, String about) {
		showProgressDialog();
		// Posts to the base url with no extra headers. The body is built from the three fields, an
		// empty second argument and the tag list from shared preferences.
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.createGroup(name, "", type, about,
						SharedPreferencesUtils.getTagList(this)),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideProgressDialog();
						// A flag of 0 means the group was created. Any other flag leaves the
						// screen open and shows the server's error text.
						if (response.flag == 0) {
							Toast.makeText(CommunityCreateGroupActivity.this, "创建圈子成功", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							// Appending an empty string turns a missing errorInfo into the text
							// "null".
							Toast.makeText(CommunityCreateGroupActivity.this, response.errorInfo + "", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						// Both failure paths also hide the progress dialog, or it would stay on
						// screen after the request ends.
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

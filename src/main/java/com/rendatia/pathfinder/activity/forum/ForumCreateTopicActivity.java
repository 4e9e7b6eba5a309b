/*
 * Lets the user write a forum topic for the group id passed in the intent and submit it. onCreate
 * reads the group id, binds the views, then wires the two top-bar buttons. The right button checks
 * both fields and calls loadCreateTopic, which posts the request through this activity's
 * AsyncHttpClient and reports the outcome in a dialog or a toast.
 */
package com.rendatia.pathfinder.activity.forum;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.loopj.android.http.AsyncHttpClient;

public class ForumCreateTopicActivity extends BaseActivity {

	private TextView mTopBarTv;
	private LinearLayout mTopBar_LeftBtn;
	private TextView mTopBar_RightBtn;
	private EditText createtopic_title_edt;
	private String titleStr;
	private String contentStr;
	private EditText createtopic_content_edt;
	/**
	 * Sent as the group of the new topic; this empty default is kept only when the intent carries
	 * no extras.
	 */
	private String groupId = "";
	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_createtopic_activity);
		// If extras exist but have no GROUPID entry, Bundle.getString yields null and overwrites
		// the empty default.
		if(getIntent().getExtras()!=null){
			groupId = getIntent().getExtras().getString("GROUPID");
		}
		// findView must run before InitData, because InitData attaches listeners to the views that
		// findView looks up.
		findView();
		InitData();
	}

	private void findView() {
		mTopBarTv = (TextView) findViewById(R.id.community_TopBar_text);
		mTopBarTv.setText("发表帖子");

		mTopBar_LeftBtn = (LinearLayout) findViewById(R.id.community_TopBar_LeftBtn);
		mTopBar_RightBtn = (TextView) findViewById(R.id.community_TopBar_rightBtn);
		createtopic_title_edt = (EditText) findViewById(R.id.createtopic_title_edt);
		createtopic_content_edt = (EditText) findViewById(R.id.createtopic_content_edt);
	}

	private void InitData() {
		mTopBar_LeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTopBar_RightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				titleStr = createtopic_title_edt.getText().toString();
				contentStr = createtopic_content_edt.getText().toString();

				// The title is checked before the content, so with both fields empty only the
				// title prompt appears. Only the exact empty string is rejected, so text made of
				// spaces passes both checks, and each tap that passes sends its own request.
				if (!titleStr.equals("") && titleStr != null) {
					if (!contentStr.equals("") && contentStr != null) {
						loadCreateTopic(titleStr, contentStr);
					} else {
						Toast.makeText(ForumCreateTopicActivity.this, "请输入帖子的内容", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ForumCreateTopicActivity.this, "请输入帖子的标题", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 发表帖子
	 */
	private void loadCreateTopic(String title, String content) {
		// The progress dialog opened here is closed in each of the three overridden callbacks
		// below, whichever way the request ends.
		showProgressDialog();
		// 数据请求
		mAsyncHttpClient.post(ForumCreateTopicActivity.this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.createTopic(groupId, title, content), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideProgressDialog();
						// A flag of 0 takes the dialog path, whose confirm button closes this
						// screen; any other flag shows the server's errorInfo in a long toast
						// instead.
						if (response.flag == 0) {
							Log.v("json-error", response.flag + "------" + response.errorInfo);
							AlertDialog.Builder mBuilder = new AlertDialog.Builder(ForumCreateTopicActivity.this);
							mBuilder.setTitle("提示");
							mBuilder.setMessage("发帖成功！");
							mBuilder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											finish();
										}
									});
							mBuilder.create().show();
						} else {
							// Appending "" turns a null errorInfo into the text "null" rather than
							// passing null to makeText.
							Toast.makeText(ForumCreateTopicActivity.this, response.errorInfo + "", Toast.LENGTH_LONG).show();
						}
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

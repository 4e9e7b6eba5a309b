/*
 * Lets the user write a title and body and post them as a topic to the group whose id arrives in
 * the "GROUPID" extra. onCreate reads that id, findView binds the top bar and the two text fields,
 * and InitData attaches the back and submit handlers. Submitting checks the title first and then
 * the content, and only when both are non-empty calls loadCreateTopic. That method shows a
 * progress dialog, posts the request, and reports the result either in a dialog that closes the
 * screen or in a toast.
 */
package com.rendatia.pathfinder.activity.usercenter;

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
import com.rendatia.pathfinder.utilities.Utils;
import com.loopj.android.http.AsyncHttpClient;

public class UserAnswersActivity extends BaseActivity {
	private LinearLayout mTopBar_LeftBtn; //返回键
	private TextView mTopBar_RightBtn;//发表帖子按钮
	private TextView mTopBarTv;//"发表话题"title
	private EditText createtopic_title_edt,createtopic_content_edt;
	private String titleStr,contentStr;
	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	/**
	 * Starts empty and keeps that value when the Intent has no extras; it is sent as the group id
	 * in the create request.
	 */
	private String groupId="";
	@Override
	public String getFeedbackTitle() {
		return null;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_createtopic_activity);
		//小组ID
		if(getIntent().getExtras()!=null){
			groupId=getIntent().getExtras().getString("GROUPID");
		}
		findView();
		InitData();
	}

	//绑定控件
	private void findView() {
		mTopBarTv = (TextView) findViewById(R.id.community_TopBar_text);
		mTopBarTv.setText("发表话题");
		mTopBar_LeftBtn = (LinearLayout) findViewById(R.id.community_TopBar_LeftBtn);
		mTopBar_RightBtn = (TextView) findViewById(R.id.community_TopBar_rightBtn);
		mTopBar_RightBtn.setText("");
		mTopBar_RightBtn.setBackgroundResource(R.drawable.community_top_create_btn);
		//帖子的title
		createtopic_title_edt = (EditText) findViewById(R.id.createtopic_title_edt);
		createtopic_content_edt = (EditText) findViewById(R.id.createtopic_content_edt);
	}
	//初始化数据
	private void InitData() {
		//返回上一级页面
		mTopBar_LeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UserAnswersActivity.this.finish();
			}
		});
		//创建话题
		mTopBar_RightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				titleStr = createtopic_title_edt.getText().toString();
				contentStr = createtopic_content_edt.getText().toString();
				// The title is checked before the content, so with both fields empty only the
				// title toast appears; with title "a" and empty content the content toast appears.
				if (!titleStr.equals("")&& titleStr!=null) {
					if (!contentStr.equals("")&& contentStr!=null) {
						loadCreateTopic(titleStr, contentStr);
					}else {
						Toast.makeText(UserAnswersActivity.this, "请输入帖子的内容", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(UserAnswersActivity.this, "请输入帖子的标题", Toast.LENGTH_SHORT).show();

				}
			}
		});

	}

	//创建话题
	private void loadCreateTopic(String title, String content) {
		showLoading();
		 mAsyncHttpClient .post(this, NetLayerConfigParams.BASE_URL, null,
		 RequestParamsHelper.createTopic(groupId, title, content),
		 NetLayerConfigParams.CONTENT_TYPE,
		 new BaseHttpResponseHandler(ReturnInfo.class){

		 @Override
		 protected void onSuccess(int statusCode, ReturnInfo response) {
		 super.onSuccess(statusCode, response);
		 // flag 0 means the topic was created; pressing the confirmation button is what closes
		 // this screen.
		 if (response.flag==0) {
			 Log.v("json-error", response.flag+"------"+response.errorInfo);
			 	AlertDialog.Builder mBuilder=new AlertDialog.Builder(UserAnswersActivity.this);
			 	mBuilder.setTitle("提示");
			 	mBuilder.setMessage("发帖成功！");
			 	mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						UserAnswersActivity.this.hideLoading();
			 			//完成之后销毁此页面
			 			UserAnswersActivity.this.finish();

					}
				});
			 	mBuilder.create().show();
			}else{
				// Any other flag shows the server's errorInfo; string concatenation turns a null
				// errorInfo into the text "null".
				Toast.makeText(UserAnswersActivity.this, ""+response.errorInfo, Toast.LENGTH_LONG).show();

			}
		 // Runs right after the alert is shown, so the progress dialog is already gone before the
		 // user presses the button; the hideLoading call there then does nothing, because the
		 // field is null.
		 UserAnswersActivity.this.hideLoading();
		
		 }
		
		 @Override
		 public void onErrorCodeError(int errorCode, String errorMsg) {
		 super.onErrorCodeError(errorCode, errorMsg);
		 UserAnswersActivity.this.hideLoading();

		 }
		
		 @Override
		 public void onHttpError(int errorCode, String errorMsg) {
		 super.onHttpError(errorCode, errorMsg);
		 UserAnswersActivity.this.hideLoading();
		
		 }
		
		 });

	}
	//发帖进度
	private void showLoading() {
		// Stores the dialog in mProgressDialog so that hideLoading, called from every callback,
		// can dismiss it.
		mProgressDialog = Utils.showProgressDialog(UserAnswersActivity.this);
	}
	/**
	 * Null-checks and then clears the field, so repeated calls are harmless.
	 */
	protected void hideLoading() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

}

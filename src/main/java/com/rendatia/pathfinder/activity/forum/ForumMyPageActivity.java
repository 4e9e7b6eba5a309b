/*
 * Loads and shows one forum user's profile. onCreate reads the uid extra, wires the back button
 * and calls loadPersonalInfo. That method posts to the base URL with parameters built from uid
 * while a progress dialog shows. On flag 0 the response's mainData JSON is parsed with Gson and
 * handed to setData, which fills the views; any other flag shows errorInfo in a toast. Success,
 * error code and HTTP error each hide the dialog.
 */
package com.rendatia.pathfinder.activity.forum;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.ForumMypageEntry;

/**
 * 社区用户的个人主页: 由 "uid" 取 forum_2/getPersonalInfo, 显示头像, 姓名, 职称, 医院科室,
 * 简介, 等级和粉丝/勋章/帖子/回复/点赞数.
 */
public class ForumMyPageActivity extends BaseActivity {

	/**
	 * Null when the starting Intent has no uid extra; it is passed as is to the request builder.
	 */
	private String uid;
	/**
	 * One client per screen instance; each post is given this activity as its context.
	 */
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_mypage_activity);
		uid = getIntent().getStringExtra("uid");
		TextView title = (TextView) findViewById(R.id.prj_top_text);
		title.setText("个人主页");
		LinearLayout back = (LinearLayout) findViewById(R.id.prj_top_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadPersonalInfo();
	}

	private void loadPersonalInfo() {
		showProgressDialog();
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getForumExpertInfor(uid), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// Hidden before the flag check, so the dialog closes in both the data
						// branch and the error branch.
						hideProgressDialog();
						if (response.flag == 0) {
							// If mainData is null, Gson's fromJson returns null and setData
							// returns without touching the views.
							setData(new Gson().fromJson(response.mainData, ForumMypageEntry.class));
						} else {
							// Concatenating with an empty string turns a null errorInfo into the
							// text "null" instead of throwing.
							Toast.makeText(ForumMyPageActivity.this, response.errorInfo + "", Toast.LENGTH_SHORT).show();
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

	private void setData(ForumMypageEntry entry) {
		// A null entry leaves every view with its layout default.
		if (entry == null) {
			return;
		}
		// Each view is looked up again on every call, so setData can be rerun with a fresh entry.
		// Level is prefixed with V, so 3 shows as V3. A null hospital or department becomes empty,
		// so a missing hospital with department 内科 shows " 内科" with a leading space. The
		// introduction is rendered as HTML unless it is empty. The counts go through
		// String.valueOf.
		ImageLoader.getInstance().displayImage(entry.getImagePath(),
				(ImageView) findViewById(R.id.forum_mypage_icon));
		((TextView) findViewById(R.id.forum_mypage_name)).setText(entry.getFullName());
		((TextView) findViewById(R.id.forum_mypage_level)).setText("V" + entry.getExperienceLevel());
		((TextView) findViewById(R.id.forum_mypage_title)).setText(entry.getTitle());
		((TextView) findViewById(R.id.forum_mypage_hospital)).setText(
				(entry.getHospital() == null ? "" : entry.getHospital()) + " "
						+ (entry.getDepartment() == null ? "" : entry.getDepartment()));
		((TextView) findViewById(R.id.forum_mypage_introduce)).setText(
				TextUtils.isEmpty(entry.getIntroduce()) ? "" : Html.fromHtml(entry.getIntroduce()));
		((TextView) findViewById(R.id.forum_mypage_fans_num)).setText(String.valueOf(entry.getFansNumber()));
		((TextView) findViewById(R.id.forum_mypage_medal_num)).setText(String.valueOf(entry.getMedalNumber()));
		((TextView) findViewById(R.id.forum_mypage_topic_num)).setText(String.valueOf(entry.getTopicNumber()));
		((TextView) findViewById(R.id.forum_mypage_reply_num)).setText(String.valueOf(entry.getReplyNumber()));
		((TextView) findViewById(R.id.forum_mypage_support_num)).setText(String.valueOf(entry.getUpCount()));
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}
}

/*
 * Shows a promotional web page in a WebView and, from the top-bar share button, opens a share
 * dialog anchored at the bottom of the screen. onCreate builds the page address by appending a
 * source code chosen from Config.hospital, then sets up the title bar and loads the page. Before
 * the dialog is created, shareCommonality packs the address, title, synopsis and image fields into
 * a ShareContent and stores it through setmContent. Back navigation steps through the WebView's
 * history first and finishes only when there is none.
 */
package com.rendatia.pathfinder.activity.mypage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseShareActivity;
import com.rendatia.pathfinder.activity.ShareContent;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.ShareDialog;

public class ShareActivity extends BaseShareActivity {

	private WebView msharewebView;
	private Activity myActivity;
	private Context myContext;

	private ShareDialog mDialog;

	private String title;
	private String synopsis;
	private byte[] bytes;
	private Bitmap bitmap;
	private String url;
	private String url_picture;
	private StringBuilder sb = new StringBuilder();
	boolean pd = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity);
		bytes = null;
		bitmap = null;
		url_picture = null;
		// The base address ends in "source=", and the code chosen below completes the query. For
		// example, SYDEY gives "...index.jsf?source=2".
		url = "https://share.example/smart/public/hospital/popularization/index.jsf?source=";
		// The default "1" covers any hospital not listed in the switch.
		String source = "1";
		switch (Config.hospital) {
		case ALL:
			source = "5";
			break;
		case SXFY:
			source = "1";
			break;
		case SYDEY:
			source = "2";
			break;
		case SBNK:
			source = "3";
			break;
		case DIABETES:
			source = "1";
			break;
		default:
			break;
		}
		// Must happen before findView, which loads url into the WebView.
		url = url + source;
		initTitle();
		findView();
		initData();
	}

	/******************** 头部 **********************/
	private void initTitle() {
		// This local shadows the title field, which is only set later in shareCommonality.
		String title = "分享";
		LinearLayout back = (LinearLayout) findViewById(R.id.prj_top_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		TextView titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setText(title);
		TextView topBarRight = (TextView) findViewById(R.id.prj_top_adv_search);
		topBarRight.setVisibility(View.VISIBLE);
		topBarRight.setText("");
		topBarRight.setBackgroundResource(R.drawable.impt_specific_doctor_share);
		topBarRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openshareDialog();
			}
		});
	}

	private void findView() {
		msharewebView = (WebView) findViewById(R.id.share_webView);
		msharewebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		WebSettings webSettings = msharewebView.getSettings();
		// Lets the page's viewport meta tag size the layout, with zoom controls turned off.
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDisplayZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		msharewebView.loadUrl(url);
	}

	private void initData() {
		
	}

	/*************************** 分享对话框 ****************************/
	private void openshareDialog() {
		hideProgressDialog();
		// The share content is stored through setmContent before the dialog is created and shown.
		shareCommonality();
		mDialog = new ShareDialog(this, R.style.dialogTheme, 1);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		LayoutParams lp = mDialog.getWindow().getAttributes();
		// Sets the dialog window to the full display width. This is applied after show, so the
		// change goes to the live window.
		lp.width = display.getWidth(); // 设置宽度
		mDialog.getWindow().setAttributes(lp);
	}

	@SuppressLint("NewApi")
	private void shareCommonality() {
		title = "智慧专家找毗邻，健康服务只为您";
		synopsis = "智慧专家找毗邻，健康服务只为您！";
		myContext = getApplicationContext();
		myActivity = this;
		ShareContent mContent = new ShareContent();
		mContent.setUrl(url);
		mContent.setUrl_picture(url_picture);
		mContent.setTitle(title);
		mContent.setSynopsis(synopsis);
		// bitmap, bytes and url_picture are still the nulls set in onCreate, because nothing in
		// this class assigns them.
		mContent.setBitmap(bitmap);
		mContent.setBytes(bytes);
		mContent.setMyContext(myContext);
		mContent.setMyActivity(myActivity);
		setmContent(mContent);
		
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled here only while the WebView has history. Otherwise the default
		// key handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && msharewebView != null && msharewebView.canGoBack()) {
			onBackPressed();// 返回前一个页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// The first back press after reaching the first page finishes the activity.
		if (msharewebView != null && msharewebView.canGoBack()) {
			msharewebView.goBack();
		} else {
			finish();
		}
	}
}

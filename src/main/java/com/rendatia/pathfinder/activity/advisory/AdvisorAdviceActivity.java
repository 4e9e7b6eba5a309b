/*
 * Shows the doctor's advice text from the "content" extra as HTML in a WebView, or a placeholder
 * view when that text is null or empty. The title-bar action, the back button and the system back
 * all finish with RESULT_OK. The "result" extra tells the caller which one: "retry" or "back".
 */
package com.rendatia.pathfinder.activity.advisory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.model.healthforecast.service.AssessService;
import com.rendatia.pathfinder.utilities.Utils;

/**
 * 展示医生回复页面
 * 
 */
public class AdvisorAdviceActivity extends BaseActivity {
	private TextView emptyView;
	private WebView webView;
	private String content;
	private TextView titleView;
	private LinearLayout mBack;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContainer(R.layout.assess_advice);
		content = getIntent().getStringExtra("content");
		init();
		initTitle();
		// 判断当前的用何text_view
		switchView();
	}

	private void switchView() {
		// An empty string counts as no advice, the same as null.
		if (content != null && !content.equals("")) {
			webView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			configWebView();
		} else {
			emptyView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			configEmptyView();
		}
	}

	private void configEmptyView() {
		// When AssessService.isMatchRule is true the text is left as the layout sets it; only the
		// no-match case gets this message.
		if (!AssessService.isMatchRule) {
			emptyView.setText("没有相关的专家指导");
		}
	}

	private void configWebView() {
		// Each line becomes a paragraph, e.g. "a\nb" turns into "<p>a</p><p>b</p>", which
		// Utils.getHtmlContent then turns into the page that is loaded.
		String[] contents = content.split("\n");
		content = "";
		for (String data : contents) {
			content += "<p>" + data + "</p>";
		}
		webView.getSettings().setBuiltInZoomControls(false);
		webView.loadDataWithBaseURL(null, Utils.getHtmlContent(content), "text/html",
				"utf-8", null);
	}

	private void initTitle() {
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setText("医生建议");
		titleView.setVisibility(View.VISIBLE);

		TextView mTextView = (TextView) findViewById(R.id.prj_top_requestion);
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("result", "retry");
				// The "retry" value lets the caller tell this apart from onBackPressed, which
				// sends "back".
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		mBack = (LinearLayout)findViewById(R.id.prj_top_back);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
	}

	public void retry() {
		// Ends with RESULT_OK but no data intent, so the caller gets no "result" extra.
		setResult(RESULT_OK);
		finish();
	}

	private void init() {
		webView = (WebView) findViewById(R.id.assess_suggestion_webview);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		emptyView = (TextView) findViewById(R.id.assess_suggestion_no_advice_or_end_question);
	}

	@Override
	public String getFeedbackTitle() {
		return "问题建议";
	}

	@Override
	public void onBackPressed() {
		// The "back" result is also used by the title-bar back button, which calls this method.
		Intent intent = new Intent();
		intent.putExtra("result", "back");
		setResult(RESULT_OK, intent);
		finish();
	}

}

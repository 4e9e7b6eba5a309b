/*
 * Opens an in-app browser screen whose header text and page come from the launching intent's
 * extras. The back key steps through the page history before it closes the screen.
 */
package com.rendatia.pathfinder.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bh.sydey.R;

/**
 * Shows a web page of the app inside the app: the caller names the page's title ("title_key")
 * and address ("url_key").
 */
public class WebViewActivity extends BaseActivity {
	public static final String TITLE_KEY = "title_key";
	public static final String URL_KEY = "url_key";

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_web_view);
		TextView title = (TextView) findViewById(R.id.prj_top_text);
		title.setText(getIntent().getStringExtra(TITLE_KEY));
		findViewById(R.id.prj_top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.content_webview);
		// A plain WebViewClient keeps followed links loading inside this WebView instead of
		// handing them to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra(URL_KEY);
		// Without a url extra nothing is loaded, and the page stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes to the previous page while there is one, and closes the screen only from the
		// first page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public String getFeedbackTitle() {
		return getIntent().getStringExtra(TITLE_KEY);
	}
}

/*
 * Displays an article in a WebView, taking the title and the HTML body from the launching Intent.
 * When no title is passed, the saved target state from SharedPreferencesUtils picks both the top
 * bar colour and a category title, and the three pregnancy stages share one. The body passes
 * through Utils.getHtmlContent before loading; without a body the WebView stays blank.
 */
package com.rendatia.pathfinder.fragments.target;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;

public class TargetTreatDetail extends BaseActivity {
	private WebView webView;
	private String name;
	public static final String TITLE_KEY = "title_key";
	public static final String CONTENT_KEY = "CONTENT_KEY";
	
	private TextView titleTV;
	private String title;
	private String htmlContent;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.target_ysbj_detail);
		webView = (WebView)findViewById(R.id.ysbj_webview);
		// A wide viewport together with zoom lets pages laid out wider than the screen be viewed
		// and zoomed.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);
		((TextView)findViewById(R.id.prj_top_text)).setText(name);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		
		titleTV = (TextView)findViewById(R.id.prj_top_text);
		
		//如果传递的标题有信息,则使用传递过来的标题;否则根据不选的标题进行设置
		title = getIntent().getStringExtra(TITLE_KEY);
		// Both a missing and an empty extra fall through to the category-based title.
		if(title!=null && (!title.equals(""))){
			titleTV.setText(title);
		}else{
			int colour = SharedPreferencesUtils.getTargetEnterState(this);
			switch (colour) {
			case SharedPreferencesUtils.TARGET_PRE_PREG:
			case SharedPreferencesUtils.TARGET_PREG:
			case SharedPreferencesUtils.TARGET_POST_PREG:
				setTopBarColor(TopBarColors.LIGHT_PURPLE);
				titleTV.setText("孕期疾病");
				break;
			case SharedPreferencesUtils.TARGET_WOMEN:
				titleTV.setText("女性疾病");
				setTopBarColor(TopBarColors.PURPLE);
				break;
			case SharedPreferencesUtils.TARGET_CHILDREN:
				setTopBarColor(TopBarColors.ORANGE);
				titleTV.setText("儿童疾病");
				break;
			// Any unrecognised state gets the default colour and a generic title.
			default:
				titleTV.setText("模板内容");
				setTopBarColor(TopBarColors.DEFAULT);
				break;
			}
		}
		
		htmlContent = getIntent().getStringExtra(CONTENT_KEY);
		if(htmlContent!=null){
			htmlContent = Utils.getHtmlContent(htmlContent);
			// The content is loaded from a string rather than a URL, with no base URL and UTF-8
			// encoding.
			webView.loadDataWithBaseURL(null,htmlContent, "text/html", "utf-8", null);
		}
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

}

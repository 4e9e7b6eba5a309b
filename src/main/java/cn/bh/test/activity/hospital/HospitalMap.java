/*
 * Loads a local HTML map into a WebView with JavaScript and zoom enabled. It exposes
 * WebAppInterface to the page as "Android". The page calls getBuildingInfo with a building key,
 * which the buildings map turns into an index from 1 to 8 and passes to BuildingActivity. The same
 * interface type is also handed to GingerbreadWebClient.
 */
package cn.bh.test.activity.hospital;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.utilities.GingerbreadWebClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 医院导航中点击主页上的导航按钮之后出现的界面, ---> 显示的是展现界面
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class HospitalMap extends BaseActivity {
	TextView titleView;
	WebView webView;
	WebSettings webSettings;
	// Static and refilled on every init. It is read by WebAppInterface, which has no other route
	// to the index values.
	private static Map<String, Integer> buildings;
	private GingerbreadWebClient gbc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.webview_activity);
		init();
	}

	/**
	 * 初始化控件和设置监听器
	 */
	private void init() {
		titleView = (TextView) findViewById(R.id.prj_top_text);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		titleView.setText("医院导航");

		webView = (WebView) this.findViewById(R.id.webview);

		webSettings = webView.getSettings();

		// Wide viewport with overview mode fits the page width to the screen at first load.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);

		// The page reaches this object as window.Android.
		webView.addJavascriptInterface(new WebAppInterface(this), "Android");

		webView.loadUrl("file:///android_asset/hospitalMapPage.html");// 加载本地的展现的Html文件

		buildings = new HashMap<String, Integer>();
		buildings.put("m_residence", 1);
		buildings.put("c_residence", 2);
		buildings.put("technology", 3);
		buildings.put("north_care", 4);
		buildings.put("east_care", 5);
		buildings.put("main_care", 6);
		buildings.put("management", 7);
		buildings.put("management_restaurant", 8);

		gbc = new GingerbreadWebClient();
		gbc.initWebClient(webView, new WebAppInterface(this), "Android",
				"Android");
	}

	public class WebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void getBuildingInfo(String name) {
			// The keys must match the names the HTML page sends. The value matches the index cases
			// in BuildingActivity.
			int index = buildings.get(name);
			Intent intent = new Intent(getApplicationContext(),
					BuildingActivity.class);
			intent.putExtra("index", index);
			// Uses the enclosing activity's startActivity, so the building screen is launched from
			// this activity.
			startActivity(intent);
		}
	}

	@Override
	public String getFeedbackTitle() {
		return "医院导航";
	}

}

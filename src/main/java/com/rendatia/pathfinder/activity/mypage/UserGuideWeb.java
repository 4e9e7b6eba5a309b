/*
 * Hosts a help page in a WebView and turns calls from that page's script into screens of the app.
 * Links whose scheme, host and port match the guide address load inside the WebView, and any other
 * link is handed to the system as a view intent. The page's script reaches bridgeCall through the
 * object registered as "Android", passing a string whose number after "=" picks the activity to
 * open. The back button and the back key both step back through WebView history first, and the
 * activity finishes only when there is no page to go back to.
 */
package com.rendatia.pathfinder.activity.mypage;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bh.test.cure3.activity.GuidePatientCenterActivity;
import cn.bh.test.hospital.HospitalInfoActivity;
import cn.bh.test.treatmentguide.TreatmentGuideActivity;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.advisory.AdvisoryActivity;
import com.rendatia.pathfinder.activity.appointment.AppointmentMainActivity;
import com.rendatia.pathfinder.activity.curecenter.HealthCareHomeActivity;
import com.rendatia.pathfinder.activity.dailyobserve.DailyObserveCenter;
import com.rendatia.pathfinder.activity.encyclopedia.BodyActivity2;
import com.rendatia.pathfinder.activity.expert.DepartmentActivity;
import com.rendatia.pathfinder.activity.healthforecast.HealthForecastActivity;
import com.rendatia.pathfinder.activity.observation.SelectTemplateActivity;
import com.rendatia.pathfinder.activity.shanxineryuan.ErYuanJkjyActivity;
import com.rendatia.pathfinder.activity.usercenter.UserCenterHealthRecord;
import com.rendatia.pathfinder.utilities.GingerbreadWebClient;

/**
 * 使用说明
 */

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class UserGuideWeb extends BaseActivity{
	TextView titleView;
	WebView webView;
	WebSettings webSettings;
    private GingerbreadWebClient gbc;
	// Also the reference for isGuideUrl, which compares only scheme, host and port, so any path on
	// this host stays inside the WebView.
	private static final String GUIDE_URL = "https://guide.example/help/index.html";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.webview_activity);
		init();
	}
	

	private void init(){
		
		titleView = (TextView) findViewById(R.id.prj_top_text);
		LinearLayout back = (LinearLayout) findViewById(R.id.prj_top_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleView.setText("使用说明");
		

		webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				if (isGuideUrl(uri)) {
					return false;
				}
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (ActivityNotFoundException e) {
					Log.w("UserGuideWeb", "No activity for " + url);
				}
				return true;
			}
		});
		webSettings = webView.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		// Script on the loaded page sees this object as window.Android, and it can call only the
		// methods marked @JavascriptInterface.
		webView.addJavascriptInterface(new WebAppInterface(this), "Android");
		webView.loadUrl(GUIDE_URL);
        gbc = new GingerbreadWebClient();
        // Passes a second WebAppInterface instance, again under the name "Android", to
        // GingerbreadWebClient.
        gbc.initWebClient(webView,new WebAppInterface(this), "Android","Android");
		
	}
	// A URI with no scheme gives null from getScheme, and equalsIgnoreCase(null) is false, so such
	// a link is not treated as a guide link. Ports are compared as parsed: the guide address has
	// no explicit port, so its getPort is -1, while a link to the same host written with :443
	// gives 443 and does not match.
	private static boolean isGuideUrl(Uri uri) {
		Uri guide = Uri.parse(GUIDE_URL);
		return guide.getScheme().equalsIgnoreCase(uri.getScheme())
				&& guide.getHost().equalsIgnoreCase(uri.getHost())
				&& guide.getPort() == uri.getPort();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Takes the back key only when there is page history. Otherwise the key goes to the base
		// class unchanged.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null
				&& webView.canGoBack()) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {

		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
	// Inner class, so the startActivity and getApplicationContext calls in bridgeCall belong to
	// the enclosing activity.
	public class WebAppInterface {
		Context mContext;
		WebAppInterface(Context c){
			mContext = c;
		}
		@JavascriptInterface
		public void bridgeCall(final String info) {
			Log.v("=", info);
			System.out.print(info);
			// Takes the text after the first "=", so "page=5" gives 5, which opens
			// DepartmentActivity with from set to 6. Input with no "=" throws
			// ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
			// Numbers outside 1 to 15 match no case and open nothing.
			int i = Integer.parseInt(info.split("=")[1]);
			switch (i) {
			case 1:
				startActivity(new Intent(getApplicationContext(),
						AppointmentMainActivity.class));
				break;
			case 2:
				startActivity(new Intent(getApplicationContext(),
						GuidePatientCenterActivity.class).putExtra("name",
						"导诊中心"));
				break;
			case 3:
				startActivity(new Intent(getApplicationContext(),
						TreatmentGuideActivity.class));
				break;
			case 4:
				startActivity(new Intent(getApplicationContext(),
						HospitalInfoActivity.class));
				break;
			case 5:
				Intent i1 = new Intent(getApplicationContext(),
						DepartmentActivity.class);
				i1.putExtra("from", 6);
				startActivity(i1);
				break;
			case 6:
				// Code 6 sets the type and from extras, while code 7 opens the same activity with
				// the type only.
				Intent i2 = new Intent(getApplicationContext(),ErYuanJkjyActivity.class);
				i2.putExtra("type", "sbnk_jkjy");
				i2.putExtra("from", 16);
				startActivity(i2);
				break;
			case 7:

				startActivity(new Intent(getApplicationContext(),
						ErYuanJkjyActivity.class).putExtra("type", "sbnk_jkjy"));
				break;
			case 8:
				startActivity(new Intent(getApplicationContext(),
						BodyActivity2.class));
				break;
			case 9:
				startActivity(new Intent(getApplicationContext(),
						HealthCareHomeActivity.class));
				break;
			// Codes 9 and 10 open the same activity with no extras.
			case 10:
				startActivity(new Intent(getApplicationContext(),
						HealthCareHomeActivity.class));
				break;
			case 11:
				startActivity(new Intent(getApplicationContext(),
						SelectTemplateActivity.class));
				break;
			case 12:
				startActivity(new Intent(getApplicationContext(),
						AdvisoryActivity.class));
				break;
			case 13:
				startActivity(new Intent(getApplicationContext(),
						HealthForecastActivity.class));
				break;
			case 14:
				startActivity(new Intent(getApplicationContext(),
						UserCenterHealthRecord.class));
				break;
			case 15:
				startActivity(new Intent(getApplicationContext(),
						DailyObserveCenter.class));
				break;
			}
		}
	}
	
	@Override
	public String getFeedbackTitle() {
		return "使用说明";
	}
}

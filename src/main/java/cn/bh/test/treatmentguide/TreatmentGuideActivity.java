/*
 * Builds the visit-guide screen in one of two forms, chosen once in onCreate. When the stored
 * hospital name equals a string resource, it shows a fixed web page in a WebView. Otherwise it
 * shows a three-row category list that opens other screens. Both forms share the header set up by
 * init, whose back button calls onBackPressed. Back handling steps through the WebView's history
 * first and finishes the activity only when there is nothing to go back to.
 */
package cn.bh.test.treatmentguide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.WebViewActivity;
import com.rendatia.pathfinder.activity.encyclopedia.CheckSelectActivity;
import com.rendatia.pathfinder.adapter.BigModuleListviewAdapter;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;

/**
 * @Title 就诊指南
 */
public class TreatmentGuideActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private BigModuleListviewAdapter adapter;
	private ListView listView;
	private TextView titleView;
	/**
	 * Set only in the hospital-name branch of onCreate and stays null in the list form. onKeyDown
	 * and onBackPressed rely on that null to fall through to the default back behaviour.
	 */
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This comparison picks the layout and so which views exist. init runs in both branches,
		// but initView runs only in the list branch.
		if (SharedPreferencesUtils.getHospitalName(this).equals(
				getResources().getString(R.string.sydey_hospitalNames))) {
			setContainer(R.layout.treatment_guide_webview);
			webView = (WebView) findViewById(R.id.treatment_webview);

			// 加载进度滚动条
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					hideProgressDialog();
					// Undoes the disable from onPageStarted once loading ends, and hides the
					// progress dialog shown there.
					webView.setEnabled(true);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					showProgressDialog();
					webView.setEnabled(false);// 加载网页时禁用网页
					super.onPageStarted(view, url, favicon);
				}

				// 使用WebView加载显示url
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the link in this same WebView and returning true keeps navigation
					// inside this screen. It also adds each page to the history that back walks
					// through.
					view.loadUrl(url);
					return true;
				}
			});
			WebSettings webSettings = webView.getSettings();
			webSettings.setUseWideViewPort(true);
			webSettings.setBuiltInZoomControls(false);
			webSettings.setDisplayZoomControls(false);
			webSettings.setJavaScriptEnabled(true);
			String url = "https://hospital-guide.example/smart/public/hospital/guide/instructions.html";
			webView.loadUrl(url);
			init();
		} else {
			setContainer(R.layout.treatmentguide);
			init();
			initView();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// A back press with web history goes through onBackPressed, so it returns one page. Other
		// keys, and back with no history, get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			onBackPressed();
			flag = true;
		} else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack())
			webView.goBack();
		else
			finish();
	}

	// 初始化listview数据
	private void initView() {
		listView = (ListView) findViewById(R.id.information_listview);
		listView.setOnItemClickListener(this);
		String[] mStrings = this.getResources().getStringArray(
				R.array.treatmentguide_category);
		// The drawables are matched to the category strings by index, and onItemClick assumes the
		// same order.
		adapter = new BigModuleListviewAdapter(getApplicationContext(), mStrings, new int[] {
		R.drawable.changuijiancha, R.drawable.treatment_exam_check,R.drawable.binganfuyin });
		listView.setAdapter(adapter);
	}

	// 头部初始
	private void init() {
		LinearLayout back = (LinearLayout) findViewById(R.id.prj_top_back);
		ImageView back_iv = (ImageView) findViewById(R.id.prj_top_back_iv);
		back_iv.setImageResource(R.drawable.goto_home);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setText("就诊指南");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		switch (position) {
		case 0:
			startActivity(new Intent(getApplicationContext(), RoutineExamActivity.class));
			break;
		case 1:
			startActivity(new Intent(getApplicationContext(), CheckSelectActivity.class));
			break;
		case 2:
			// Opens a generic web screen, passing its title and address under the extra keys
			// title_key and url_key.
			Intent recheckIntent = new Intent(getApplicationContext(), WebViewActivity.class);
			recheckIntent.putExtra("title_key", "病案复印资料");
			recheckIntent.putExtra("url_key", Config.getRecheckUrl());
			startActivity(recheckIntent);
			break;
		default:
			break;
		}
	}

	// 反馈doc
	@Override
	public String getFeedbackTitle() {
		return "选择分类";
	}
}

/*
 * Hospital introduction screen that shows an intro web page below a title bar and, for most
 * hospitals, a row of tabs that open other navigation screens. onCreate registers the activity
 * with JumpManager, installs the hospital_info layout, and then sets up the title bar, the tabs
 * and the WebView. Last, it may show a one-time guide. The stored hospital name, read from
 * SharedPreferencesUtils, decides whether the tabs appear and whether the guide can show.
 */
package cn.bh.test.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bh.test.activity.hospital.HospitalMap;
import cn.bh.test.jump.JumpManager;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;

public class HospitalInfoActivity extends BaseActivity {
	private ViewGroup rootView;

	private ViewGroup container;

	private String tag = "HospitalInfoActivity";
	private TextView titleView;
	private TextView infoTitle;
	private TextView infoBody;
	private RadioGroup group;
	ImageView showHide;

	private boolean hide = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		matchBaseActivity();
		// setContainer must run before the init calls below, because each of them looks up views
		// by id from this layout.
		setContainer(R.layout.hospital_info);
		initView();
		initTabHost();
		initWeb();
		isShowGuide();
	}

	/**
	 * Shows the title text and the back area, and swaps the back icon for the go-to-home image.
	 */
	private void initView() {
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("医院介绍");
		LinearLayout mLayout = (LinearLayout) findViewById(R.id.prj_top_back);
		ImageView iv = (ImageView) findViewById(R.id.prj_top_back_iv);
		iv.setImageResource(R.drawable.goto_home);
		mLayout.setVisibility(View.VISIBLE);

	}

	private void initWeb() {

		WebView view = (WebView) findViewById(R.id.hospital_webview);

		// The page address comes from Config, not from the stored hospital name. The settings
		// lines that follow turn on wide viewport, turn off zoom-out-to-fit overview mode, and
		// enable JavaScript.
		view.loadUrl(Config.getIntroUrl());
		WebSettings settings = view.getSettings();
		settings.setLoadWithOverviewMode(false);

		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);// 设置JavaScript可用

	}

	private String getHospitalWebPageUrl() {
		StringBuilder sb = new StringBuilder("file:///android_asset/hospital/");
		String hospital = SharedPreferencesUtils
				.getHospitalName(HospitalInfoActivity.this);
		if (hospital.equals(getResources().getString(
				R.string.sydey_hospitalNames))) {
			sb.append("sydey.html");
		} else if (hospital.equals(getResources().getString(
				R.string.app_hospitalNames))) {
			sb.append("sxfy.html");

		}
		return sb.toString();
	}

	private void matchBaseActivity() {
		JumpManager.push(HospitalInfoActivity.this);

	}

	private void initTabHost() {
		group = (RadioGroup) findViewById(R.id.menu);
		String hospital = SharedPreferencesUtils
				.getHospitalName(HospitalInfoActivity.this);
		// For the hospital named by sydey_hospitalNames the tab row is hidden and gets no
		// listener. Every other name gets working tabs.
		if (hospital.equals(getResources().getString(
				R.string.sydey_hospitalNames))) {
			group.setVisibility(View.GONE);
		} else {
			group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {

					// The buildingnav tab opens HospitalMap, not BuildingNavActivity.
					if (checkedId == R.id.mapnav) {
						startActivity(new Intent(getApplicationContext(),
								MapNavActivity.class));
					} else if (checkedId == R.id.buildingnav) {
						startActivity(new Intent(getApplicationContext(),
								HospitalMap.class));
					} else if (checkedId == R.id.nearbyshop) {
						startActivity(new Intent(getApplicationContext(),
								NearByShopActivity.class));
					}
					// Unchecking the tab right after launching its screen leaves no tab selected.
					// A later tap on the same tab then checks it again and reaches this listener
					// once more.
					RadioButton rb = (RadioButton) findViewById(checkedId);
					rb.setChecked(false);

				}
			});

		}
	}

	private void isShowGuide() {

		// The guide key is the simple class name, so renaming the class changes the key that is
		// stored and checked.
		String activityName = HospitalInfoActivity.class.getSimpleName();
		String hospital = SharedPreferencesUtils
				.getHospitalName(HospitalInfoActivity.this);
		// The guide is only considered for the hospital named by app_hospitalNames, and only when
		// guideCheck returns true for this key. After it is shown, hideGuideCheck is called with
		// the same key.
		if (hospital.equals(getResources().getString(
				R.string.app_hospitalNames))
				&& SharedPreferencesUtils.guideCheck(HospitalInfoActivity.this,
						activityName)) {
			guideDialog.show();
			setBackground(R.drawable.guide_hospital_bg);
			// 隐藏引导
			SharedPreferencesUtils.hideGuideCheck(HospitalInfoActivity.this,
					activityName);
		}
	}

	@Override
	public String getFeedbackTitle() {
		return "医院导航";
	}

}

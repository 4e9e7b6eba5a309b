/*
 * Shows one pager tab per health channel passed in the launching intent, each page a
 * HealthTopicClassfiyFragment that gets its channel entity as the "mdata" argument. Tab labels
 * come from the entity names. The title bar's left button starts HealthChannelActivity. Its right
 * button opens a full-screen search popup and then toggles the soft keyboard. An int "isadd" in
 * the private preferences "isaddclassfiy" is returned as the result code on the back key. Both
 * exits then reset it to 5. onCreate must read the intent list before initViewPager, because the
 * adapter's count and titles read mList.
 */
package com.rendatia.pathfinder.activity.healtheducation;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.fragments.healtheducation.HealthTopicClassfiyFragment;
import com.rendatia.pathfinder.model.healthchannel.HealthChannelEntity;
import com.rendatia.pathfinder.view.PagerSlidingTabStrip;

import java.io.Serializable;
import java.util.List;

/**
 * 添加话题分类
 */
public class HealthTopicClassfiy extends BaseActivity {

	/**
	 * Bound to mPager in initViewPager and shows the adapter's page titles as tabs.
	 */
	private PagerSlidingTabStrip titleTab;
	private ViewPager mPager;
	public static final String DATA = "data";
	/**
	 * Channel entities from the "data" extra; position i of the pager shows entry i.
	 */
	private List<HealthChannelEntity> mList;
	/**
	 * Only its length (7) is read, as the offscreen page limit; tab labels come from mList
	 * instead.
	 */
	private String[] titles = new String[] { "大众", "女性", "孕妇", "少儿", "老年",
			"青年", "大众" };
	private HealthTopicClassfiyAdapter mAdapter;
	private ImageView searchBtn;
	private EditText searchEt;
	/**
	 * Set by iniPopupWindow and cleared together with isPop when a touch above the search bar
	 * dismisses the popup.
	 */
	private PopupWindow pop = null;
	private boolean isPop = false;
	/**
	 * Holds the int "isadd", which is read as the back-key result code with default 5 and reset to
	 * 5 on both exit paths.
	 */
	private SharedPreferences sharedIsAdd;
	private int isAdd = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.health_topic_classfiy);
		// Unchecked cast of the serialized extra; this must run before initViewPager, whose
		// adapter counts and labels pages from mList.
		mList = (List<HealthChannelEntity>) getIntent().getSerializableExtra(
				DATA);
		sharedIsAdd = getSharedPreferences("isaddclassfiy", MODE_PRIVATE);
		findViews();
		initViewPager();
		initTitleViews();
	}

	private void findViews() {
		titleTab = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mPager = (ViewPager) findViewById(R.id.target_treat_pager);
	}

	private void initViewPager() {
		mAdapter = new HealthTopicClassfiyAdapter(getFragmentManager());
		mPager.setAdapter(mAdapter);
		// Converts 4 dp to pixels for the current density, e.g. density 2.0 gives 8 px; the (int)
		// cast truncates fractions.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		mPager.setPageMargin(pageMargin);
		// With a limit of 7, up to seven pages on each side of the current one stay attached
		// instead of being destroyed.
		mPager.setOffscreenPageLimit(titles.length);

		// Called after setAdapter so the strip can read the page count and titles from the
		// adapter.
		titleTab.setViewPager(mPager);
		titleTab.setIndicatorColor(getResources().getColor(
				R.color.prj_blue_top_bar));
		titleTab.setTextColor(getResources()
				.getColor(R.color.prj_blue_top_bar));
	}

	private void initTitleViews() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.prj_top_back);
		TextView titleTV = (TextView) findViewById(R.id.prj_top_text);
		ImageView rightBtn = (ImageView) findViewById(R.id.iv_wenhao);
		ImageView lefttBtn = (ImageView) findViewById(R.id.prj_top_back_iv);
		RelativeLayout relativeLayoutBgLayout = (RelativeLayout) findViewById(R.id.prj_top_bar);
		relativeLayoutBgLayout.setBackgroundColor(getResources().getColor(
				R.color.prj_blue_top_bar));
		rightBtn.setImageResource(R.drawable.impt_main_searcht_btn);
		lefttBtn.setImageResource(R.drawable.goto_home);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This exit starts HealthChannelActivity as a new screen rather than returning a
				// result, unlike the back key.
				Intent intent = new Intent(getApplicationContext(),
						HealthChannelActivity.class);
				startActivity(intent);
				// commit() writes synchronously, so the reset is stored before finish() runs.
				sharedIsAdd.edit().putInt("isadd", 5).commit();
				finish();
			}
		});
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The popup is built and shown first; the keyboard toggle is then posted to run
				// after this click handler returns.
				iniPopupWindow();
				popupInputMethodWindow();
			}
		});
		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("添加话题分类");
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	/**
	 * Each call builds a new full-screen focusable popup and shows it over the decor view.
	 */
	private void iniPopupWindow() {
		isPop = true;
		// 用于PopupWindow的View
		final View view = LayoutInflater.from(HealthTopicClassfiy.this).inflate(
				R.layout.search_health_channel, null);
		// 创建PopupWindow对象
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		searchBtn = (ImageView) view.findViewById(R.id.search_btn);
		searchEt = (EditText) view.findViewById(R.id.search_et);
		// 需要设置一下此参数，点击外边可消失
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		// 设置点击窗口外边窗口消失
		pop.setFocusable(true);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		View parent = this.getWindow().getDecorView();
		pop.showAtLocation(parent, Gravity.NO_GRAVITY, parent.getWidth(), 0);
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (searchEt.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "请输入内容",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 监听触屏事件，触点在搜索栏上方时关闭弹窗
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch counts as outside the search bar when its raw screen Y lies above the
				// bar's top edge, e.g. decor height 1920 and bar height 120 dismiss on y < 1800.
				View linearLayout = view.findViewById(R.id.search_linear);
				int height = linearLayout.getHeight();
				int y = (int) event.getRawY();
				// Only ACTION_UP is tested, so the popup closes when the finger lifts, not when it
				// goes down.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < parent.getHeight() - height) {
						if (pop != null && pop.isShowing()) {
							pop.dismiss();
							// Nulling pop means the next search click builds a fresh popup instead
							// of reusing this one.
							pop = null;
							isPop = false;
						}
					}
				}
				// Returning true consumes every touch on the popup view, including those inside
				// the bar.
				return true;
			}
		});

	}

	private void popupInputMethodWindow() {
		// A zero delay still defers the toggle to a later message on the main thread, after the
		// popup has been shown.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputMethodManager = (InputMethodManager) HealthTopicClassfiy.this
						.getSystemService(HealthTopicClassfiy.this.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the keyboard's state, so it shows the keyboard only if it
				// was hidden.
				inputMethodManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 0);
	}

	// 重写监听系统返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back-key presses are consumed here and return true; all other keys go to the default
		// handling.
		boolean isKeyDownBool = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent(getApplicationContext(),
					HealthChannelActivity.class);
			// The result code carries the stored "isadd" value, or 5 if none is stored; the intent
			// itself carries no extras.
			setResult(sharedIsAdd.getInt("isadd", 5), intent);
			sharedIsAdd.edit().putInt("isadd", 5).commit();
			finish();
			{
				isKeyDownBool = true;
			}
		} else {
			isKeyDownBool = super.onKeyDown(keyCode, event);
		}
		return isKeyDownBool;
	}

	private class HealthTopicClassfiyAdapter extends FragmentStatePagerAdapter {
		/**
		 * Fragments are cached per position, so getItem creates each page's fragment once and
		 * returns the same instance on later calls.
		 */
		private Fragment[] fragments = null;

		public HealthTopicClassfiyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (fragments == null) {
				// Sized lazily from getCount, so the array length equals mList's size at the first
				// getItem call.
				fragments = new Fragment[getCount()];
			}
			if (fragments[position] == null) {
				fragments[position] = new HealthTopicClassfiyFragment();
				Bundle bundle = new Bundle();
				// The entity is cast to Serializable for the bundle and is read by the fragment
				// under "mdata".
				bundle.putSerializable("mdata", (Serializable) mList.get(position));
				fragments[position].setArguments(bundle);
			}
			return fragments[position];
		}

		@Override
		public int getCount() {
			// Equivalent to mList.size(); an empty list gives zero pages.
			return mList.size() > 0 ? mList.size() : 0;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// With a count of zero the pager never asks for a title, so the empty-string branch
			// only covers direct calls.
			return mList.size() > 0 ? mList.get(position).getName() : "";
		}
	}
}

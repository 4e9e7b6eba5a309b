/*
 * Hosts the home tab, whose tiles open the hospital's feature screens and whose banner pager pages
 * itself on a timer. The stored hospital name, compared with the app_hospitalNames string, chooses
 * both the layout in onCreate and which tiles get click listeners in initView. A Handler runs
 * mRunnable every DELAY ms to move the pager. onStop and touches cancel it, and onRestart and
 * touch release post it again. For the other hospital, a POST reads whether health-education
 * content is new since a stored time and shows or hides a badge. Opening that section stores the
 * current time again.
 */
package com.rendatia.pathfinder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bh.test.activity.TabBaseActivity;
import cn.bh.test.bean.SerializableInterface;
import cn.bh.test.cure3.activity.GuidePatientCenterActivity;
import cn.bh.test.data.net.ReturnInfo;
import cn.bh.test.hospital.HospitalInfoActivity;
import cn.bh.test.treatmentguide.TreatmentGuideActivity;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.appointment.AppointmentMainActivity;
import com.rendatia.pathfinder.activity.education.HealthPulpitActivity;
import com.rendatia.pathfinder.activity.expert.DepartmentPageActivity;
import com.rendatia.pathfinder.activity.shanxineryuan.ErYuanJkjyActivity;
import com.rendatia.pathfinder.activity.shanxineryuan.ErYuanPhysicalCenterActivity;
import com.rendatia.pathfinder.activity.specialty.SpecialtyDepartmentActivity;
import com.rendatia.pathfinder.adapter.CircularPagerAdapter;
import com.rendatia.pathfinder.component.FixedSpeedScroller;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.BHResponseHandler;
import com.rendatia.pathfinder.utilities.CommunityUtil;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.view.PageIndicator.CirclePageIndicator;
import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class WiseActivity extends TabBaseActivity implements View.OnClickListener {
	/**
	 * Milliseconds between automatic banner moves, and the wait before the timer restarts after a
	 * touch or onRestart.
	 */
	public static final int DELAY = 5000;

	private RelativeLayout daozhenzhongxin;
	private RelativeLayout yiyuandaohang;
	private RelativeLayout zhuanjiajieshao;
	private RelativeLayout yuyueguahao;
	private RelativeLayout jiuzhenzhinan;
	private RelativeLayout jiankangjiaoyu;
	private RelativeLayout xinwen;
	private RelativeLayout tesekeshi;
	private RelativeLayout jiankangdajiangtan;
	private RelativeLayout tijianzhongxin;
	private CirclePageIndicator indicator;

	private ViewPager mPager;
	/**
	 * Banner page layouts handed to CircularPagerAdapter; the indicator pages run from 0 to
	 * NUM_PAGES.
	 */
	int[] layouts_sydey = { R.layout.banner_sydey, R.layout.banner_sydey_2, R.layout.banner_sydey_3 };
	/**
	 * Callback taken from the launching intent; it can be null, so each use checks it first.
	 */
	private SerializableInterface si;
	private TextView jiankangdajiangtan_hint_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same hospital-name test is repeated in initView; the two must agree, or listeners
		// get bound to tiles the chosen layout was not meant to show.
		if (SharedPreferencesUtils.getHospitalName(this)
				.equals(getResources().getString(R.string.app_hospitalNames))) {
			setContainer(R.layout.wise_temp);
		} else {
			setContainer(R.layout.wise_sydey);
		}
		// Must run before initView, because the update request there may reach si.
		si = (SerializableInterface) getIntent().getSerializableExtra("testInterfaceParceable");
		init();
		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mHandler.postDelayed(mRunnable, DELAY);
	}

	private int currentPage = 0;
	/**
	 * Three layouts times 100 gives 300 positions; mRunnable wraps back to 0 on reaching 300.
	 */
	private int NUM_PAGES = layouts_sydey.length * 100;

	private void init() {
		mPager = (ViewPager) findViewById(R.id.home_image);
		mPager.setAdapter(new CircularPagerAdapter(getApplicationContext(), layouts_sydey));
		// If the reflective lookup or assignment throws, the exception is dropped and the pager
		// keeps its own scroller, so auto-paging still works at the default speed.
		try {
			// 通过反射替换 ViewPager 的滚动器以控制翻页速度
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(mPager.getContext(),
					new DecelerateInterpolator());
			mScroller.set(mPager, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
		// First scheduling of the auto-page loop; onStop removes it and onRestart posts it again.
		mHandler.postDelayed(mRunnable, DELAY);
		mPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Keeps the parent view from taking over the drag while a finger is down.
					// Clearing every pending message stops auto-paging mid-touch.
					view.getParent().requestDisallowInterceptTouchEvent(true);
					mHandler.removeCallbacksAndMessages(null);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					view.getParent().requestDisallowInterceptTouchEvent(false);
					mHandler.postDelayed(mRunnable, DELAY);
				}
				// Returning false lets the ViewPager still handle the swipe itself.
				return false;
			}
		});
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(mPager);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mHandler.removeCallbacks(mRunnable);
	}

	private Handler mHandler = new Handler();
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			int temp = mPager.getCurrentItem();
			// If the shown item is not the last one set (currentPage - 1), for example after a
			// swipe, the next target follows the shown item. Showing 4 with currentPage 2 gives
			// target 5, then currentPage 6.
			if (currentPage != 0 ? temp != currentPage - 1 : temp != 0) {
				currentPage = temp + 1;
			}
			// Wraps at the end, e.g. after target 299 the value 300 is reset to 0.
			if (currentPage == NUM_PAGES) {
				currentPage = 0;
			}
			// Moves to currentPage, then advances it, so currentPage is one past the item just
			// shown. The next tick's check depends on that.
			indicator.setCurrentItem(currentPage++);
			// Reposts itself, making a loop that runs until the Handler's callbacks are removed.
			mHandler.postDelayed(mRunnable, DELAY);
		}
	};

	private void initView() {
		daozhenzhongxin = (RelativeLayout) findViewById(R.id.daozhenzhognxin);
		yiyuandaohang = (RelativeLayout) findViewById(R.id.yiyuandaohang);
		yuyueguahao = (RelativeLayout) findViewById(R.id.yuyueguahao);
		jiuzhenzhinan = (RelativeLayout) findViewById(R.id.jiuzhenzhinan);
		jiankangjiaoyu = (RelativeLayout) findViewById(R.id.jiankangjiaoyu);
		zhuanjiajieshao = (RelativeLayout) findViewById(R.id.zhuanjiajieshao);
		xinwen = (RelativeLayout) findViewById(R.id.xinwen);
		tesekeshi = (RelativeLayout) findViewById(R.id.tesekeshi);
		jiankangdajiangtan = (RelativeLayout) findViewById(R.id.jiankangdajiangtan);
		tijianzhongxin = (RelativeLayout) findViewById(R.id.tijianzhongxin);
		daozhenzhongxin.setOnClickListener(this);
		yiyuandaohang.setOnClickListener(this);
		yuyueguahao.setOnClickListener(this);
		jiuzhenzhinan.setOnClickListener(this);
		if (SharedPreferencesUtils.getHospitalName(this)
				.equals(getResources().getString(R.string.app_hospitalNames))) {
			jiankangjiaoyu.setOnClickListener(this);
			zhuanjiajieshao.setOnClickListener(this);
			xinwen.setOnClickListener(this);
		} else {
			tesekeshi.setOnClickListener(this);
			jiankangdajiangtan.setOnClickListener(this);
			tijianzhongxin.setOnClickListener(this);
			jiankangdajiangtan_hint_tv = (TextView)findViewById(R.id.jiankangdajiangtan_hint_tv);
			
			// Checks whether the health lecture section has new content, to set its hint badge.
			new Thread() {
				@Override
				public void run() {
					LoadHasUpgrade("HealthEducation");
				}
			}.run();
		}
	}

	@Override
	public void afterLoginSuccess() {
		// clickedView is set at the top of onClick, before the login check, so a click refused for
		// an invalid user is replayed once login succeeds.
		if (clickedView != null) {
			onClick(clickedView);
		}
	}

	// 获取更新状态
	private void LoadHasUpgrade(final String actionType) {		
		// The stored end time marks when this section was last opened. With none stored, no
		// request is made and the badge keeps its layout state.
		final String endTime = SharedPreferencesUtils.getHasUpgardeEndTime(
				getApplicationContext(), actionType);
		if (TextUtils.isEmpty(endTime)) {
			return;
		}
		AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
		mAsyncHttpClient.post(WiseActivity.this,
				NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getHasUpgrade(actionType, endTime),
				NetLayerConfigParams.CONTENT_TYPE,
				new BHResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						try {
							// Only flag 0 is handled. A missing "hasUpgrade" or "count" key throws
							// JSONException, which the catch below logs, leaving the badge
							// unchanged.
							if (response.flag == 0) {
								JSONObject obj = new JSONObject(
										response.mainData);
								String hasUpgrade = obj
										.getString("hasUpgrade");
								// The server's answer is stored per action type before the badge
								// is updated.
								SharedPreferencesUtils
										.setIsUpdateHasUpgrade(
												WiseActivity.this,
												actionType,
												hasUpgrade);
								if (hasUpgrade.equals("0")) {// 没更新							
									jiankangdajiangtan_hint_tv.setVisibility(View.GONE);
								} else {// 有更新									
									String countStr = obj.getString("count");
									// An update with an empty or "0" count still hides the badge;
									// any other count shows it and is passed on to si.
									if(TextUtils.isEmpty(countStr) || countStr.equals("0")){
										jiankangdajiangtan_hint_tv.setVisibility(View.GONE);
									}else{
										jiankangdajiangtan_hint_tv.setVisibility(View.VISIBLE);
										if(si!=null){
											si.SetCount(countStr);
										}
									}									
								}								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onErrorCodeError(int errorCode,
							String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
					}
					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
					}
				});
	}

	@Override
	public void onClick(View view) {
		clickedView = view;
		int id = view.getId();
		Intent intent;
		if (id == R.id.daozhenzhognxin) {
			// Only this tile needs a valid user state; the rest open their screen directly.
			boolean valid = validateUserState();
			if (valid) {
				startActivity(new Intent(getApplicationContext(), GuidePatientCenterActivity.class)
						.putExtra("name", "导诊中心"));
			}
		} else if (id == R.id.yiyuandaohang) {
			startActivity(new Intent(getApplicationContext(), HospitalInfoActivity.class));
		} else if (id == R.id.zhuanjiajieshao) {
			intent = new Intent(getApplicationContext(), DepartmentPageActivity.class);
			intent.putExtra("from", 6);
			startActivity(intent);
		} else if (id == R.id.yuyueguahao) {
			startActivity(new Intent(getApplicationContext(), AppointmentMainActivity.class));
		} else if (id == R.id.jiuzhenzhinan) {
			startActivity(new Intent(getApplicationContext(), TreatmentGuideActivity.class));
		} else if (id == R.id.jiankangjiaoyu) {
			intent = new Intent(getApplicationContext(), ErYuanJkjyActivity.class);
			intent.putExtra("type", "sbnk_jkjy");
			intent.putExtra("from", 16);//标记来源
			startActivity(intent);
		} else if (id == R.id.xinwen) {
			intent = new Intent(getApplicationContext(), ErYuanJkjyActivity.class);
			intent.putExtra("type", "sbnk_xwdt");
			startActivity(intent);
		} else if (id == R.id.prj_search_button) {
		} else if (id == R.id.tesekeshi) {
			intent = new Intent(getApplicationContext(),SpecialtyDepartmentActivity.class);
			startActivity(intent);
		} else if (id == R.id.jiankangdajiangtan) {
			new Thread() {
				@Override
				public void run() {
					// Storing the current time as the new end time makes the next LoadHasUpgrade
					// ask only for content added after this visit.
					SharedPreferencesUtils.setHasUpgradeEndTime(
							WiseActivity.this, "HealthEducation",
							CommunityUtil.getCurDateTime());
					if (si != null) {
						si.OnAction();
					}
				}
			}.run();
			// Hidden right away, without waiting for a new server reply.
			jiankangdajiangtan_hint_tv.setVisibility(View.GONE);
			intent = new Intent(getApplicationContext(),HealthPulpitActivity.class);
			startActivity(intent);
		} else if (id == R.id.tijianzhongxin) {
			intent = new Intent(getApplicationContext(),  ErYuanPhysicalCenterActivity.class);
			startActivity(intent);
		}
	}
}

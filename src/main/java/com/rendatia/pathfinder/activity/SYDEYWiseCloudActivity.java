/*
 * Builds the app's home screen. It has a keyword search box, a grid of entries that each open
 * another screen, an auto-scrolling banner carousel loaded from the server, and a badge that shows
 * whether health-education content has new items. onCreate binds the views, then baseLoad checks
 * for new content and LoadBanners requests the banner list. A good banner reply feeds
 * initBannerView, which starts a Handler loop that runs mRunnable every DELAY ms. The optional
 * SerializableInterface from the launching intent gets the badge count and is told when the
 * education entry is opened, and clickedView keeps the last tapped entry so afterLoginSuccess can
 * replay it.
 */
package com.rendatia.pathfinder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.activity.TabBaseActivity;
import cn.bh.test.bean.SerializableInterface;
import cn.bh.test.cure3.activity.GuidePatientCenterActivity;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.advisory.AdvisoryDepartmentActivity;
import com.rendatia.pathfinder.activity.appointment.AppointmentMainActivity;
import com.rendatia.pathfinder.activity.curecenter.mindertree.CureHealthCenter;
import com.rendatia.pathfinder.activity.education.HealthPulpitActivity;
import com.rendatia.pathfinder.activity.encyclopedia.BodyActivity2;
import com.rendatia.pathfinder.activity.healthforecast.HealthForecastActivity;
import com.rendatia.pathfinder.activity.manager.ManagerMainActivity;
import com.rendatia.pathfinder.activity.oldg.OldgMainActivity;
import com.rendatia.pathfinder.activity.shanxineryuan.ErYuanPhysicalCenterActivity;
import com.rendatia.pathfinder.activity.specialty.SpecialtyDepartmentActivity;
import com.rendatia.pathfinder.adapter.BannerCircularPagerAdapter;
import com.rendatia.pathfinder.component.FixedSpeedScroller;
import com.rendatia.pathfinder.constant.Constant;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.BHResponseHandler;
import com.rendatia.pathfinder.model.SydeyBannerModel;
import com.rendatia.pathfinder.utilities.CommunityUtil;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.view.PageIndicator.CirclePageIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;

public class SYDEYWiseCloudActivity extends TabBaseActivity implements
		OnClickListener {
	private ViewPager mPager;
	/**
	 * Only the length of this array is read here: three banner layouts give NUM_PAGES below.
	 */
	int[] layouts_sydey = new int[] { R.layout.banner_sydey,
			R.layout.banner_sydey_2, R.layout.banner_sydey_3 };
	private CirclePageIndicator indicator;
	private EditText searchEditText;
	private RelativeLayout home_zxwz_layout;
	private TextView home_yygh_tv;
	private TextView home_dzzx_tv;
	private TextView home_jbyc_tv;
	private TextView home_tjzx_tv;
	private TextView home_zc_tv;
	private TextView home_yyjs_tv;
	private TextView home_jzzn_tv;
	private TextView home_jkfxpg_tv;
	private TextView home_tsks_tv;
	private RelativeLayout home_jkjt_layout;
	private RelativeLayout home_ysbj_layout;
	private ImageView home_jkjt_hint_img;
	private RelativeLayout home_zhzd_layout;
	
	// Auto scroll banners
	private int currentPage = 0;
	/**
	 * 3 layouts × 100 = 300. The carousel loop wraps currentPage back to 0 on reaching this value,
	 * and currentPage is kept one ahead of the item it last selected.
	 */
	private int NUM_PAGES = layouts_sydey.length * 100;
	
	/**
	 * Milliseconds between automatic banner moves, and also the pause before the loop resumes
	 * after a touch.
	 */
	public static final int DELAY = 5000;
	/**
	 * Created on the UI thread, so mRunnable runs there. onDestroy and the pager's touch listener
	 * clear its queue.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * Callback taken from the launching intent. It may be null, so each use checks it first.
	 */
	private SerializableInterface si;
	
	@Override
	public void onClick(View v) {
		// Saved before any login gate so afterLoginSuccess can replay this same click.
		clickedView = v;
		switch (v.getId()) {
			case R.id.home_zxwz_layout:
				Intent ii = new Intent(getApplicationContext(),
						OldgMainActivity.class);
				startActivity(ii);
				break;
			case R.id.home_yygh_tv:
				// 预约挂号（线下）
				startActivity(new Intent(getApplicationContext(),
						AppointmentMainActivity.class));
				break;
			case R.id.home_dzzx_tv:
				// 导诊中心
				if (validateUserState()) {
					// The guide-center and disease-prediction entries share
					// GuidePatientCenterActivity; only the "name" extra tells them apart.
					startActivity(new Intent(getApplicationContext(),
							GuidePatientCenterActivity.class).putExtra("name",
							"导诊中心"));
				}
				break;
			case R.id.home_jbyc_tv:
				// 疾病预测
				if (validateUserState()) {
					startActivity(new Intent(getApplicationContext(),
							GuidePatientCenterActivity.class).putExtra("name",
							"疾病预测"));
				}
				break;
			case R.id.home_tjzx_tv:
				// 二院体检
				Intent i = new Intent(getApplicationContext(),
						ErYuanPhysicalCenterActivity.class);
				startActivity(i);
				break;
			case R.id.home_zc_tv:
				// 专场
				startActivity(new Intent(getApplicationContext(),
						BodyActivity2.class));
				break;
			case R.id.home_yyjs_tv:
				// 医院介绍
				startActivity(new Intent(getApplicationContext(),
						cn.bh.test.hospital.HospitalInfoActivity.class));
				break;
			case R.id.home_jzzn_tv:
				// 就诊指南
				startActivity(new Intent(getApplicationContext(),
						cn.bh.test.treatmentguide.TreatmentGuideActivity.class));
				break;
			case R.id.home_jkfxpg_tv:
				// 健康风险评估
				if (validateUserState()) {
					Intent ihealthForecast = new Intent(getApplicationContext(),
							HealthForecastActivity.class);
					// The extras "from" = 23 and HEALTHFORECAST_KEY = "CLOUD" tell
					// HealthForecastActivity which entry launched it.
					ihealthForecast.putExtra("from", 23);
					ihealthForecast.putExtra("HEALTHFORECAST_KEY", "CLOUD");
					startActivity(ihealthForecast);
				}
				break;
			case R.id.home_tsks_tv:
				// 特色科室
				Intent i2 = new Intent(getApplicationContext(),
						SpecialtyDepartmentActivity.class);
				startActivity(i2);
				break;
			case R.id.home_jkjt_layout:
				// 健康教堂
				new Thread() {
					public void run() {
						SharedPreferencesUtils.setHasUpgradeEndTime(
								SYDEYWiseCloudActivity.this, "HealthEducation",
								CommunityUtil.getCurDateTime());
						if (si != null) {
							si.OnAction();
						}
					};
				}.run();
				// 点击后，只将消息图标消失。
				home_jkjt_hint_img
						.setVisibility(View.GONE);
				Intent i5 = new Intent(getApplicationContext(),
						HealthPulpitActivity.class);
				startActivity(i5);
				break;
			case R.id.home_ysbj_layout:
				// Both diagnosis entries open CureHealthCenter; the curehealth_type_key extra
				// picks TYPE_HEALTH here and TYPE_CURE below.
				Intent i6 = new Intent(this, CureHealthCenter.class);
				i6.putExtra("curehealth_type_key", CureHealthCenter.TYPE_HEALTH);
				startActivity(i6);
				break;
			case R.id.home_zhzd_layout:
				// 综合诊断报告
				Intent i7 = new Intent(this, CureHealthCenter.class);
				i7.putExtra("curehealth_type_key", CureHealthCenter.TYPE_CURE);
				startActivity(i7);
				break;
			default:
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findView and InitSearchView look up their views.
		setContainer(R.layout.activity_sydey_wise_cloud);
		
		// Get the callback listener
		this.si = (SerializableInterface) getIntent()
				.getSerializableExtra("testInterfaceParceable");

		// Views are bound before baseLoad, because its reply callback changes the visibility of
		// home_jkjt_hint_img.
		findView();
		// Init search view
		InitSearchView();
		// Base load
		baseLoad();
		// Load banners
		LoadBanners();
		
	}

	/**
	 * Builds the carousel only on a good reply: flag 0 with non-empty mainData, which Gson parses
	 * as a JSON array of SydeyBannerModel. Every outcome hides the progress dialog, but only
	 * success calls initBannerView. On failure mPager stays unset and the auto-scroll loop is
	 * never posted.
	 */
	private void LoadBanners() {
		// Show progress
		showProgressDialog();
		this.getAsyncHttpClient().post(this, NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getSYDEYBanner(),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// Hide progress
						hideProgressDialog();
						if (response == null) {
							if (Constant.DEBUG_MODE) {
								Log.v("return", "null");
							}
							return;
						} else {
							if (response.flag == 0
									&& !response.mainData.equals("")) {
								if (Constant.DEBUG_MODE) {
									Log.v("http_success", response.mainData);
								}
								// 返回成功
								Gson gson = new Gson();
								ArrayList<SydeyBannerModel> allBanners = gson
										.fromJson(
												response.mainData.toString(),
												new TypeToken<ArrayList<SydeyBannerModel>>() {
												}.getType());
								initBannerView(allBanners);
							} else {
								if (Constant.DEBUG_MODE) {
									Log.v("json-error", response.flag + "------"
											+ response.errorInfo);
								}
							}
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						// Hide progress
						hideProgressDialog();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						// Hide progress
						hideProgressDialog();
					}
				});
	}

	/**
	 * The clear icon follows whether the box holds text, and the search button opens a department
	 * search with the typed keyword.
	 */
	private void InitSearchView() {
		searchEditText = (EditText) this.findViewById(R.id.prj_search_keyword);
		searchEditText.setHint("智慧医疗：保健、治疗、疾病咨询");
		final ImageView clearView = (ImageView) this
				.findViewById(cn.smssdk.R.id.iv_clear);
		ImageView searchBtn = (ImageView) this
				.findViewById(R.id.prj_search_button);
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Shows the clear icon as soon as characters are inserted. Hiding it after a
				// deletion is left to afterTextChanged, which checks the whole length.
				if (count > 0) {
					clearView.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (s.length() > 0) {
					clearView.setVisibility(View.VISIBLE);
				} else {
					clearView.setVisibility(View.GONE);
				}
			}
		});
		clearView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEditText.setText("");
				clearView.setVisibility(View.GONE);
			}
		});
		searchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// In debug mode the button opens ManagerMainActivity and ignores the typed text.
				if (Constant.DEBUG_MODE) {
					Intent intent2 = new Intent(
							SYDEYWiseCloudActivity.this,
							ManagerMainActivity.class);
					startActivity(intent2);
				} else {
					// Empty text shows a toast instead of searching; otherwise the raw text
					// travels as the "searchKey" extra.
					if (searchEditText.getText() != null
							&& !searchEditText.getText().toString()
									.equals("")) {
						Intent intent = new Intent(getApplicationContext(),
								AdvisoryDepartmentActivity.class);
						intent.putExtra("searchKey", searchEditText.getText()
								.toString());
						startActivity(intent);
					} else {
						Toast.makeText(getApplicationContext(), "请输入关键词",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

	}

	/**
	 * Binds the thirteen home entries and routes all their clicks to onClick, which dispatches by
	 * view id. The badge image is bound but gets no listener.
	 */
	private void findView() {
		home_zxwz_layout = (RelativeLayout) this
				.findViewById(R.id.home_zxwz_layout);
		home_yygh_tv = (TextView) this.findViewById(R.id.home_yygh_tv);
		home_dzzx_tv = (TextView) this.findViewById(R.id.home_dzzx_tv);
		home_jbyc_tv = (TextView) this.findViewById(R.id.home_jbyc_tv);
		home_tjzx_tv = (TextView) this.findViewById(R.id.home_tjzx_tv);
		home_zc_tv = (TextView) this.findViewById(R.id.home_zc_tv);
		home_yyjs_tv = (TextView) this.findViewById(R.id.home_yyjs_tv);
		home_jzzn_tv = (TextView) this.findViewById(R.id.home_jzzn_tv);
		home_jkfxpg_tv = (TextView) this.findViewById(R.id.home_jkfxpg_tv);
		home_tsks_tv = (TextView) this.findViewById(R.id.home_tsks_tv);
		home_jkjt_layout = (RelativeLayout) this
				.findViewById(R.id.home_jkjt_layout);
		home_ysbj_layout = (RelativeLayout) this
				.findViewById(R.id.home_ysbj_layout);
		home_jkjt_hint_img = (ImageView) this
				.findViewById(R.id.home_jkjt_hint_img);
		home_zhzd_layout = (RelativeLayout) this
				.findViewById(R.id.home_zhzd_layout);

		home_zxwz_layout.setOnClickListener(this);
		home_yygh_tv.setOnClickListener(this);
		home_dzzx_tv.setOnClickListener(this);
		home_jbyc_tv.setOnClickListener(this);
		home_tjzx_tv.setOnClickListener(this);
		home_zc_tv.setOnClickListener(this);
		home_yyjs_tv.setOnClickListener(this);
		home_jzzn_tv.setOnClickListener(this);
		home_jkfxpg_tv.setOnClickListener(this);
		home_tsks_tv.setOnClickListener(this);
		home_jkjt_layout.setOnClickListener(this);
		home_ysbj_layout.setOnClickListener(this);
		home_zhzd_layout.setOnClickListener(this);
	}

	/**
	 * run() is called directly, so LoadHasUpgrade starts on the calling thread; the network call
	 * inside it is still asynchronous.
	 */
	private void baseLoad() {
		new Thread() {
			public void run() {
				LoadHasUpgrade("HealthEducation");
			};
		}.run();
	}

	/**
	 * mPager and indicator, which mRunnable reads, are both assigned here on the UI thread before
	 * the first posted tick can fire DELAY ms later.
	 */
	private void initBannerView(final ArrayList<SydeyBannerModel> allBanners) {
		mPager = (ViewPager) findViewById(R.id.home_image);
		mPager.setAdapter(

		new BannerCircularPagerAdapter(SYDEYWiseCloudActivity.this, allBanners

		));
		// Change the speed of page scrolling
		try {
			Field scroller;

			// Replaces ViewPager's private mScroller by reflection so page changes animate at
			// FixedSpeedScroller's pace. If the field is missing or inaccessible, the exception is
			// swallowed and the default speed stays.
			scroller = ViewPager.class.getDeclaredField("mScroller");

			scroller.setAccessible(true);
			FixedSpeedScroller scr = new FixedSpeedScroller(mPager.getContext(),
					new DecelerateInterpolator());

			scroller.set(mPager, scr);
		} catch (NoSuchFieldException | IllegalArgumentException
				| IllegalAccessException e) {
		}
		
		// First tick of the loop; the touch listener below pauses and restarts it.
		mHandler.postDelayed(mRunnable, DELAY);
		mPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// A finger down cancels the pending tick and stops parent views from taking the
				// swipe. Lifting the finger allows interception again and schedules the next tick
				// a full DELAY later. Returning false leaves the pager to handle the gesture
				// itself.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					view.getParent().requestDisallowInterceptTouchEvent(true);
					mHandler.removeCallbacksAndMessages(null);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					view.getParent().requestDisallowInterceptTouchEvent(false);
					mHandler.postDelayed(mRunnable, DELAY);
				}
				return false;
			}
		});	
		// Add circle indicator
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(mPager);
		
	}
	
	/**
	 * Each tick catches up with any manual swipe, wraps at NUM_PAGES, moves the indicator, then
	 * reposts itself.
	 */
	Runnable mRunnable = new Runnable() {		
		@Override
		public void run() {
			int temp = mPager.getCurrentItem();
			// currentPage is one past the item last selected, so temp should equal currentPage -
			// 1, or 0 at the start. If it doesn't, the user swiped and counting restarts after
			// temp. Example: the loop last selected 3 (currentPage 4) and the user swiped to 7, so
			// currentPage becomes 8.
			if (currentPage != 0 ? temp != currentPage - 1 : temp != 0) currentPage = temp + 1;
			if (currentPage == NUM_PAGES) {
				currentPage = 0;
			}
			// Selects currentPage, then advances it. Example: after selecting 299, currentPage is
			// 300, which resets to 0 on the next tick.
			indicator.setCurrentItem(currentPage++);
			// Reposts itself. The loop stops when the touch listener clears the handler or the screen is destroyed.
			mHandler.postDelayed(mRunnable, DELAY);
		}
	};

	@Override
	protected void onDestroy() {
		// Dropping pending ticks stops mRunnable from touching the views after the screen is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** 获取数据更新时候提示信息 */
	private void LoadHasUpgrade(final String actionType) {
		// The end time is stored when the education entry is opened. With none stored, no request
		// is made and the badge keeps its layout state.
		String endTime = SharedPreferencesUtils.getHasUpgardeEndTime(
				getApplicationContext(), actionType);
		if (TextUtils.isEmpty(endTime)) {
			return;
		}
		AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getHasUpgrade(actionType, endTime),
				NetLayerConfigParams.CONTENT_TYPE,
				new BHResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// Handle the response
						try {
							// Only flag 0 is acted on. An exception from JSON parsing, for example
							// a missing key, is caught below and leaves the badge as it was.
							if (response.flag == 0) {
				                
								JSONObject obj = new JSONObject(
										response.mainData);
								// 返回内容
								String hasUpgrade = obj.getString("hasUpgrade");
								SharedPreferencesUtils.setIsUpdateHasUpgrade(
										SYDEYWiseCloudActivity.this, actionType,
										hasUpgrade);
								// The badge shows only when hasUpgrade isn't "0" and count is
								// neither empty nor "0". In that case the count string also goes
								// to si.SetCount.
								if (hasUpgrade.equals("0")) {// 没有新数据
									home_jkjt_hint_img
											.setVisibility(View.GONE);
								} else {
									String countStr = obj.getString("count");
									if (TextUtils.isEmpty(countStr)
											|| countStr.equals("0")) {
										home_jkjt_hint_img
												.setVisibility(View.GONE);
									} else {
										home_jkjt_hint_img
												.setVisibility(View.VISIBLE);
										if (si != null) {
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
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
					}
				});
	}

	/** 若从登录页返回这里，可以二次执行onClick */
	@Override
	public void afterLoginSuccess() {
		// Re-runs onClick for the view tapped before login, so a gated entry opens without a
		// second tap.
		if (clickedView != null) {
			onClick(clickedView);
		}
	}
}

/*
 * Runs the home screen. onCreate picks a layout by Config.hospital. For the ALL, DIABETES and
 * XIANGYA builds it also sets up an auto-advancing banner pager, and then initView wires the
 * feature tiles and the search box. Tile taps go to onClick, which records the view and, for most
 * tiles, starts the target screen only when validateUserState returns true; afterLoginSuccess
 * replays that recorded tap. The banner timer is a self-reposting Runnable on mHandler, paused
 * while a finger is on the pager and in onStop, and resumed on finger lift and in onRestart when a
 * pager exists.
 */
package com.rendatia.pathfinder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.activity.TabBaseActivity;
import cn.bh.test.cure3.activity.GuidePatientCenterActivity;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.advisory.AdvisoryDepartmentActivity;
import com.rendatia.pathfinder.activity.appointment.AppointmentMainActivity;
import com.rendatia.pathfinder.activity.compare.HealthCompareActivity;
import com.rendatia.pathfinder.activity.compare.HealthCompareTopicDetailActivity;
import com.rendatia.pathfinder.activity.curecenter.CureCareHomeActivity;
import com.rendatia.pathfinder.activity.curecenter.HealthCareHomeActivity;
import com.rendatia.pathfinder.activity.curecenter.mindertree.CureHealthCenter;
import com.rendatia.pathfinder.activity.dailyobserve.DailyObserveCenter;
import com.rendatia.pathfinder.activity.encyclopedia.BodyActivity2;
import com.rendatia.pathfinder.activity.expert.DepartmentPageActivity;
import com.rendatia.pathfinder.activity.healtheducation.HealthChannelActivity;
import com.rendatia.pathfinder.activity.healthforecast.HealthForecastActivity;
import com.rendatia.pathfinder.activity.im.patient.ImPtMain;
import com.rendatia.pathfinder.activity.manager.ManagerMainActivity;
import com.rendatia.pathfinder.activity.observation.SelectTemplateActivity;
import com.rendatia.pathfinder.activity.oldg.OldgMainActivity;
import com.rendatia.pathfinder.adapter.CircularPagerAdapter;
import com.rendatia.pathfinder.component.FixedSpeedScroller;
import com.rendatia.pathfinder.constant.Constant;
import com.rendatia.pathfinder.model.compare.HealthCompareHelper;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.DataBus;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.view.PageIndicator.CirclePageIndicator;

import java.lang.reflect.Field;

/**
 * 智慧医疗主页面（主页最前面的页面）
 */
public class CloudActivity extends TabBaseActivity implements
		View.OnClickListener
{

	// 页面滚动控制
	private ViewPager mPager;
	private CirclePageIndicator indicator;
	/**
	 * Index the timer will show next. After each tick it is one past the page just shown, which is
	 * how mRunnable detects a manual swipe.
	 */
	private int currentPage = 0;
	/**
	 * Upper bound on the index: when currentPage reaches it, the next tick wraps to page 0.
	 */
	private int NUM_PAGES = 4 * 100;
	/**
	 * Milliseconds between banner advances, also used when the timer is restarted after a touch or
	 * in onRestart.
	 */
	public final static int DELAY = 5000;
	private Handler mHandler = new Handler();
	/**
	 * Each tick checks whether the pager still sits on the page the last tick set (currentPage -
	 * 1, or 0 before any tick); if not, the user swiped, so it continues from the page after
	 * theirs. Example: currentPage is 3 but the user swiped to 5, so temp is 5, currentPage
	 * becomes 6, page 6 is shown and currentPage is left at 7. The runnable then reposts itself,
	 * so it keeps running until its callbacks are removed.
	 */
	Runnable mRunnable = new Runnable() {
		public void run() {
			int temp = mPager.getCurrentItem();
			if (currentPage != 0 ? temp != currentPage - 1 : temp != 0) {
				currentPage = temp + 1;
			}
			// Wrap: after index 399 has been shown, the next tick goes to 0 instead of 400.
			if (currentPage == NUM_PAGES) {
				currentPage = 0;
			}
			indicator.setCurrentItem(currentPage++);
			mHandler.postDelayed(mRunnable, DELAY);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only three configurations load the banner layout and call init; for SXFY and SYDEY,
		// mPager and indicator stay null and the timer is never posted.
		if (Config.hospital == Config.Hospital.SXFY)
		{
			setContainer(R.layout.cloud);
		}
		else if (Config.hospital == Config.Hospital.SYDEY)
		{
			setContainer(R.layout.cloud_sydey);
		}
		else if (Config.hospital == Config.Hospital.ALL
				|| Config.hospital == Config.Hospital.DIABETES
				|| Config.hospital == Config.Hospital.XIANGYA)
		{
			setContainer(R.layout.activity_cloud_all);
			init();
		}
		initView();

	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// mPager is set only by init, so this guard keeps the timer, which dereferences mPager and
		// indicator, off layouts without a banner; onStop has already removed the earlier post.
		if (mPager != null)
		{
			mHandler.postDelayed(mRunnable, DELAY);
		}
	}

	int[] icons = { R.drawable.wise_yydh, R.drawable.wise_zjjs,
			R.drawable.wise_wys, R.drawable.wise_zhzd, R.drawable.wise_jkjy,
			R.drawable.wise_xw, R.drawable.wise_dzzx, R.drawable.wise_zlzx,
			R.drawable.wise_bjzx, R.drawable.wise_jkyc, R.drawable.wise_jzzn,
			R.drawable.wise_jkda, R.drawable.wise_zc, R.drawable.wise_yygh

	};

	/**
	 * Banner page layouts in display order; constructPagerViews and the DIABETES adapter both use
	 * this order.
	 */
	int[] layouts = new int[] { R.layout.banner_healthchannel_4,
			R.layout.banner_healthchannel_1, R.layout.banner_healthchannel_2,
			R.layout.banner_healthchannel_3 };

	/**
	 * Inflates one view per banner layout with no parent; only the banner_healthchannel_4 page
	 * gets a click handler, so the other pages just display.
	 */
	private View[] constructPagerViews()
	{
		View[] views = new View[layouts.length];
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < layouts.length; i++)
		{
			View view = inflater.inflate(layouts[i], null);
			views[i] = view;
			if (layouts[i] == R.layout.banner_healthchannel_4)
			{
				view.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// The topic string is stored in DataBus and only the returned key travels
						// in the Intent under transfer_key; setEntry(1) is called before starting,
						// whereas the bbsjk tile sets 0.
						String key = DataBus.getInstance().put("艾滋病");
						Intent intent = new Intent(getApplicationContext(),
								HealthCompareTopicDetailActivity.class);
						intent.putExtra("transfer_key", key);
						HealthCompareHelper.setEntry(1);
						startActivity(intent);
					}
				});
			}
		}
		return views;
	}

	/**
	 * 初始化轮询控件
	 */
	private void init()
	{
		mPager = (ViewPager) findViewById(R.id.home_image);
		CircularPagerAdapter mAdapter;

		// init runs only for ALL, DIABETES and XIANGYA, so this else branch serves DIABETES alone;
		// it passes layout ids, so no banner page gets a click handler.
		if (Config.hospital == Config.Hospital.ALL
				|| Config.hospital == Config.Hospital.XIANGYA)
		{
			View[] views = constructPagerViews();
			mAdapter = new CircularPagerAdapter(getApplicationContext(), views);
		}
		else
		{
			mAdapter=new CircularPagerAdapter(getApplicationContext(), layouts);
		}
		mPager.setAdapter(mAdapter);
		try
		{
			Field mScroller = null;
			// Swaps ViewPager's private mScroller for a FixedSpeedScroller so programmatic page
			// changes scroll with a decelerating curve at that scroller's speed.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					mPager.getContext(), new DecelerateInterpolator());
			mScroller.set(mPager, scroller);
		}
		catch (NoSuchFieldException | IllegalArgumentException
				| IllegalAccessException e)
		{
			// 反射失败时沿用默认的滚动速度
		}

		// 开始计时
		mHandler.postDelayed(mRunnable, DELAY);
		// Pauses the timer while a finger is down so auto-advance doesn't fight a drag; returning
		// false leaves the touch for the pager to handle as a normal swipe.
		mPager.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View view, MotionEvent event)
			{

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					// Stops the parent from intercepting the gesture so horizontal drags stay with
					// the pager; removing with a null token clears every pending callback on
					// mHandler, mRunnable included.
					view.getParent().requestDisallowInterceptTouchEvent(true);
					// 手指按住viewpager时取消runnable
					mHandler.removeCallbacksAndMessages(null);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					view.getParent().requestDisallowInterceptTouchEvent(false);
					// 手指抬起时重新计时
					mHandler.postDelayed(mRunnable, DELAY);
				}

				return false;
			}
		});
		// The runnable first fires DELAY ms after being posted, well after init has returned, so
		// indicator is assigned by then.
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(mPager);// 设置indicator关联的ViewPager
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Stops the auto-advance while the screen is hidden; onRestart posts it again.
		mHandler.removeCallbacks(mRunnable);
	}

	private RelativeLayout daozhenzhongxin;
	private RelativeLayout zhenhouzhidao;
	private RelativeLayout zhiliaozhongxin;
	private RelativeLayout baojianzhongxin;

	private RelativeLayout baojianzhongxinall;
	private RelativeLayout jiankangyuce;
	private RelativeLayout wenyisheng;
	private RelativeLayout zicha;
	private RelativeLayout jiankangdangan;
	private RelativeLayout zhuanjiajieshao;
	private RelativeLayout jkjy;
	private RelativeLayout bbsjk;

	private EditText searchEditText;

	/**
	 * Looks up the tile views and attaches this activity as their click listener; which tiles get
	 * listeners depends on Config.hospital, so a tile without one does nothing when tapped.
	 */
	private void initView()
	{
		daozhenzhongxin = (RelativeLayout) findViewById(R.id.daozhenzhognxin);
		zhenhouzhidao = (RelativeLayout) findViewById(R.id.zhenhouzhidao);
		zhiliaozhongxin = (RelativeLayout) findViewById(R.id.zhiliaozhongxin);
		baojianzhongxin = (RelativeLayout) findViewById(R.id.baojianzhongxin);
		jiankangyuce = (RelativeLayout) findViewById(R.id.jiankangyuce);
		wenyisheng = (RelativeLayout) findViewById(R.id.wenyisheng);
		jiankangdangan = (RelativeLayout) findViewById(R.id.jiankangdangan);
		zhuanjiajieshao = (RelativeLayout) findViewById(R.id.zhuanjiajieshao);
		zicha = (RelativeLayout) findViewById(R.id.zicha);
		bbsjk = (RelativeLayout) findViewById(R.id.bbsjk);
		daozhenzhongxin.setOnClickListener(this);
		zhenhouzhidao.setOnClickListener(this);
		baojianzhongxin.setOnClickListener(this);
		jiankangyuce.setOnClickListener(this);
		wenyisheng.setOnClickListener(this);
		zicha.setOnClickListener(this);
		
		// SYDEY retitles the wenyisheng tile, and onClick also routes that tile to
		// OldgMainActivity for this build.
		if(Config.hospital==Config.Hospital.SYDEY){
			((TextView)findViewById(R.id.wenyisheng_title)).setText("在线问诊");
		}

		if (Config.hospital == Config.Hospital.SXFY)
		{
			zhiliaozhongxin.setOnClickListener(this);
			jiankangdangan.setOnClickListener(this);
		}
		if (Config.hospital == Config.Hospital.ALL
				|| Config.hospital == Config.Hospital.DIABETES
				|| Config.hospital == Config.Hospital.XIANGYA)
		{
			jkjy = (RelativeLayout) findViewById(R.id.jkjy);
			baojianzhongxinall = (RelativeLayout) findViewById(R.id.baojianzhongxinall);
			zhuanjiajieshao.setOnClickListener(this);
			zhiliaozhongxin.setOnClickListener(this);
			jkjy.setOnClickListener(this);
			bbsjk.setOnClickListener(this);
			baojianzhongxinall.setOnClickListener(this);
		}

		searchEditText = (EditText) findViewById(R.id.prj_search_keyword);
		searchEditText.setHint("智慧医疗：保健、治疗、疾病咨询");
		final ImageView clearView = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
		ImageView searchBtn = (ImageView) findViewById(R.id.prj_search_button);
		// Keeps the clear icon in step with the text: shown once any text exists and hidden when
		// the field becomes empty.
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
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

		// setText("") also fires afterTextChanged, which hides the icon as well.
		clearView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEditText.setText("");
				clearView.setVisibility(View.GONE);
			}
		});

		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In DEBUG_MODE the button opens ManagerMainActivity whatever the keyword;
				// otherwise a non-empty keyword is passed as searchKey, and an empty one only
				// shows a toast.
				if (Constant.DEBUG_MODE) {
					Intent intent2 = new Intent(CloudActivity.this,
							ManagerMainActivity.class);
					startActivity(intent2);
				} else if (searchEditText.getText() != null
						&& !searchEditText.getText().toString().equals("")) {
					Intent intent = new Intent(getApplicationContext(),
							AdvisoryDepartmentActivity.class);
					intent.putExtra("searchKey", searchEditText.getText()
							.toString());
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "请输入关键词",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
		});

	}

	@Override
	public void afterLoginSuccess()
	{
		if (clickedView != null)
			onClick(clickedView);
	}

	@Override
	public void onClick(View v)
	{
		// Recorded before the login check so that a tap refused by validateUserState can be
		// repeated by afterLoginSuccess.
		clickedView = v;
		boolean valid;
		switch (v.getId())
		{
		case R.id.daozhenzhognxin:
			valid = validateUserState();
			if (valid)
			{
				startActivity(new Intent(getApplicationContext(),
						GuidePatientCenterActivity.class).putExtra("name","疾病预测"));
				;
			}
			break;
		case R.id.zhenhouzhidao:
			valid = validateUserState();
			if (valid)
			{
				// Compares the stored hospital name with the app_hospitalNames resource: a match
				// opens template selection, anything else opens CureHealthCenter in cure mode.
				if (SharedPreferencesUtils.getHospitalName(this).equals(
						this.getResources().getString(R.string.app_hospitalNames)))
				{
					startActivity(new Intent(getApplicationContext(),
							SelectTemplateActivity.class));
				}
				else
				{
					Intent i = new Intent(this, CureHealthCenter.class);
					i.putExtra("curehealth_type_key", CureHealthCenter.TYPE_CURE);
					startActivity(i);
				}
			}
			break;
		case R.id.zhiliaozhongxin:
			valid = validateUserState();
			if (valid)
			{
				Intent i = new Intent();
				// SXFY opens CureCareHomeActivity and the three banner configurations open
				// CureHealthCenter in cure mode; any other configuration starts nothing.
				if (Config.hospital == Config.Hospital.SXFY)
				{
					i = new Intent(getApplicationContext(),
							CureCareHomeActivity.class);
					if (Config.hospital == Config.Hospital.DIABETES)
					{
						i.putExtra("init_keyword", "糖尿病");
					}
					startActivity(i);
				}
				else if (Config.hospital == Config.Hospital.ALL
						|| Config.hospital == Config.Hospital.DIABETES
						|| Config.hospital == Config.Hospital.XIANGYA)
				{
					i = new Intent(this, CureHealthCenter.class);
					i.putExtra("curehealth_type_key", CureHealthCenter.TYPE_CURE);
					startActivity(i);
				}
			}
			break;
		case R.id.baojianzhongxin:
			valid = validateUserState();
			if (valid)
			{
				// SXFY and DIABETES open HealthCareHomeActivity, with DIABETES adding an
				// init_keyword extra; all others open CureHealthCenter in health mode.
				if (Config.hospital == Config.Hospital.SXFY
						|| Config.hospital == Config.Hospital.DIABETES)
				{
					Intent i = new Intent(getApplicationContext(),
							HealthCareHomeActivity.class);
					if (Config.hospital == Config.Hospital.DIABETES)
					{
						i.putExtra("init_keyword", "糖尿病");
					}
					startActivity(i);
				}
				else
				{
					Intent i = new Intent(this, CureHealthCenter.class);
					i.putExtra("curehealth_type_key", CureHealthCenter.TYPE_HEALTH);
					startActivity(i);
				}
			}
			break;
		case R.id.baojianzhongxinall:
			// This tile skips validateUserState, unlike baojianzhongxin, which leads to the same
			// health-mode screen for most configurations.
			Intent i = new Intent(this, CureHealthCenter.class);
			i.putExtra("curehealth_type_key", CureHealthCenter.TYPE_HEALTH);
			startActivity(i);
			break;
		
		case R.id.jiankangyuce:
			valid = validateUserState();
			if (valid)
			{
				Intent intent = new Intent(getApplicationContext(),
						HealthForecastActivity.class);
				// The fixed from code 23 and the CLOUD key are passed on to the forecast screen.
				intent.putExtra("from", 23);
				intent.putExtra("HEALTHFORECAST_KEY", "CLOUD");
				startActivity(intent);
			}
			break;
		case R.id.wenyisheng:
			valid = validateUserState();
			if (valid)
				if(Config.hospital == Config.Hospital.SYDEY){
					Intent intent = new Intent(getApplicationContext(),
							OldgMainActivity.class);
					intent.putExtra("OLDG_TEST", "test");
					startActivity(intent);
					
				}else{
					startActivity(new Intent(getApplicationContext(),
							ImPtMain.class));
				}
			break;
		// yuyueguahao and zicha start their screens without calling validateUserState.
		case R.id.yuyueguahao:
			startActivity(new Intent(getApplicationContext(),
					AppointmentMainActivity.class));
			break;
		case R.id.zicha:
			startActivity(new Intent(getApplicationContext(),
					BodyActivity2.class));
			break;
		case R.id.jiankangdangan:
			valid = validateUserState();
			if (valid)
				startActivity(new Intent(getApplicationContext(), DailyObserveCenter.class));
			break;
		case R.id.zhuanjiajieshao:
			// intent is declared here at switch scope, and the later jkjy and bbsjk cases reuse it
			// by assigning a new Intent; from code 6 goes to the department page.
			Intent intent = new Intent(getApplicationContext(),
					DepartmentPageActivity.class);
			intent.putExtra("from", 6);
			startActivity(intent);
			break;
		case R.id.jkjy:
			intent = new Intent(getApplicationContext(),
					HealthChannelActivity.class);
			startActivity(intent);
			break;
		// The search button has its own listener in initView, so this case does nothing.
		case R.id.prj_search_button:

			break;
		case R.id.bbsjk:
			intent = new Intent(getApplicationContext(),
					HealthCompareActivity.class);
			// Entry 0 is set here, whereas the banner page sets 1 before opening the topic detail.
			HealthCompareHelper.setEntry(0);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}

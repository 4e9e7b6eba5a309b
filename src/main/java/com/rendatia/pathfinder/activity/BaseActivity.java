/*
 * Base activity that screens extend: in onCreate it locks portrait, drops the title bar, hides the
 * keyboard, registers with JumpManager and starts a shake detector. A shake opens FeedbackActivity
 * with a low-quality JPEG of rootView. A layout set by resource id goes through setContainer and
 * is kept in rootView, which both the screenshot and setTopBarColor read. Network calls go through
 * onBaseUrl, which shows one progress dialog that the inner ResponseHandler hides on any outcome.
 * startActivity and finish add transition animations, and finish pops the JumpManager entry pushed
 * in onCreate.
 */
package com.rendatia.pathfinder.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.activity.HomeActivity;
import cn.bh.test.activity.login.LoginActivity;
import cn.bh.test.bean.User;
import cn.bh.test.data.net.DataRequest;
import cn.bh.test.data.net.ReturnInfo;
import cn.bh.test.jump.JumpManager;
import cn.smssdk.SMSSDK;

import com.bh.sydey.R;
import com.rendatia.pathfinder.MyApplication;
import com.rendatia.pathfinder.component.GuideDialog;
import com.rendatia.pathfinder.db.BHOpenHelper;
import com.rendatia.pathfinder.httpclient.BHSYDRYResponseHandler;
import com.rendatia.pathfinder.httpclient.BaseAsyncHttpClient;
import com.rendatia.pathfinder.model.BHResponseHandler;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.DateUtil;
import com.rendatia.pathfinder.utilities.EmptyViewer;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.ShakeDetector;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.PagerSlidingTabStrip;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;

public abstract class BaseActivity extends Activity implements ShakeDetector.Listener {

	/**
	 * Static, so the flag is shared by every activity; onStart reads it only when Config.hospital
	 * is ALL or XIANGYA, and when it is false those screens get the blue bar.
	 */
	public static boolean targetTopBarColors = false;
	/**
	 * Obtained during construction, before onCreate runs, passing this activity to
	 * DataRequest.getInstance.
	 */
	protected DataRequest request = DataRequest.getInstance(this);
	protected TextView feedbackBtn;
	protected GuideDialog guideDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Portrait only, no title bar, soft keyboard hidden
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Window features must be requested before any content is set, which is why this runs
		// ahead of super.onCreate and before subclasses call setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Pairs with JumpManager.pop in finish; destory calls super.finish directly and so does
		// not pop.
		JumpManager.push(this);
		getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Returning false leaves the touch unconsumed, so views still receive it after the
				// keyboard is hidden.
				return false;
			}
		});
		super.onCreate(savedInstanceState);

		// ShakeListener
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sd = new ShakeDetector(this);
		// Listening starts here, stops in onStop and resumes in onRestart, so shakes are heard
		// only while the activity is between create or restart and stop.
		sd.start(mSensorManager);
		
		// 加载引导页
		if(null == guideDialog){
			// Created once per activity; setBackground relies on it, so it must not be called
			// before onCreate.
			guideDialog = new GuideDialog(this);
		}
		
	}
	
	public void setBackground(int layout)
	{
		guideDialog.setBackground(layout);		
	}

	/**
	 * Set the top bar background color of the base activity if it presents, when
	 * the activity starts.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Screens whose layout lacks the top bar view skip coloring entirely.
		LinearLayout topBarBg = (LinearLayout) findViewById(R.id.top_bar_bg);
		if (topBarBg != null) {
			// SBNK gives green; DIABETES gives blue; ALL or XIANGYA give blue when
			// targetTopBarColors is false; any other hospital keeps the color from the layout.
			if (Config.hospital == Config.Hospital.SBNK) {
				setTopBarColor(TopBarColors.GREEN);
			} else if (Config.hospital == Config.Hospital.ALL
					|| Config.hospital == Config.Hospital.XIANGYA) {
				if (targetTopBarColors) {
					if (Config.hospital == Config.Hospital.DIABETES) {
						setTopBarColor(TopBarColors.BLUE);
					}
				} else {
					setTopBarColor(TopBarColors.BLUE);
				}

			} else if (Config.hospital == Config.Hospital.DIABETES) {
				setTopBarColor(TopBarColors.BLUE);
			}
		}
	}

	public void startFavouriteActivity() {

	}

	/**
	 * Each value maps to one color resource in setTopBarColor.
	 */
	public enum TopBarColors {
		DEFAULT, PURPLE, ORANGE, LIGHT_PURPLE, GREEN, BLUE
	}

	/**
	 * Set the top bar background color of the base activity if it presents
	 * 
	 * @param opt
	 *            color option for the top bar
	 * @return true if the top bar is set successfully, false otherwise.
	 */
	public boolean setTopBarColor(TopBarColors opt) {
		try {
			PagerSlidingTabStrip tabs = null;
			LinearLayout topBar = null;
			// Views are looked up in rootView once setContainer has filled it, otherwise in the
			// activity's own content.
			if (rootView != null) {
				tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
				topBar = (LinearLayout) rootView
						.findViewById(R.id.top_bar_bg);
			} else {
				tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
				topBar = (LinearLayout) findViewById(R.id.top_bar_bg);
			}

			// Zero means no color resource was chosen, which only happens for a null option;
			// nothing is then changed and the method still returns true.
			int colorResId = 0;
			if (opt == TopBarColors.DEFAULT) {
				colorResId = R.color.top_bar;
			} else if (opt == TopBarColors.PURPLE) {
				colorResId = R.color.purple_top_bar;
			} else if (opt == TopBarColors.ORANGE) {
				colorResId = R.color.orange_top_bar;
			} else if (opt == TopBarColors.LIGHT_PURPLE) {
				colorResId = R.color.light_purple_top_bar;
			} else if (opt == TopBarColors.GREEN) {
				colorResId = R.color.prj_green_top_bar;
			} else if (opt == TopBarColors.BLUE) {
				colorResId = R.color.prj_blue_top_bar;
			}

			// Example: GREEN maps to prj_green_top_bar, which becomes the bar background and also
			// the tabs' indicator and active text color, while inactive tab text uses gray_dark_3.
			if(colorResId != 0) {
				int color= getResources().getColor(colorResId);
				topBar.setBackgroundColor(color);
				if (tabs != null) {
					tabs.setUnderlineHeight(getResources().getDimensionPixelSize(R.dimen.tabs_underline_height));
					tabs.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.tabs_indicator_height));
					tabs.setUnderlineColor(getResources().getColor(R.color.gray_bg));
					tabs.setTextColor(getResources().getColor(R.color.gray_dark_3));
					tabs.setTabSwitch(true);
					tabs.setActivateTextColor(color);
					tabs.setDeactivateTextColor(getResources().getColor(R.color.gray_dark_3));
					tabs.setIndicatorColor(color);
				}
			}

		} catch (Exception e) {
			// Any lookup or cast failure, such as a layout without top_bar_bg leaving topBar null,
			// ends here and reports false instead of crashing.
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// ShakeListener
	private SensorManager mSensorManager = null;

	private ShakeDetector sd;

	@Override
	protected void onStop() {
		super.onStop();
		sd.stop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		sd.start(mSensorManager);
	}

	@Override
	public void hearShake() {
		Intent feedbackIntent = new Intent(getApplicationContext(),
				FeedbackActivity.class);
		// Can be null when capturing fails; the intent then carries a null extra.
		byte[] bitmap = screenshot();
		feedbackIntent.putExtra("bitmap", bitmap);
		feedbackIntent.putExtra("feedbackPage", getFeedbackTitle());
		// Request code 1 lets subclasses overriding onActivityResult recognise the feedback
		// screen's result.
		startActivityForResult(feedbackIntent, 1);

	}

	/**
	 * Each subclass names its own screen; the text reaches the feedback screen as the
	 * "feedbackPage" extra.
	 */
	public abstract String getFeedbackTitle();

	// get screen shot
	private byte[] screenshot() {
		byte[] bitmap = null;
		try {
			// The drawing cache is enabled just long enough to copy it; createBitmap makes a
			// separate bitmap, so the cache can be destroyed right after.
			rootView.setDrawingCacheEnabled(true);
			rootView.setDrawingCacheQuality(ViewGroup.DRAWING_CACHE_QUALITY_LOW);
			rootView.buildDrawingCache();
			Bitmap bmp = Bitmap.createBitmap(rootView.getDrawingCache());

			rootView.setDrawingCacheEnabled(false);
			rootView.destroyDrawingCache();
			ByteArrayOutputStream output = new ByteArrayOutputStream();

			// JPEG quality 30 keeps the byte array small for passing as an intent extra.
			bmp.compress(Bitmap.CompressFormat.JPEG, 30, output);
			bitmap = output.toByteArray();
		} catch (Exception e) {
		}
		return bitmap;
	}

	// base root view for screen shot
	protected ViewGroup rootView;

	/**
	 * Inflated with a null parent, so the resource's root layout params are not resolved against a
	 * parent.
	 */
	public void setContainer(int layoutResId) {
		rootView = (ViewGroup) LayoutInflater.from(BaseActivity.this).inflate(
				layoutResId, null);
		// Calls the View overload, not the int overload overridden below, so this does not
		// recurse.
		setContentView(rootView);
		getClass().getSimpleName().equals(
				HomeActivity.class.getSimpleName());
	}

	@Override
	public void setContentView(int layoutResID) {
		// Routes every resource-id layout through setContainer so rootView is set for screenshots
		// and top bar coloring.
		setContainer(layoutResID);
	}

	/**
	 * The first view gets the selected color and the second the unselected gray, so the order of
	 * arguments matters when switching tabs.
	 */
	public void setTextColor(TextView tv1, TextView tv2) {
		setSelectColor(tv1);
		setUnSelectColor(tv2);
	}

	protected void setSelectColor(TextView selectView) {
		selectView.setTextColor(getResources().getColor(
				R.color.department_select));
	}

	protected void setUnSelectColor(TextView selectView) {
		selectView.setTextColor(getResources().getColor(R.color.gray_dark_3));
	}

	public void setTextbgColor(View tv1, View tv2) {
		setSelectbgColor(tv1);
		setUnSelectbgColor(tv2);
	}

	protected void setSelectbgColor(View selectView) {
		selectView.setBackgroundResource(R.color.department_select);
	}

	protected void setUnSelectbgColor(View selectView) {
		selectView.setBackgroundResource(R.color.transparent);
	}

	protected void setIMptUnSelectColor(TextView selectView) {
		selectView.setTextColor(getResources().getColor(R.color.gray_dark_3));
	}

	protected void setIMptUnSelectbgColor(View selectView) {
		selectView.setBackgroundResource(R.color.transparent);
	}

	public InputMethodManager inputManager;

	/**
	 * Completely close (destroy) the activity.
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

	public void bottomBack(View v) {
		finish();
	}

	/**
	 * Check if the current user has logged in, and prompt him to log in if not.
	 * 
	 * @return true if logged in, false otherwise
	 */
	public boolean validateUserState() {
		// Returns false right after launching the login screen, so callers should stop the action
		// they were about to take.
		if (!GlobalParams.getInstance().isLoggedIn()) {
			Toast.makeText(this,
					getResources().getString(R.string.login_before_use),
					Toast.LENGTH_SHORT).show();
			// Signed in, the login screen closes back to this screen instead of opening another
			// main screen.
			startActivity(new Intent(this, LoginActivity.class).putExtra(LoginActivity.FOR_RESULT,
					true));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Check if the user has logged in
	 * 
	 * @return true if logged in, false otherwise
	 */
	public boolean isLoggedIn() {
		return GlobalParams.getInstance().isLoggedIn();
	}

	public String stringFromToday() {
		 return DateUtil.date2Str(new Date(),"yyyy/MM/dd");
	}

	public String stringFromCurrentTime() {
		// 24-hour clock, as the time picker writes and DailyObserveHealthLogActivity reads it back.
		return DateUtil.date2Str(new Date(),"HH:mm");
	}

	public String stringFromFirstDayOfThisMonth() {
		// Returns the date one calendar month before today, in the same yyyy/MM/dd form as
		// stringFromToday.
		return DateUtil.date2Str(DateUtil.addMonths(new Date(), -1),"yyyy/MM/dd");
	}

	/**
	 * Returns the text, or the hint if the text is empty.
	 * 
	 * @param tv
	 * @return
	 */
	public String dateFromArchiveView(TextView tv) {
		// An empty text falls back to the hint, so a date shown only as a hint still counts as the
		// value.
		if ("".equals(tv.getText().toString())) {
			return tv.getHint().toString();
		} else {
			return tv.getText().toString();
		}
	}

	/**
	 * Completely close (destroy) the activity.
	 * 
	 * @param v
	 */
	public void backToPrevious(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onBaseUrl(Context context,String httpMode, String appurl,RequestParams rpararms,  ResponseHandler responseHandler) {
		// Defaults to showing the progress dialog.
		onBaseUrl(true, context, httpMode, appurl,rpararms,  responseHandler);
	}

	
	public void onBaseUrl(Boolean isShowDiaog,Context context,String httpMode,String appurl,RequestParams rpararms, 
			ResponseHandler responseHandler) {
		if(isShowDiaog)
		{
			// Shown before the request starts; the ResponseHandler callbacks dismiss it on
			// success, failure, error code or HTTP error.
			showProgressDialog();
		}
		String requestId = getHttpClient().onBaseUrl(context, httpMode, appurl, rpararms, responseHandler);
		// The id comes back from the shared application client and is stored on the handler so
		// callbacks can be matched to their request.
		responseHandler.setRequestId(requestId);
	
	}

	/**
	 * Inner rather than static so its callbacks can reach this activity's hideProgressDialog; each
	 * override calls super first so the base handling still runs.
	 */
	public class ResponseHandler extends BHSYDRYResponseHandler {
		String requestId;

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			hideProgressDialog();
		}

		@Override
		public void onFailure(Throwable t, String errorResponse) {
			super.onFailure(t, errorResponse);
			Log.v("http_error", String.valueOf(errorResponse));
			hideProgressDialog();
		}

		@Override
		public void onErrorCodeError(int errorCode, String errorCodeMessage) {
			super.onErrorCodeError(errorCode, errorCodeMessage);
			Log.v("http_error", errorCodeMessage);
			hideProgressDialog();
		}

		@Override
		public void onHttpError(int httpCode, String httpCodeMessage) {
			super.onHttpError(httpCode, httpCodeMessage);
			hideProgressDialog();
		}

		public String getRequestId() {
			return requestId;
		}

		protected void setRequestId(String requestId) {
			this.requestId = requestId;
		}
	}

	public class BaseHttpResponseHandler extends BHResponseHandler {
		public BaseHttpResponseHandler(Class<ReturnInfo> clazz) {
			super(clazz);
		}

	}

	public Dialog mProgressDialog;
    private User user;

	/**
	 * One client held by MyApplication serves all activities, unlike getAsyncHttpClient, which
	 * creates one per activity.
	 */
	private BaseAsyncHttpClient getHttpClient() {
		return ((MyApplication) getApplication()).getHttpClient();
	}

	protected AsyncTask<BasicNameValuePair, Integer, ReturnInfo> task;
	/**
	 * Fallback id passed to SMSSDK.getCountry when no country is found from the MCC.
	 */
	private static  final String DEFAULT_COUNTRY_ID  = "42";
	
	@Override
	protected void onPause() {
		// A running task is cancelled with interruption whenever the screen pauses, so it does not
		// finish normally for a paused screen.
		if (task != null && !task.isCancelled()) {
			task.cancel(true);
		}
		super.onPause();
	}

	public void setEmptyView(ListView listView) {
		EmptyViewer.setEmptyView(this, listView);
	}


	/**
	 * 隐藏 进度条
	 */
	protected void hideProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// Clearing the field makes repeated calls harmless.
			mProgressDialog = null;
		}
	}
	
	/**
	 * 展示进度条
	 */
	protected void showProgressDialog()
	{
		try {
			// Any dialog already showing is dismissed first, so at most one is held in
			// mProgressDialog.
			hideProgressDialog();
			// No dialog is attached to an activity that is finishing.
			if(!this.isFinishing())
			{
				mProgressDialog = Utils.showProgressDialog(this);
			}
		} catch (Exception e) {
			// fall back to the application context
			try {
				if(!this.isFinishing())
				{
					// If showing with the activity fails, a second try uses the application
					// instance; a failure there is only printed.
					mProgressDialog = Utils.showProgressDialog(MyApplication.getInstance());
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		
		}
		
	}


	public void setFinishingTransaction()
	{
		overridePendingTransition(R.anim.end_new, R.anim.end_old);
	}


	/**
	 * 彻底关闭 activity
	 */
	public void destory()
	{
		// Bypasses this class's finish, so neither JumpManager.pop nor the closing animation runs.
		super.finish();
	}
	/**
	 *关闭 应用
	 */
	public void closeApp()
	{
		super.onBackPressed();
	}

	/**
	 *获取手机 当前籍贯
	 */
	protected String[] getCurrentCountry() {
		String mcc = getMCC();
		String[] country = null;
		// A null or empty MCC skips the lookup and goes straight to the default country.
		if (!TextUtils.isEmpty(mcc)) {
			country = SMSSDK.getCountryByMCC(mcc);
		}

		if (country == null) {
			Log.w("SMSSDK", "no country found by MCC: " + mcc);
			country = SMSSDK.getCountry(DEFAULT_COUNTRY_ID);
		}
		return country;
	}

	private String getMCC() {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		String networkOperator = tm.getNetworkOperator();

		String simOperator = tm.getSimOperator();

		// Example: an operator string "12345" yields MCC "123"; strings shorter than five
		// characters are ignored.
		String mcc = null;
		if (!TextUtils.isEmpty(networkOperator)) {
			if (networkOperator.length() >= 5) {
				mcc = networkOperator.substring(0, 3);
			}
		}

		// The SIM operator is read only when the network operator gave no MCC; the result can
		// still be null.
		if (TextUtils.isEmpty(mcc)) {
			if (!TextUtils.isEmpty(simOperator)) {
				if (simOperator.length() >= 5) {
					mcc = simOperator.substring(0, 3);
				}
			}
		}

		return mcc;

	}

	private BHOpenHelper helper;

	protected BHOpenHelper getHelper() {

		// Cached after the first call so every caller in this activity uses the same helper.
		if(helper==null) {
			helper = BHOpenHelper.getInstance();
		}
		return helper;
	}

	/**
	 * 添加开始动画
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// overridePendingTransition takes effect only when called right after the start call.
		setStartTransaction();
	}


	/**
	 * 添加 finish 动画
	 */
	@Override
	public void finish() {
		// Popped before finishing to match the push made in onCreate.
		JumpManager.pop();
		super.finish();
		// Called after super.finish so the closing animation applies to this exit.
		setFinishingTransaction();
	}

	protected void setStartTransaction()
	{
		overridePendingTransition(R.anim.start_new, R.anim.start_old);
	}
		
	private AsyncHttpClient mAsyncHttpClient;
	
	public AsyncHttpClient getAsyncHttpClient() {
		// Created lazily and kept for the life of the activity.
		if(mAsyncHttpClient==null){
			mAsyncHttpClient = new AsyncHttpClient();
		}
		return mAsyncHttpClient;
	}

	/**
	 * 获取 user
	 * @return user
     */
	protected User getUser_2(){
		// Read from GlobalParams only while the cache is null; once a user is cached, later
		// changes to the global user are not seen here.
		if(user == null){
			user =  GlobalParams.getInstance().getUser();
		}
		return user ;
	};

}

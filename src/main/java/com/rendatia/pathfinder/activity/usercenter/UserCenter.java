/*
 * Runs the user's health home screen: a row of shortcut icons that open other screens, a calendar
 * that switches between a one-week strip and a full month, and, for the chosen day, reminder rows
 * with checkboxes, advice texts and question texts. loadGetReminderList fetches a day's reminders
 * into mTixiListModel and questionMap, then rebuilds the three content containers from them.
 * Checking a row runs a chain of requests: loadGetReminderDetail stores the reminder's detail in
 * mTixiDetailModel, then either posts a record at once or opens a dialog whose callback posts it;
 * a saved record then triggers loadGetExperAdvice, which adds a question text. The dialog
 * callbacks and later requests read mTixiListModel, mTixiDetailModel and CheckedIndex, so these
 * must still hold what the earlier steps set. Every network call goes through the one shared
 * AsyncHttpClient, and each handler hides the loading indicator on success and on both error
 * paths.
 */
package com.rendatia.pathfinder.activity.usercenter;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.activity.login.LoginActivity;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.dailyobserve.DailyObserveCenter;
import com.rendatia.pathfinder.activity.healthforecast.HealthForecastActivity;
import com.rendatia.pathfinder.activity.healthrecord.HealthRecordGuide;
import com.rendatia.pathfinder.activity.mypage.MyPageSYDEYActivity;
import com.rendatia.pathfinder.adapter.usercenter.UserCenterCalendar;
import com.rendatia.pathfinder.adapter.usercenter.UserCenterCalendarAdapter;
import com.rendatia.pathfinder.adapter.usercenter.UserCenterWeekAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.usercenter.UserAddAdviceDialogFragment;
import com.rendatia.pathfinder.fragments.usercenter.UserCompleteDialogFragment;
import com.rendatia.pathfinder.fragments.usercenter.UserShowAdviceDetialDialogFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.UserCenter.UserReminderDetail;
import com.rendatia.pathfinder.model.UserCenter.UserReminderListModel;
import com.rendatia.pathfinder.model.UserCenter.getReminderRecordAdviceModel;
import com.rendatia.pathfinder.model.UserCenter.userAddModel;
import com.rendatia.pathfinder.utilities.CommunityUtil;
import com.rendatia.pathfinder.utilities.Config;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.CalendarHelper;
import com.roomorama.caldroid.NestedGridview;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenter extends BaseActivity implements
		UserAddAdviceDialogFragment.ZhouqiDialogListener,
		UserCompleteDialogFragment.CompleteDialogListener {

	/**
	 * Request code for the settings screen; onActivityResult only reacts to a logout result that
	 * comes back under this code.
	 */
	public static final int REQUEST_LOGOUT = 0x01;
	private LinearLayout id_topBarLayout;
	private HorizontalScrollView sv_Horizontal ;
	int changeHeight = 60;
	private TextView usercenter_line_topBar_height;
	FrameLayout container;
	/**
	 * One client shared by every request on this screen; all posts go to the same BASE_URL, and
	 * the request parameters select the operation.
	 */
	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	private TextView usercenter_rl_title;
	private ImageView controllerTV;

	private UserCenterCalendar caldroid;

	private TextView topBarRight;
	private ScrollView do_detail_SV;
	private NestedGridview weekGV;

	private UserCenterWeekAdapter weekAdapter;

	private LinearLayout contentView;
	private LinearLayout User_advice_fragment;
	private LinearLayout adviceView;
	private LinearLayout questionView;

	LayoutInflater inflater;


	/**
	 * True means month view and false means week view. The runnable reads it from
	 * SharedPreferences, and the controller click flips it and saves it back.
	 */
	private boolean expanded;

	/**
	 * Parallel arrays: entry i of the icon ids goes with entry i of the names. The icon id also
	 * serves as the key TopBarListener uses to pick a target screen.
	 */
	private int[] mTopBarImgIds;
	private String[] mTopBarImgName;

	/**
	 * Holds the record last parsed in loadGetReminderRecordDetail; only its value1 is used, to
	 * prefill the input dialog.
	 */
	private userAddModel mAddModel;
	/**
	 * Replaced on every alarm-icon click. The FLAG_SETTING branch of loadGetReminderDetail sends
	 * it a message once the detail arrives, so it must be set before that request is made.
	 */
	private Handler reminderHandler;

	/**
	 * These two values are passed as FLAG to loadGetReminderDetail and select what happens after
	 * the detail loads: the edit dialog for setting, the record or complete dialog for Complete.
	 */
	private String FLAG_SETTING = "setting";
	private String FLAG_COMPLETE = "Complete";
	private String CALENDAR_FRG_TAG = "caldroid_tag";
	/**
	 * Reminders for the day last loaded, in server order. Dialog callbacks get a position in this
	 * list back as a string index, and childPosition maps that position to a row view.
	 */
	private ArrayList<UserReminderListModel> mTixiListModel;
	/**
	 * Detail of the reminder last fetched by loadGetReminderDetail, overwritten by each call. Its
	 * id, range, unit and descriptions are read later by the dialog callbacks, the record request
	 * and the advice request.
	 */
	private UserReminderDetail mTixiDetailModel;
	/**
	 * Position in mTixiListModel of the row whose checkbox was last checked. It is handed to
	 * UserCompleteDialogFragment and comes back as the index in onCompleteDialogListener.
	 */
	private int CheckedIndex = 0;

	/**
	 * A 1 ms post puts the work in a later pass of the main message loop, so it runs after the
	 * method that posted it has returned.
	 */
	private static int mHandlerDelay = 1;
	/**
	 * Date the calendar moves to when its view is created. It is set to today only while null, in
	 * initCalendar.
	 */
	private DateTime lastDateTime;
	/**
	 * Turns a selected calendar Date into the yyyy-MM-dd string sent with the reminder-list
	 * request.
	 */
	final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Map passed to UserCenterCalendar.newInstance. onCaldroidViewCreated also puts lastDateTime
	 * into it under "lastSelectedDateUser".
	 */
	HashMap<String, Object> extraData = new HashMap<String, Object>();
	private Calendar thisCalendar = Calendar.getInstance();
	/**
	 * Question texts keyed by reminder id parsed as an integer. Because it is a HashMap,
	 * loadQuestionView shows the items in hash order, not insertion order.
	 */
	private Map<Integer, String> questionMap;
	boolean initCalendar = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentView(R.layout.usercenter);
		// Views such as container and controllerTV are assigned in initCalendar during this call;
		// the posted runnable needs them in showWeek and showMonth, so this call must come before
		// the post.
		initUserCenterViews();

		// 延迟切换周/月视图
		mCalendarViewHandler.postDelayed(mCalendarViewRunnable, mHandlerDelay);
	}

	@Override
	public void onStart() {
		super.onStart();
		// caldroid is already set here after onCreate, so on first launch the week/month runnable
		// is posted twice: once from initView and once here. On returning from another screen it
		// re-applies the saved view mode.
		if (caldroid != null) {
			// 延迟切换周/月视图
			mCalendarViewHandler.postDelayed(mCalendarViewRunnable,
					mHandlerDelay);
		}
	}

	private Handler mCalendarViewHandler = new Handler();

	/**
	 * Reads the saved week/month choice and applies it. Because it re-reads SharedPreferences each
	 * time, a choice saved by the controller click survives leaving and returning to the screen.
	 */
	private Runnable mCalendarViewRunnable = new Runnable() {
		@Override
		public void run() {
			expanded = SharedPreferencesUtils.getWeek_Month(UserCenter.this);
			if (!expanded)
				showWeek();
			else {
				showMonth();
			}
		}
	};

	/**
	 * Sets up the top bar, then builds the shortcut row and the calendar only while caldroid is
	 * null, which is only on a new activity instance.
	 */
	private void initUserCenterViews() {
		// top bar
		RelativeLayout topBar = (RelativeLayout) findViewById(R.id.prj_top_bar);
		// 差异化显示
		if (Config.hospital == Config.Hospital.ALL
				|| Config.hospital == Config.Hospital.DIABETES
				|| Config.hospital == Config.Hospital.XIANGYA) {
			// Only the ALL, DIABETES and XIANGYA hospital settings get the blue bar; any other
			// value keeps the layout's own background.
			topBar.setBackgroundColor(getResources().getColor(
					R.color.prj_blue_top_bar));
		}
		questionMap = new HashMap<Integer, String>();
		inflater = LayoutInflater.from(this);

		TextView tv = (TextView) findViewById(R.id.prj_top_text);
		tv.setText("我的健康");

		// top bar right
		topBarRight = (TextView) findViewById(R.id.prj_top_adv_search);
		topBarRight.setVisibility(View.VISIBLE);
		topBarRight.setText("");
		topBarRight.setBackgroundResource(R.drawable.user_setting_right);

		// Opens settings for a result; a logout result comes back to onActivityResult.
		topBarRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivityForResult(new Intent(UserCenter.this,
						MyPageSYDEYActivity.class), REQUEST_LOGOUT);
			}
		});

		do_detail_SV = (ScrollView) findViewById(R.id.do_detail);
		// Guards against building the shortcut items and the calendar fragment a second time,
		// which would add duplicate icons and replace the fragment.
		if (caldroid == null) {
			// 显示顶部栏
			initTopBarData();
			initTopBarImgIdsView();
			// 显示日历
			initCalendar();
		}

	}

	/**
	 * Seven icons and seven names; initTopBarImgIdsView indexes both arrays with the same i, so
	 * their lengths must match.
	 */
	private void initTopBarData() {
		mTopBarImgIds = new int[] { R.drawable.user_jktj_icon,
				R.drawable.user_mrjl_icon, R.drawable.user_shxg_icon,
				R.drawable.user_jkyc_icon, R.drawable.user_ysbj_icon,
				R.drawable.user_jbgl_icon, R.drawable.user_jkda_icon };
		mTopBarImgName = new String[] { "健康统计", "每日记录", "生活习惯", "健康预测", "养生保健",
				"疾病管理", "健康档案" };
	}

	private void initTopBarImgIdsView() {
		id_topBarLayout = (LinearLayout) findViewById(R.id.id_topBarLayout);
		sv_Horizontal = (HorizontalScrollView) findViewById(R.id.sv_Horizontal);
		View child;
		for (int i = 0; i < mTopBarImgIds.length; i++) {
			// Inflating with the parent and false gives the item the parent's layout params
			// without attaching it; it is attached explicitly further down.
			child = inflater.inflate(
					R.layout.usercenter_topbar_item, id_topBarLayout, false);
			LinearLayout layout = (LinearLayout) child
					.findViewById(R.id.usercenter_topbar_layout);
			ImageView img = (ImageView) child
					.findViewById(R.id.usercenter_topbar_icon);
			img.setImageResource(mTopBarImgIds[i]);
			TextView txt = (TextView) child
					.findViewById(R.id.usercenter_topbar_text);
			txt.setText(mTopBarImgName[i]);
			// 事件监听
			layout.setOnClickListener(new TopBarListener(mTopBarImgIds[i]));
			id_topBarLayout.addView(child);
		}

		// After the items are added, scrolls the bar horizontally to the left edge of child 1 plus
		// half of that edge. For example, a left edge of 200 px gives x = 300. This needs at least
		// two children, and seven are added above.
		new Handler().postDelayed(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				sv_Horizontal
						.scrollTo(
								id_topBarLayout.getChildAt(1).getLeft()
										+ id_topBarLayout.getChildAt(1)
												.getLeft() / 2, 0);
			}
		}, mHandlerDelay);
	}

	/**
	 * index is the item's drawable resource id, not a position; onClick compares it against each
	 * icon id to choose the target screen.
	 */
	class TopBarListener implements View.OnClickListener {
		int index;

		public TopBarListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View arg0) {
			// Each of the seven ids in initTopBarData matches one branch, so every item built
			// there gets a non-null intent.
			Intent intent = null;
			if (index == R.drawable.user_jktj_icon) {// 健康统计
				intent = new Intent(getApplicationContext(),
						UserCenterHealthStatsActivity.class);
			} else if (index == R.drawable.user_mrjl_icon) {// 每日记录
				intent = new Intent(getApplicationContext(),
						UserCenterHealthRecord.class);
			} else if (index == R.drawable.user_shxg_icon) {// 生活习惯
				intent = new Intent(getApplicationContext(),
						HealthRecordGuide.class);
				intent.putExtra("category", "生活习惯");
			} else if (index == R.drawable.user_jkyc_icon) {// 健康预测
				intent = new Intent(getApplicationContext(),
						HealthForecastActivity.class);
				intent.putExtra("from", 23);
				intent.putExtra("HEALTHFORECAST_KEY", "USER");
			} else if (index == R.drawable.user_ysbj_icon) {// 养生保健
				intent = new Intent(getApplicationContext(),
						UserChooseIllness.class);
				// The health-care and disease-management icons open the same screen; only
				// type_key, "1" or "2", tells them apart.
				intent.putExtra("type_key", "1");
			} else if (index == R.drawable.user_jbgl_icon) {// 疾病管理
				intent = new Intent(getApplicationContext(),
						UserChooseIllness.class);
				intent.putExtra("type_key", "2");
			} else if (index == R.drawable.user_jkda_icon) {// 健康档案
				intent = new Intent(getApplicationContext(),
						DailyObserveCenter.class);
			} 

			startActivity(intent);
		}

	}

	/**
	 * finish() after opening login removes this screen, so pressing back from login does not
	 * return to it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 退出跳转
		if (resultCode == MyPageSYDEYActivity.RESULT_LOGOUT && requestCode == REQUEST_LOGOUT) {
			startActivity(new Intent(UserCenter.this, LoginActivity.class));
			finish();
		}
	}

	/**
	 * Creates the calendar fragment, passes the current month and year, looks up the content
	 * containers, loads today's reminders, attaches the calendar listener, and finally places the
	 * fragment into usercenter_calendar.
	 */
	@SuppressLint("NewApi")
	public void initCalendar() {
		caldroid = UserCenterCalendar.newInstance(extraData);

		// 默认是当前日期
		if (lastDateTime == null) {
			// lastDateTime is assigned only here, so it keeps the date of the first initCalendar
			// call.
			lastDateTime = CalendarHelper.convertDateToDateTime(thisCalendar
					.getTime());
		}
		// 使用bundle传递一些设置
		Bundle args = new Bundle();

		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so one is added: March gives 2 and is passed as 3.
		args.putInt("month", cal.get(Calendar.MONTH) + 1);
		args.putInt("year", cal.get(Calendar.YEAR));
		args.putBoolean("enableSwipe", true); // 可滑动显示月份
		args.putBoolean("sixWeeksInCalendar", true); // 显示六行
		caldroid.setArguments(args);

		weekGV = (NestedGridview) findViewById(R.id.usercenter_rl_weekgv);
		usercenter_rl_title = (TextView) findViewById(R.id.usercenter_rl_title);
		usercenter_line_topBar_height = (TextView) findViewById(R.id.usercenter_line_topBar_height);
		
		// These containers must be found before loadGetReminderList below, which clears all three
		// of them immediately.
		contentView = (LinearLayout) findViewById(R.id.usercenter_calendar_controller);
		adviceView = (LinearLayout) findViewById(R.id.adviceContent_Layout);
		questionView = (LinearLayout) findViewById(R.id.questionContent_Layout);
		
		controllerTV = (ImageView) findViewById(R.id.tv_controller);
		
		// The list for today loads right away, without waiting for a date to be tapped.
		loadGetReminderList(CommunityUtil.getCurDate());

		final CaldroidListener listener = new CaldroidListener() {
			@Override
			public void onSelectDate(Date date, View view) {
				// Hides the fragment's own header, then reloads reminders for the tapped day,
				// formatted as yyyy-MM-dd.
				setrltitleView();
				String selectDate = formatter.format(date);
				loadGetReminderList(selectDate);
			}

			@Override
			public void onChangeMonth(int month, int year) {
				// A new month shows a new date range, so the day markers are requested again for
				// every calendar adapter.
				setrltitleView();
				loadCalendarNotifications();
			}

			@Override
			public void onLongClickDate(Date date, View view) {
			}

			@Override
			public void onCaldroidViewCreated() {
				// Clicking the controller toggles the mode, applies it, and saves it so the
				// runnable restores the same mode on the next onStart.
				controllerTV.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						expanded = !expanded;
						if (!expanded) {
							showWeek();
						} else {
							showMonth();
						}
						SharedPreferencesUtils.setWeek_Month(UserCenter.this,
								expanded);
					}
				});

				// Runs once the calendar view exists: it moves to lastDateTime, records it in
				// extraData, and only then creates the week header adapter.
				caldroid.moveToDate(CalendarHelper.convertDateTimeToDate(lastDateTime));
				extraData.put("lastSelectedDateUser", lastDateTime);
				initWeekGV();
			}
		};

		caldroid.setCaldroidListener(listener);
		caldroid.refreshView();

		container = (FrameLayout) findViewById(R.id.usercenter_calendar);
		FragmentTransaction t = getFragmentManager().beginTransaction();
		// replace, not add, so committing again puts a fresh calendar in the frame instead of
		// stacking a second one.
		t.replace(R.id.usercenter_calendar, caldroid, caldroid.TAG);
		t.commit();

	}

	/**
	 * Collapses the calendar to one row: scrolls the page to the top, sets the frame height from
	 * calendar_item_height, switches the fragment to week mode, and reloads the markers.
	 */
	private void showWeek() {
		changeSVpos("week");
		controllerTV.setBackgroundResource(R.drawable.usercenter_rili_down_bg);
		// 设置显示按周时高度改为这个
		container.getLayoutParams().height = (int) getResources().getDimension(
				R.dimen.calendar_item_height);
		caldroid.showWeek();
		loadCalendarNotifications();
		// Changing LayoutParams.height alone does not resize the view; requestLayout makes the new
		// height take effect.
		container.requestLayout();
	}

	/**
	 * Same steps as showWeek, but for the month view: it uses calendar_month_height_min and
	 * scrolls down to the title line view.
	 */
	private void showMonth() {
		changeSVpos("month");
		controllerTV.setBackgroundResource(R.drawable.usercenter_rili_up_bg);
		// 设置显示按月时高度改为这个
		container.getLayoutParams().height = (int) getResources().getDimension(
				R.dimen.calendar_month_height_min);
		caldroid.showMonth();
		loadCalendarNotifications();
		container.requestLayout();
	}

	private void initWeekGV() {
		weekAdapter = new UserCenterWeekAdapter(this);
		weekGV.setAdapter(weekAdapter);
	}

	/**
	 * Sends one request per calendar adapter, covering that adapter's first to last visible day.
	 * Each reply is applied to the adapter captured by that iteration, so replies arriving out of
	 * order still reach the right page.
	 */
	private void loadCalendarNotifications() {
		for (final UserCenterCalendarAdapter adapter : caldroid
				.getBHCalendarAdapters()) {

			// The first and last entries of the adapter's datetime list set the range, so the list
			// must not be empty.
			DateTime startDate = adapter.getDatetimeList().get(0);
			DateTime endDate = adapter.getDatetimeList().get(
					adapter.getDatetimeList().size() - 1);

			// date4j writes its format tokens in upper case, so uppercasing gives "YYYY-MM-DD", a
			// year-month-day string.
			mAsyncHttpClient.post(UserCenter.this, NetLayerConfigParams.BASE_URL, null,
					RequestParamsHelper.getUserCalendarNotifications(
							startDate.format("yyyy-MM-dd".toUpperCase()),
							endDate.format("yyyy-MM-dd".toUpperCase())),
					NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {

						@Override
						protected void onSuccess(int statusCode,
								ReturnInfo response) {
							super.onSuccess(statusCode, response);

							if (response != null) {
								if (response.flag == 0
										&& !response.mainData.equals("")) {
									try {
										JSONObject obj = new JSONObject(
												response.mainData);
										String result = obj.getString("result");

										// The result is a comma-separated list of integers turned
										// into an array of the same length and order. For example,
										// "0,2,1" gives [0, 2, 1].
										String[] strData = TextUtils.split(result,
												",");
										int[] data = new int[strData.length];
										for (int i = 0; i < data.length; i++) {
											data[i] = Integer
													.parseInt(strData[i]);
										}

										// notifyDataSetChanged makes the grid redraw with the new
										// marker data.
										adapter.setNotificationData(data);
										adapter.notifyDataSetChanged();
									} catch (JSONException e) {
										Log.v("json-error---Notifications", "" + e.getMessage());
									}

								} else {
									Log.v("json-error---Notifications", ""
											+ response.flag + "------"
											+ response.errorInfo);
								}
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
	}

	/**
	 * Posted with the 1 ms delay, so it runs after showWeek or showMonth has set the new height
	 * and requested layout.
	 */
	private void changeSVpos(final String flag) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				int id_topBar = 0 ;
				if (flag.equals("week")) {
					id_topBar = 0;
				} else {
					// In month mode the page scrolls so that the title line view, at its current
					// top position, sits at the top of the scroll view.
					id_topBar = usercenter_line_topBar_height.getTop();
				}
				do_detail_SV.scrollTo(0, id_topBar);
			}
		}, mHandlerDelay);
	}

	/**
	 * The fragment's month title is made INVISIBLE, which keeps its space, while the weekday grid
	 * and arrows are GONE, which frees theirs. The screen's own title then shows the fragment's
	 * year and month.
	 */
	private void setrltitleView() {
		caldroid.getMonthTitleTextView().setVisibility(View.INVISIBLE);
		caldroid.getWeekdayGridView().setVisibility(View.GONE);

		caldroid.getLeftArrowButton().setVisibility(View.GONE);
		caldroid.getRightArrowButton().setVisibility(View.GONE);
		
		String monthTitle = caldroid.year + "年" + caldroid.month + "月";
		usercenter_rl_title.setText(monthTitle);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Rebuilds the reminder rows. Entries with a null or empty item name get no row, so row
	 * positions can differ from list positions; the index handed to the listeners is always the
	 * list position.
	 */
	private void loadData(ArrayList<UserReminderListModel> mData) {
		contentView.removeAllViews();
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).getItemName() != null
					&& !mData.get(i).getItemName().equals("")) {
				// 普通主题
				final View tempView = inflater.inflate(
						R.layout.usercenter_alarm_item, null);
				TextView time = (TextView) tempView.findViewById(R.id.uc_time);
				final TextView schedule = (TextView) tempView
						.findViewById(R.id.uc_event);
				final TextView alarm_item_line = (TextView) tempView
						.findViewById(R.id.alarm_item_line);
				
				time.setText("" + mData.get(i).getTime());
				schedule.setText(mData.get(i).getItemName());

				// Any alarm value other than exactly "false" counts as on.
				boolean mAlarm = false;
				if (mData.get(i).getAlarm().equals("false")) {
					mAlarm = false;
				} else {
					mAlarm = true;
				}

				CheckBox cb = (CheckBox) tempView
						.findViewById(R.id.uc_event_cb);
				// setChecked does not fire an OnClickListener, so restoring the finished state
				// here, or unchecking at 715, sends no request; only user clicks do.
				cb.setChecked(mData.get(i).getHasFinish());
				cb.setOnClickListener(new EventCheckBoxItemListener(cb, mData
						.get(i), mAlarm, i));
				ImageView iv = (ImageView) tempView.findViewById(R.id.uc_alarm);
				iv.setOnClickListener(new AlarmEditListener(mData.get(i), i));
				
				// One-shot listener: after the row's first layout it removes itself and stretches
				// the line view to the row's measured height, which is known only after layout.
				ViewTreeObserver vto2 = tempView.getViewTreeObserver();
				vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						tempView.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
						alarm_item_line.setHeight(tempView.getHeight());
					}
				});  

				contentView.addView(tempView);
			}
		}
	}
	
	/**
	 * One item for each reminder with a non-empty advice string, rendered from HTML and cut to
	 * three lines with an ellipsis. Tapping it opens the full text in a dialog.
	 */
	private void loadAdviceView(ArrayList<UserReminderListModel> mTixiListModel){
		adviceView.removeAllViews();
		
		for (int i = 0; i < mTixiListModel.size(); i++) {
			if (!mTixiListModel.get(i).getAdvice().equals("")) {
				// 普通主题
				final View adviceLayoutView = inflater.inflate(
						R.layout.usercenter_advice_item, null);
				TextView adviceContent = (TextView) adviceLayoutView
						.findViewById(R.id.usercenter_advice_content);
				adviceContent.setText(Html.fromHtml(mTixiListModel.get(i).getAdvice()));
				adviceContent.setMaxLines(3);
				adviceContent.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				// Taken from the rendered text, so the dialog gets plain text with the HTML tags
				// already removed.
				final String detail = adviceContent.getText().toString();
				adviceContent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ShowContentDialog(detail);
					}
				});
				adviceView.addView(adviceLayoutView);
			}
		}
	}

	/**
	 * Rebuilds the question list from the map it is given; unlike advice items, these are not
	 * clickable and have no line limit.
	 */
	private void loadQuestionView(Map<Integer, String> questionMap) {
		questionView.removeAllViews();
		for (Map.Entry<Integer, String> entry : questionMap.entrySet()) { 
			Object valueObject =  entry.getValue();
			// 普通主题
			final View adviceLayoutView = inflater.inflate(
					R.layout.usercenter_advice_item, null);
			TextView adviceContent = (TextView) adviceLayoutView
					.findViewById(R.id.usercenter_advice_content);
			adviceContent.setText(Html.fromHtml((String)valueObject));
			questionView.addView(adviceLayoutView);
        } 

	}
	
	public void ShowContentDialog(String content) {
		FragmentManager fm = getFragmentManager();
		UserShowAdviceDetialDialogFragment.newInstance("0", content).show(fm,
				"DetialDialog");
	}
	
	/**
	 * Clicking a row's alarm icon installs a handler bound to this row's data and index, then
	 * fetches the detail with FLAG_SETTING. Once the detail arrives, the handler opens the edit
	 * dialog using the cycle and time from the row and the limits from the fresh mTixiDetailModel;
	 * its result comes back through onFinishEditDialog.
	 */
	class AlarmEditListener implements View.OnClickListener {

		UserReminderListModel info;
		int index;

		public AlarmEditListener(UserReminderListModel mListModel, int index) {
			this.info = mListModel;
			this.index = index;
		}

		@Override
		public void onClick(View arg0) {
			reminderHandler = new Handler() {
				@SuppressLint("NewApi")
				@Override
				public void handleMessage(Message msg) {
					FragmentManager fm = getFragmentManager();
					UserAddAdviceDialogFragment.newInstance(index,
							info.getCycle(), mTixiDetailModel.getLimitTimes(),
							mTixiDetailModel.getLimitTimesUnit(), info.getTime())
							.show(fm, "AdviceDialog");
				}
			};
			loadGetReminderDetail(info, FLAG_SETTING);
		}
	}

	/**
	 * When onClick runs, the click has already toggled the box, so isChecked() gives the new
	 * state. Checked starts the complete chain; unchecked deletes the record.
	 */
	class EventCheckBoxItemListener implements View.OnClickListener {

		UserReminderListModel info;
		boolean opts;
		int index;
		CheckBox cbBox;

		public EventCheckBoxItemListener(CheckBox cb,
				UserReminderListModel mListModel, boolean opts, int index) {
			this.cbBox = cb;
			this.info = mListModel;
			this.opts = opts;
			this.index = index;
		}

		@Override
		public void onClick(View arg0) {

			if (cbBox.isChecked()) {
				CheckedIndex = index;
				// 需要弹出提醒框
				loadGetReminderDetail(info, FLAG_COMPLETE);
			} else {
				// The delete always uses the current date from CommunityUtil, not the day selected
				// in the calendar.
				loadDeleteReminderRecord(info.getId(), CommunityUtil.getCurDate());
			}
		}
	}

	/**
	 * Same branches as EventCheckBoxItemListener, but it reacts to any checked-state change,
	 * including setChecked calls, and on uncheck also drops the question text at once instead of
	 * waiting for the delete reply.
	 */
	class EventCheckBoxListener implements CompoundButton.OnCheckedChangeListener {

		UserReminderListModel info;
		boolean opts;
		int index;

		public EventCheckBoxListener(UserReminderListModel mListModel,boolean opts, int index) {
			this.info = mListModel;
			this.opts = opts;
			this.index = index;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			if (arg0.isChecked()) {
				CheckedIndex = index;
				// 需要弹出提醒框
				loadGetReminderDetail(info, FLAG_COMPLETE);
			} else {
				loadDeleteReminderRecord(info.getId(), CommunityUtil.getCurDate());
				questionMap.remove(Integer.parseInt(info.getId()));
				loadQuestionView(questionMap);
			}
		}
	}

	/**
	 * On "OK", index is a position in mTixiListModel. The row's id, name, item id and template
	 * type are combined with the dialog values and with the advice and limits from
	 * mTixiDetailModel, then saved. Any other flag does nothing.
	 */
	@Override
	public void onFinishEditDialog(String index, String flag,
			String startDate, String endDate, String cycle, String time,
			String alarm, String beforeAlarm, String finish) {
		if (flag.equals("OK")) {
			String id = mTixiListModel.get(Integer.parseInt(index)).getId();
			String itemName = mTixiListModel.get(Integer.parseInt(index))
					.getItemName();
			String itemId = mTixiListModel.get(Integer.parseInt(index))
					.getItemId();
			String templateType = mTixiListModel.get(Integer.parseInt(index))
					.getTemplateType();
			String advice = mTixiDetailModel.getAdvice();
			loadGetSaveReminder(id, itemName, itemId, startDate, endDate,
					templateType, cycle, time, alarm, beforeAlarm, finish,
					advice, mTixiDetailModel.getLimitTimes(),
					mTixiDetailModel.getLimitTimesUnit());
		}
	}

	/**
	 * "OK" saves a record when the detail has a range or the row has a select list. Any other flag
	 * unchecks the row for index, a position in mTixiListModel.
	 */
	@Override
	public void onCompleteDialogListener(String index, String flag,
			String valueData1, String valueData2) {
		if (flag.equals("OK")) {
			if (!mTixiDetailModel.getRange().equals("")
					|| !mTixiListModel.get(Integer.parseInt(index)).getSelectItem().equals("")) {
				loadGetReminderRecord("" + mTixiDetailModel.getId(), CommunityUtil.getCurDate(),
						valueData1, valueData2);
			}
		} else {
			// Rows with empty names are skipped in loadData, so the list index is turned into a
			// row position before looking up its checkbox.
			CheckBox cb = (CheckBox) contentView.getChildAt(
					childPosition(Integer.parseInt(index))).findViewById(
					R.id.uc_event_cb);
			cb.setChecked(false);
		}
	}

	/**
	 * Counts the entries before dataIndex that have a non-empty name, which gives the position of
	 * that entry's row view. For example, names ["A", "", "B"] with dataIndex 2 give 1.
	 */
	private int childPosition(int dataIndex) {
		int pos = 0;
		for (int i = 0; i < dataIndex; i++) {
			String name = mTixiListModel.get(i).getItemName();
			if (name != null && !name.equals("")) {
				pos++;
			}
		}
		return pos;
	}

	/**
	 * Clears the three containers and starts a fresh questionMap before the request, so the
	 * previous day's content disappears even if the request fails.
	 */
	protected void loadGetReminderList(String time) {
		contentView.removeAllViews();
		adviceView.removeAllViews();
		questionView.removeAllViews();
		questionMap = new HashMap<Integer, String>();
		
		// Any open progress dialog is closed; this request shows the in-layout progress frame
		// instead.
		hideLoading();
		final FrameLayout layout = (FrameLayout) findViewById(R.id.progress_frameLayout);
		findViewById(R.id.progress_frameLayout).setVisibility(View.VISIBLE);
		mAsyncHttpClient.post(UserCenter.this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getUserCenterReminder(time), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response != null) {
							if (response.flag == 0&& !response.mainData.equals("")) {
								Log.v("json", "" + response.mainData);
								// When the reply is "无数据", nothing is parsed: the containers stay
								// empty and mTixiListModel keeps the previous day's entries.
								if(!response.mainData.equals("无数据")){
									try {
										JSONArray arr = new JSONArray(response.mainData);
										Gson gson = new Gson();
										// A new list is built on each successful parse; entries
										// that Gson turns into null are left out, which keeps list
										// positions in step with loadData.
										mTixiListModel = new ArrayList<UserReminderListModel>();
										for (int i = 0; i < arr.length(); i++) {
											String mObjString = arr.getJSONObject(i).toString();
											UserReminderListModel mEntity = gson.fromJson(mObjString, UserReminderListModel.class);
											if(mEntity != null){
												mTixiListModel.add(mEntity);
												String value1 = mEntity.getValue1();
												if(value1 != null && !value1.equals("")){
													String mComment = mEntity.getComment();
													String LanguageDes = mEntity.getLanguageDescription();
													// Builds the question text as record time +
													// description, with "<value>" replaced by value1, +
													// unit + "。" + comment. For example, "weight
													// <value>" with value1 "60" and unit "kg" gives
													// "weight 60kg".
													String newValue = LanguageDes.replaceAll("<value>", value1);
													String queAdviceStr = mEntity.getRecordTime() + newValue + mEntity.getUnit() + "。" + mComment;
													questionMap.put(Integer.parseInt(mEntity.getId()), queAdviceStr);
												}
											}
										}
										// Question texts, advice items and reminder rows are
										// rebuilt in that order from the data just parsed.
										if (mTixiListModel != null) {
											loadQuestionView(questionMap);
											loadAdviceView(mTixiListModel);
											loadData(mTixiListModel);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							} else {
								Log.v("json-error获取提醒", "" + response.flag
										+ "------" + response.errorInfo);
							}
							// The progress frame is hidden for any non-null reply, whether it
							// succeeded or not; both error callbacks hide it too.
							findViewById(R.id.progress_frameLayout)
									.setVisibility(View.GONE);
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						findViewById(R.id.progress_frameLayout)
								.setVisibility(View.GONE);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						findViewById(R.id.progress_frameLayout)
								.setVisibility(View.GONE);
					}
				});
	}

	protected void loadGetSaveReminder(String id, String itemName,
			String itemId, String startDate, String endDate,
			String templateType, String cycle, String time, String alarm,
			String beforeAlarm, String finish, String advice,
			String limitTimes, String limitTimesUnit) {
		// showLoading overwrites mProgressDialog, so any dialog still open is closed first to
		// avoid losing the reference to it.
		hideLoading();
		showLoading();
		mAsyncHttpClient.post(UserCenter.this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getUserCenterSaveReminderConfig(id,
						itemName, itemId, startDate, endDate, templateType,
						cycle, time, alarm, beforeAlarm, finish, advice,
						limitTimes, limitTimesUnit), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response != null) {
							if (response.flag == 0
									&& !response.mainData.equals("")) {
								Log.v("json", "" + response.mainData);
								Toast.makeText(UserCenter.this,
										response.mainData, Toast.LENGTH_SHORT)
										.show();
							} else {
								Log.v("json-error", "" + response.flag
										+ "------" + response.errorInfo);
								Toast.makeText(UserCenter.this,
										response.errorInfo, Toast.LENGTH_SHORT)
										.show();
							}
							hideLoading();
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideLoading();
					}

				});
	}

	// 直接设置 提醒
	protected void loadGetReminderDetail(final UserReminderListModel info,
			final String FLAG) {
		// Fetches the reminder's detail into mTixiDetailModel, then goes on according to FLAG;
		// nothing follows if the reply fails or has an error flag.
		hideLoading();
		showLoading();
		mAsyncHttpClient.post(UserCenter.this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getUserCenterReminderConfig(info.getId()),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response != null) {
							if (response.flag == 0
									&& !response.mainData.equals("")) {
								Log.v("json-deail", "" + response.mainData);
								Gson gson = new Gson();
								mTixiDetailModel = gson.fromJson(
										response.mainData,
										UserReminderDetail.class);
								if (FLAG.equals(FLAG_COMPLETE)) {
									// These range and select-list checks read the clicked row's
									// info, while onCompleteDialogListener checks the range on
									// mTixiDetailModel.
									if (info.getRange().equals("")) {
										// No range but a select list: opens a choice dialog
										// labeled with the index name and unit; the choice comes
										// back in onCompleteDialogListener.
										if(!info.getSelectItem().equals("")){
											FragmentManager fm = getFragmentManager();
											UserCompleteDialogFragment
												.newInstance(
														CheckedIndex,
														info.getSelectItem(),
														mTixiDetailModel.getIndexName()+"："+mTixiDetailModel.getUnit(),
														UserCompleteDialogFragment.FLAG_SELECTED)
												.show(fm, "CompleteDialog");
										} else {
											// No range and no select list: nothing needs to be
											// entered, so the record is saved directly with empty
											// values.
											loadGetReminderRecord(""
													+ mTixiDetailModel.getId(), CommunityUtil.getCurDate(), "", "");
										}
									} else {
										Log.v("hello",""+mTixiDetailModel.getId()+"  date   "+CommunityUtil.getCurDate());
										// With a range, today's existing record is fetched first
										// so the input dialog can be prefilled.
										loadGetReminderRecordDetail(""
												+ mTixiDetailModel.getId(), CommunityUtil.getCurDate());
									}

								} else if (FLAG.equals(FLAG_SETTING)) {
									// The handler was set by AlarmEditListener just before this
									// request; it opens the edit dialog now that mTixiDetailModel
									// is filled.
									reminderHandler.sendEmptyMessage(0);
								}

							} else {
								Log.v("json-error", "" + response.flag
										+ "------" + response.errorInfo);
							}
							hideLoading();
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideLoading();
					}
				});
	}

	/**
	 * Saves today's value for a reminder, always marked finished. On success it requests expert
	 * advice and passes value1 along so it can go into the question text.
	 */
	protected void loadGetReminderRecord(String reminderId,
			String reminderDate, final String value1, String value2) {
		String finish = "true";
		hideLoading();
		showLoading();
		mAsyncHttpClient.post(
				UserCenter.this,
				NetLayerConfigParams.BASE_URL,
				null,
				RequestParamsHelper.getUserCenterreminderRecord(reminderId,
						reminderDate, value1, value2, finish), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response != null) {
							if (response.flag == 0
									&& !response.mainData.equals("")) {
								Log.v("json添加或修改提醒数值记录",
										"" + response.mainData);
								hideLoading();
								loadGetExperAdvice("" + mTixiDetailModel.getId(),
										CommunityUtil.getCurDate(), value1);
							} else {
								Log.v("json-error", "" + response.flag
										+ "------" + response.errorInfo);
							}
							hideLoading();
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideLoading();
					}
				});
	}

	/**
	 * Fetches the saved record for the given day and opens the input dialog with its value1, or an
	 * empty string when there is none, using CheckedIndex as the row index.
	 */
	protected void loadGetReminderRecordDetail(String reminderId,
			String reminderDate) {
		hideLoading();
		showLoading();
		mAsyncHttpClient.post(
				UserCenter.this,
				NetLayerConfigParams.BASE_URL,
				null,
				RequestParamsHelper.getUserCenterReminderDetail(reminderId,
						reminderDate), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response != null) {
							if (response.flag == 0
									&& !response.mainData.equals("")) {
								Log.v("json", "" + response.mainData);
								Gson gson = new Gson();
								mAddModel = gson.fromJson(response.mainData,
										userAddModel.class);
								String value1 = "";
								if (mAddModel != null) {
									if (mAddModel.getValue1() != null)
										value1 = "" + mAddModel.getValue1();
									Log.v("ReminderId",
											"" + mAddModel.getReminderId());
								}
								hideLoading();
								FragmentManager fm = getFragmentManager();
								UserCompleteDialogFragment
										.newInstance(
												CheckedIndex,
												value1,
												mTixiDetailModel.getIndexName()+"："+mTixiDetailModel.getUnit(),
												UserCompleteDialogFragment.FLAG_INPUT)
										.show(fm, "CompleteDialog");
							} else {
								Log.v("json-error", "" + response.flag
										+ "------" + response.errorInfo);
							}
							hideLoading();
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideLoading();
					}
				});
	}

	/**
	 * Deletes the record for the day. On success it removes the question text stored under the
	 * same numeric id and redraws the list; removing an id that is not in the map changes nothing.
	 */
	protected void loadDeleteReminderRecord(final String reminderId, String reminderDate) {
		showLoading();
		mAsyncHttpClient.post(
				UserCenter.this,
				NetLayerConfigParams.BASE_URL,
				null,
				RequestParamsHelper
						.getDeleteReminderRecord(reminderId, reminderDate),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response != null) {
							if (response.flag == 0
									&& !response.mainData.equals("")) {
								Log.v("json删除提醒数值", "" + response.mainData);
								Toast.makeText(UserCenter.this, "删除成功", Toast.LENGTH_SHORT).show();
								questionMap.remove(Integer.parseInt(reminderId));
								loadQuestionView(questionMap);
							} else {
								Log.v("json-error", "" + response.flag
										+ "------" + response.errorInfo);
							}
							hideLoading();
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideLoading();
					}
				});
	}

	/**
	 * Asks for expert advice on the record just saved. A "{}" reply or an empty questionContent
	 * adds nothing.
	 */
	protected void loadGetExperAdvice(String reminderId, String reminderDate, final String value1) {
		hideLoading();
		showLoading();
		mAsyncHttpClient.post(
				UserCenter.this,
				NetLayerConfigParams.BASE_URL,
				null,
				RequestParamsHelper.getExpertAdvice(reminderId, reminderDate),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response != null) {
							if (response.flag == 0
									&& !response.mainData.equals("")) {
								Log.v("json--zhuangjia", "" + response.mainData);
								Log.v("json-error", "" + response.flag
										+ "------" + response.errorInfo);
								if(response.mainData != null && !response.mainData.equals("{}")){
									Gson gson = new Gson();
									getReminderRecordAdviceModel mRecordAdvice = gson
											.fromJson(response.mainData,
													getReminderRecordAdviceModel.class);
									
									String adviceStr = mRecordAdvice.getQuestionContent();
									if(!adviceStr.equals("")){
										String LanguageDes = mTixiDetailModel.getLanguageDescription();
										// quoteReplacement makes any '$' or '\' in value1 appear
										// literally instead of being read as a group reference by
										// replaceAll.
										String newValue = LanguageDes.replaceAll("<value>", Matcher.quoteReplacement(value1));
										String queAdviceStr = CommunityUtil.getCurTime() + " " + newValue + mTixiDetailModel.getUnit() + "。" + adviceStr;
										// Keyed by the detail id, so a second save for the same
										// reminder replaces its earlier question text instead of
										// adding another.
										questionMap.put(mTixiDetailModel.getId(), queAdviceStr);
										loadQuestionView(questionMap);
									}	
								}
							} else {
								Log.v("json-error", "" + response.flag
										+ "------" + response.errorInfo);
							}
							hideLoading();
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideLoading();
					}
				});
	}

	/**
	 * Stores the new dialog in mProgressDialog, replacing any earlier reference, which is why
	 * callers run hideLoading first.
	 */
	private void showLoading() {
		mProgressDialog = Utils.showProgressDialog(this);
	}

	protected void hideLoading() {
		// Clearing the field after dismiss makes repeated calls harmless, since the callbacks
		// above often call this more than once.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	private void isGuideShow() {
		String name = UserCenter.class.getSimpleName();
		// The guide is shown only while the check for this class name is set, and the check is
		// cleared right away, so it appears once.
		if (SharedPreferencesUtils.guideCheck(this, name)) {
			guideDialog.show();
			setBackground(R.drawable.guide_user_center);
			SharedPreferencesUtils.hideGuideCheck(this, name);
		}
	}

}

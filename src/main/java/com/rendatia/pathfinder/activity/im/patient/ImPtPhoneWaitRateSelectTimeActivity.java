/*
 * Lets a patient pick a day and a phone consultation slot with a doctor, then hands the choice to
 * a payment confirmation screen. onCreate reads the department, doctor and a submit-info model
 * from the intent, binds views and installs a calendar fragment. When that fragment's view is
 * created, slots for today are requested; each later tap on a date from today on requests slots
 * for that date's weekday. Server results fill the list adapter, and tapping a row records the
 * slot's start, end and index, which the commit button checks before writing them into the model
 * and starting the next activity. Fields such as phoneDay, rlTitleTvTime, consultRealtionDate and
 * Flag_phoneTime carry this state between the calendar, list and commit handlers.
 */
package com.rendatia.pathfinder.activity.im.patient;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.im.patient.ImPtDoctorTimeAdapter;
import com.rendatia.pathfinder.adapter.target.WeekAdapterImPt;
import com.rendatia.pathfinder.component.calendar.ImPtPhoneWaitRateEvaluateCalendar;
import com.rendatia.pathfinder.component.calendar.ImPtPhoneWaitRateEvaluateCalendarAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.im.patient.SubmitConsultInfoModel;
import com.rendatia.pathfinder.model.im.patient.imptDoctorPhoneTimeModel;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.MyListView;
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
import java.util.Locale;

import org.json.JSONArray;

/**
 * Registered as a View.OnClickListener through its own onClick, while every listener this class
 * attaches (back, month arrows, commit, calendar toggle) is an anonymous class.
 */
public class ImPtPhoneWaitRateSelectTimeActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout targetRilixialaRelativeLayout;

	private ImageView controllerBtn;

	private LinearLayout rlLayout;
	private NestedGridview weekGV;

	private WeekAdapterImPt weekAdapter;

	/**
	 * Holds the last weekday key getweek produced, so an unmatched weekday name reuses it.
	 */
	private String week = "";

	private String weekint;

	private String depart = "";

	private String time;

	private String doctorName = "";

	private String rlTitleTvTime;

	private ImPtPhoneWaitRateEvaluateCalendar caldroid;
	private ImPtPhoneWaitRateEvaluateCalendarAdapter imPtPhoneWaitRateEvaluateCalendarAdapter;

	private Button nextmonthBtn;
	private Button lastmonthBtn;
	private Button btnCommit;
	private TextView rlTitleTV;
	private TextView selectPriceTv;
	private String selectPrice;
	private WeekAdapterImPt weekAdapterImPt;

	/**
	 * The Chinese locale makes the short weekday names match the literals compared in getweek; the
	 * three formats below use the default locale.
	 */
	private static final SimpleDateFormat sdFormatweek = new SimpleDateFormat(
			"E", Locale.CHINA);

	private static final SimpleDateFormat sdFormat = new SimpleDateFormat(
			" E MM月dd,yyyy");

	private static final SimpleDateFormat sdFormatTime = new SimpleDateFormat(
			" E MM月dd");

	private static final SimpleDateFormat sdFormatPhoneTime = new SimpleDateFormat(
			" EEEE MM月dd日  ");

	/**
	 * Set by onSelectDate on each tap; while true the commit handler shows a message instead of
	 * moving on.
	 */
	public boolean isBeforeToDay;

	private String doctorID;

	private String ids;
	public static final String IDS_KEY = "idskey";

	public static final String WEEK_KEY = "weekkey";
	private String phoneDay = "";

	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	private String startConsultTime;

	private String endConsultTime;

	private String infoVersion = "";
	/**
	 * The same map is handed to the calendar's constructor and later receives lastSelectedDate, so
	 * the calendar sees entries put here after creation.
	 */
	HashMap<String, Object> extraData = new HashMap<String, Object>();
	/**
	 * Produces the eight-digit year-month-day string stored as consultRealtionDate and sent on
	 * with the model.
	 */
	SimpleDateFormat yMdDateFormat = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Captured once when the activity is built; it is only read as the default for lastDateTime.
	 */
	private Calendar thisCalendar = Calendar.getInstance();

	private MyListView impt_select_time_list;

	private ImPtDoctorTimeAdapter mTimeAdapter;
	private ArrayList<imptDoctorPhoneTimeModel> phoneTimeModels;
	private String consultRealtionDate;

	public static final String CONSULT_REALTION_DSTE_KEY = "consultRealtionDateKEY";

	private SubmitConsultInfoModel msubModel;

	private String lastStartDate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_pt_telephone_wait_rate_select_time);
		if (getIntent() != null) {
			// Assumes the intent has extras; a missing department becomes "". The IMPT_SUBINFR
			// model must be present, because findView reads its charges.
			depart = getIntent().getExtras().getString("DEPTART");
			if (depart == null) {
				depart = "";
			}
			doctorName = getIntent().getExtras().getString(
					"ImPtMain_doctor_name");
			doctorID = getIntent().getExtras().getString("ImPtMain_doctorId");
			msubModel = (SubmitConsultInfoModel) getIntent().getExtras()
					.getSerializable("IMPT_SUBINFR");
		}
		// findView must run before InitData and the init methods, which attach listeners to the
		// views it looks up.
		findView();
		InitData();

		initTitleView();
		initButtons();
		initCalendarView();

	}

	private void initTitleView() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.prj_top_back);
		TextView titleTV = (TextView) findViewById(R.id.prj_top_text);

		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		titleTV.setVisibility(View.VISIBLE);
		titleTV.setText("电话咨询");

	}

	private void findView() {

		btnCommit = (Button) findViewById(R.id.select_time_btn_commit);
		rlTitleTV = (TextView) findViewById(R.id.target_fastset_rl_title);
		selectPriceTv = (TextView) findViewById(R.id.im_pt_select_price_tv);
		weekGV = (NestedGridview) findViewById(R.id.target_fastset_rl_weekgv);
		controllerBtn = (ImageView) findViewById(R.id.target_rilixiala);

		targetRilixialaRelativeLayout = (RelativeLayout) findViewById(R.id.target_rilixiala_relativelayout);

		rlLayout = (LinearLayout) findViewById(R.id.target_fastset_rl_layout);

		lastmonthBtn = (Button) findViewById(R.id.target_fastset_rl_title_lastmonth);
		nextmonthBtn = (Button) findViewById(R.id.target_fastset_rl_title_nextmonth);

		// The price label is the model's charge plus a fixed per-30-minute suffix, e.g. charges 50
		// gives "50元/30分钟"; selectPrice keeps that text.
		selectPriceTv.setText(msubModel.getCharges() + "元/30分钟");
		selectPrice = selectPriceTv.getText().toString();

		impt_select_time_list = (MyListView) findViewById(R.id.impt_select_time_list);
		mTimeAdapter = new ImPtDoctorTimeAdapter(ImPtPhoneWaitRateSelectTimeActivity.this);
		impt_select_time_list.setAdapter(mTimeAdapter);

		// Starts at the full month height; initController later switches between the week and
		// minimum-month heights.
		rlLayout.getLayoutParams().height = (int) getResources().getDimension(
				R.dimen.calendar_month_height);

	}

	private void InitData() {

		impt_select_time_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Reads from the adapter's current data, which getDoctorTimeData replaces
						// after each server response.
						startConsultTime = mTimeAdapter.getTimeDatas()
								.get(position).getStartConsultTime();
						endConsultTime = mTimeAdapter.getTimeDatas()
								.get(position).getEndConsultTime();
						// Assumes times of at least four digits in HHmm form: start "0930" and end
						// "1000" give "09:30-10:00".
						selectTime = startConsultTime.substring(0, 2) + ":"
								+ startConsultTime.substring(2, 4) + "-"
								+ endConsultTime.substring(0, 2) + ":"
								+ endConsultTime.substring(2, 4);
						time = phoneDay + selectTime;
						// Flag_phoneTime is -1 while no row is selected; it is reset to -1 on
						// every successful slot response.
						Flag_phoneTime = position;

						mTimeAdapter.setSelectedPos(position);
					}
				});
		btnCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in order: no slots for the day, no row chosen, no slot text, then a
				// past date, each with its own message.
				if (phoneTimeModels==null||phoneTimeModels.size()==0) {
					Toast.makeText(
							ImPtPhoneWaitRateSelectTimeActivity.this,
							"非设定日期不可提交", Toast.LENGTH_SHORT).show();
				} else if (Flag_phoneTime == -1) {
					Toast.makeText(
							ImPtPhoneWaitRateSelectTimeActivity.this,
							"请先选择医生的时间", Toast.LENGTH_SHORT).show();
				} else if (selectTime == null) {
					Toast.makeText(getApplication(), "请选择空闲时间段",
							Toast.LENGTH_SHORT).show();
				} else {

					// Rebuilds time from the short date title, so the phoneDay-based value set on
					// row click is replaced before sending.
					time = rlTitleTvTime + "  " + selectTime;
					if (isBeforeToDay) {
						Toast.makeText(getApplication(), "请勿选择之前的日期。。",
								Toast.LENGTH_SHORT).show();
					} else {
						// The chosen slot and day are written into the model passed in from the
						// previous screen, which is then forwarded whole.
						msubModel.setStartConsultTime(startConsultTime);
						msubModel.setEndConsultTime(endConsultTime);
						msubModel.setConsultRealtionDate(consultRealtionDate);
						Intent intent = new Intent();
						intent.setClass(getApplication(),
								ImPtPhoneWaitRateAffirmPayActivity.class);
						intent.putExtra("time", time);
						intent.putExtra("DEPTART", depart);
						intent.putExtra("ImPtMain_doctor_name", doctorName);
						intent.putExtra("IMPT_SUBINFR", msubModel);

						// Request code 200 is the case onActivityResult handles.
						startActivityForResult(intent, 200);
					}
				}
			}
		});

	}

	private DateTime lastDateTime;
	private String selectTime;
	private int Flag_phoneTime = -1;

	private void initCalendarView() {
		// Built with extraData so both sides share the same map.
		caldroid = new ImPtPhoneWaitRateEvaluateCalendar(extraData);
		if (lastDateTime == null) {
			// Keeps an earlier value if present; otherwise today becomes the date the calendar
			// opens on.
			lastDateTime = CalendarHelper.convertDateToDateTime(thisCalendar
					.getTime());
		}

		Bundle args = new Bundle();
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH counts from 0, while the calendar arguments expect 1 to 12, so a January
		// value of 0 is sent as 1.
		args.putInt("month", cal.get(Calendar.MONTH) + 1);
		args.putInt("year", cal.get(Calendar.YEAR));
		args.putBoolean("enableSwipe", true);
		args.putBoolean("sixWeeksInCalendar", true);
		caldroid.setArguments(args);

		final CaldroidListener listener = new CaldroidListener() {

			@Override
			public void onSelectDate(Date date, View view) {

				// This compares against the start of today, so today itself does not count as
				// past. A past date sends no slot request and blocks the commit.
				Calendar today = Calendar.getInstance();
				today.set(Calendar.HOUR_OF_DAY, 0);
				today.set(Calendar.MINUTE, 0);
				today.set(Calendar.SECOND, 0);
				today.set(Calendar.MILLISECOND, 0);
				if (date.before(today.getTime())) {
					Toast.makeText(
							getApplicationContext(),
							getResources()
									.getString(R.string.calendar_in_before),
							Toast.LENGTH_SHORT).show();
					isBeforeToDay = true;
				} else {
					isBeforeToDay = false;
					rlTitleTV.setText(sdFormat.format(date));
					rlTitleTvTime = sdFormatTime.format(date);
					consultRealtionDate = yMdDateFormat.format(date);
					phoneDay = sdFormatPhoneTime.format(date);
					getDoctorTimeData(getweek(date));

				}

			}

			@Override
			public void onChangeMonth(int month, int year) {
				// Hides the fragment's own title, weekday row and arrows after each month change;
				// the activity supplies its own title and month buttons.
				caldroid.getMonthTitleTextView().setVisibility(View.GONE);
				caldroid.getWeekdayGridView().setVisibility(View.GONE);
				caldroid.getLeftArrowButton().setVisibility(View.GONE);
				caldroid.getRightArrowButton().setVisibility(View.GONE);
			}

			@Override
			public void onLongClickDate(Date date, View view) {
			}

			@Override
			public void onCaldroidViewCreated() {
				Calendar cal = Calendar.getInstance();
				cal.clear();
				cal.set(Calendar.YEAR, caldroid.year);
				cal.set(Calendar.MONTH, (caldroid.month - 1));
				cal.set(Calendar.DATE, caldroid.day);
				cal.set(Calendar.WEEK_OF_MONTH,
						ImPtPhoneWaitRateEvaluateCalendar.WEDNESDAY);
				cal.getTime();

				// Moves the calendar to lastDateTime and stores it under lastSelectedDate for the
				// calendar to read.
				caldroid.moveToDate(CalendarHelper
						.convertDateTimeToDate(lastDateTime));
				// "yyyy-MM-dd" upper-cased becomes "YYYY-MM-DD", the date4j pattern for a dashed
				// date; the title set here is replaced straight away by setrltitleView.
				updateLastSelectedDateViews(lastDateTime.format("yyyy-MM-dd"
						.toUpperCase()));
				extraData.put("lastSelectedDate", lastDateTime);
				// Sets the title and requests today's slots only after the fragment's views exist.
				setrltitleView();
				initWeekGV();
				initController();
			}

		};
		caldroid.setCaldroidListener(listener);
		// The fragment is placed into the month container, whose height findView already set.
		caldroid.refreshView();
		final FragmentTransaction t = getFragmentManager().beginTransaction();
		t.replace(R.id.target_fastset_rl_layout, caldroid);
		t.commit();

	}

	private void initButtons() {
		lastmonthBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both month buttons delegate to the calendar, which then calls onChangeMonth.
				caldroid.prevMonth();
			}
		});

		nextmonthBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				caldroid.nextMonth();
			}
		});
	}

	private void updateLastSelectedDateViews(String selectedDate) {

		caldroid.getMonthTitleTextView().setVisibility(View.GONE);
		caldroid.getWeekdayGridView().setVisibility(View.GONE);
		caldroid.getLeftArrowButton().setVisibility(View.GONE);
		caldroid.getRightArrowButton().setVisibility(View.GONE);
		// Records the date text and shows it as the title.
		setLastYjDate(selectedDate);
		rlTitleTV.setText(selectedDate);

	}

	// 显示头标题
	private void setrltitleView() {
		// Title, booking date and slot request always use today, whatever month the calendar
		// shows. This runs when the calendar view is created.
		caldroid.getMonthTitleTextView().setVisibility(View.GONE);
		caldroid.getWeekdayGridView().setVisibility(View.GONE);
		caldroid.getLeftArrowButton().setVisibility(View.GONE);
		caldroid.getRightArrowButton().setVisibility(View.GONE);

		String dateStr = caldroid.month + "月" + caldroid.day + ","
				+ caldroid.year;
		rlTitleTV.setText(sdFormat.format(new Date()));
		rlTitleTvTime = sdFormatTime.format(new Date());
		consultRealtionDate = yMdDateFormat.format(new Date());
		phoneDay = sdFormatPhoneTime.format(new Date());
		// The weekday of today decides which slot set the server returns.
		getDoctorTimeData(getweek(new Date()));
	}

	private void setLastYjDate(String pDate) {
		// A null date leaves the earlier value in lastStartDate.
		if (pDate != null) {
			lastStartDate = pDate;
		}
	}

	private void initWeekGV() {
		// A new adapter is bound each time the calendar view is created.
		weekAdapter = new WeekAdapterImPt(this);
		weekGV.setAdapter(weekAdapter);
	}

	private void initController() {
		targetRilixialaRelativeLayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Toggles on the calendar's showingMonth flag: month view switches to a
						// week row with a smaller container, week view switches back using the
						// minimum month height.
						if (caldroid.showingMonth) {
							caldroid.showWeek();
							rlLayout.getLayoutParams().height = (int) getResources()
									.getDimension(R.dimen.calendar_week_height_im_pt);
							controllerBtn
									.setBackgroundResource(R.drawable.rili_xiala);
						} else {
							caldroid.showMonth();
							rlLayout.getLayoutParams().height = (int) getResources()
									.getDimension(
											R.dimen.calendar_month_height_min);
							controllerBtn
									.setBackgroundResource(R.drawable.rili_shangla1);
						}

					}
				});

	}

	@Override
	public void onClick(View v) {
		v.getId();
		// Combines the long date text with the chosen slot, separated by a space.
		time = phoneDay + " " + selectTime;
	}

	private void getDoctorTimeData(String week) {
		// Dismissing first means a repeated request replaces the tracked dialog rather than
		// leaving an earlier one open.
		hideLoading();
		showLoading();
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getDoctorTime(doctorID, week),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideLoading();
						// Each response starts from an empty list and clears the selection, so a
						// slot chosen for an earlier day cannot pass the commit checks.
						phoneTimeModels = new ArrayList<imptDoctorPhoneTimeModel>();
						mTimeAdapter.setTimeDatas(phoneTimeModels);
						Flag_phoneTime = -1;
						if (response != null) {
							// A flag of 0 with non-null mainData is parsed as a JSON array of slot
							// objects; any other response shows a no-slots message.
							if (response.flag == 0 && response.mainData != null) {
								Log.i("aaa", response.mainData);
								try {

									JSONArray arr = new JSONArray(
											response.mainData);
									Gson gson = new Gson();
									for (int i = 0; i < arr.length(); i++) {
										String mObjString = arr.getJSONObject(i).toString();
										// Each array element is re-serialised and mapped by Gson;
										// null results are skipped. A parse exception is printed
										// and stops the loop.
										imptDoctorPhoneTimeModel mEntity = gson.fromJson(mObjString,imptDoctorPhoneTimeModel.class);
										if (mEntity != null) {
											phoneTimeModels.add(mEntity);
										}
									}
									// Handing over the filled list lets the adapter show the new
									// slots.
									mTimeAdapter.setTimeDatas(phoneTimeModels);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								Toast.makeText(
										ImPtPhoneWaitRateSelectTimeActivity.this,
										"无医生咨询时间，请选择其他时间段", Toast.LENGTH_SHORT).show();
							}
							hideLoading();
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						// Both error paths only dismiss the loading dialog, leaving the list as it
						// was.
						hideLoading();
					}

					@Override
					public void onHttpError(int statusCode, String errorMsg) {
						super.onHttpError(statusCode, errorMsg);
						hideLoading();
					}
				});
	}

	private void showLoading() {
		mProgressDialog = Utils.showProgressDialog(this);
	}

	protected void hideLoading() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Maps the short weekday name in the Chinese locale to the request key, Sunday "week_0"
	 * through Saturday "week_6". Only the Chinese short names match; for any other text the field
	 * week keeps its previous value, which is "" before the first match.
	 */
	private String getweek(Date date) {
		// Produces the short weekday name in the Chinese locale, e.g. "周三" maps to "week_3".
		weekint = sdFormatweek.format(date);
		if (weekint.equals("周日")) {
			week = "week_0";
		} else if (weekint.equals("周一")) {
			week = "week_1";
		} else if (weekint.equals("周二")) {
			week = "week_2";
		} else if (weekint.equals("周三")) {
			week = "week_3";
		} else if (weekint.equals("周四")) {
			week = "week_4";
		} else if (weekint.equals("周五")) {
			week = "week_5";
		} else if (weekint.equals("周六")) {
			week = "week_6";
		}
		System.out.println(weekint + "**************" + week);
		return week;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case 200:

			switch (resultCode) {
			// Result 64 from the payment screen is passed up to this activity's caller and this
			// screen closes, so the booking chain ends together.
			case 64:

				setResult(64);
				finish();
				super.onActivityResult(requestCode, resultCode, data);
				return;
			default:
				// Other results for request 200 go to the superclass and the activity stays open.
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public String getFeedbackTitle() {
		// Returns null for the feedback title this activity must supply.
		return null;
	}

}

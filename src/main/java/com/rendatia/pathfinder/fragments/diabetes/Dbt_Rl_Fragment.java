/*
 * Shows a month calendar for diabetes records along with the day's blood sugar advice fetched from
 * the server. When the view is created, the layout is inflated and wired up, which also starts the
 * advice request, and then a TargetCalendar is placed in the calendar container. The calendar's
 * callbacks set the fragment's own month title and week header and keep the selected and current
 * dates in fields that inFuture and getSelectedDate read. The date list is shared with the
 * calendar and is cleared whenever the shown month changes.
 */
package com.rendatia.pathfinder.fragments.diabetes;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.target.WeekAdapter;
import com.rendatia.pathfinder.component.calendar.TargetCalendar;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.fragments.TextViewDialogV4Fragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.interfaces.OnCalendarRefreshListener;
import com.rendatia.pathfinder.model.diabetes.DbtRLSuggestEntry;
import com.google.gson.Gson;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.NestedGridview;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;

public class Dbt_Rl_Fragment extends BaseFragment implements OnCalendarRefreshListener{

	private static final String TAG = "Targetpager_Yjrl_Fragment";

	private TextView targetYjrlLeftTv1;
	private TextView targetYjrlLeftTv2;
	private TextView targetYjrlLeftTv3;

	private TextView rlTitleTV;
	private TextView rlLeftTopLineTv;

	private NestedGridview weekGV;
	private WeekAdapter weekAdapter;
	private LinearLayout rlLayout;
	private LinearLayout dm_labelLayout;
	
	private LinearLayout labelLayout;
	
	private LinearLayout noticeLayout;
	
	private TargetCalendar caldroid;
	
	private DbtRLSuggestEntry mData;

	/*针对日历作息的参数设置 start*/
	private Date selectedDate;
	private Date today;
	private String curSelectedDate;		// yyyy-MM-dd
	/*针对日历作息的参数设置 end*/
	
	private TextView fragment_targetpaper_yjrl_zjzd_text;


	
	private ArrayList<String> dateList = new ArrayList<String>();
	private Map<String , Integer> images;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Message code 0 makes the calendar redraw itself, and any other code is ignored. This Handler
	 * is bound to the thread that creates the fragment.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				caldroid.refreshView();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Starting with an empty string means getSelectedDate never returns null, even before the
	 * calendar reports a date.
	 */
	public Dbt_Rl_Fragment() {
		curSelectedDate = "";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.fragment_targetpager_yjrl, container, false);

		// Views must be found first, because findViews sets the advice text view that the request
		// callback later writes to and the calendar container that initCalendarView fills.
		findViews(contentView);
		
		initCalendarView(contentView);	//初始化控件
		
		return contentView;
	}
	
	// 初始化控件
	private void initCalendarView(View contentView){

		// The calendar gets the same dateList instance the fragment holds, so clearing it in
		// onChangeMonth affects what the calendar has.
		caldroid = new TargetCalendar(dateList);
		Bundle args = new Bundle();
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH counts from zero, so March gives 2, and adding one gives the 1-based
		// month 3 that the calendar arguments use.
		args.putInt("month", cal.get(Calendar.MONTH) + 1);
		args.putInt("year", cal.get(Calendar.YEAR));
		args.putBoolean("enableSwipe", true);
		args.putBoolean("sixWeeksInCalendar", true);
		args.putBoolean("showNavigationArrows", false);

		caldroid.setArguments(args);

		// Setup listener
		final CaldroidListener listener = new CaldroidListener() {

			@Override
			public void onSelectDate(Date date, View view) {
				// The title is refreshed before the selection is stored, and the date is kept both
				// as a yyyy-MM-dd string and as a Date for inFuture.
				setrltitleView();
				curSelectedDate = sdf.format(date);
				selectedDate = date;
			}

		
			@Override
			public void onChangeMonth(int month, int year) {
				
				Log.d(TAG, "onChangeMonth: " + year + "-" + month);
				
				setrltitleView();

				dateList.clear();

			}

			@Override
			public void onLongClickDate(Date date, View view) {
			}

			// Runs once the calendar's own views exist, since the transaction below commits
			// asynchronously and the calendar's header views cannot be touched before then.
			@Override
			public void onCaldroidViewCreated() {

				// 添加完日历控件后回调
				setrltitleView();
				initWeekGV();
				
				// The selected date starts as the year, month and day fields the calendar holds.
				// date4j's "YYYY-MM-DD" pattern gives the same layout as sdf's "yyyy-MM-dd".
				DateTime dt = DateTime.forDateOnly(caldroid.year, caldroid.month, caldroid.day);

				curSelectedDate = dt.format("YYYY-MM-DD");
				// Both fields come from the Calendar captured when initCalendarView ran, so they
				// are equal at first and inFuture returns false until another date is picked.
				today = cal.getTime();
				selectedDate = cal.getTime();
			}

		};

		// Setup Caldroid
		caldroid.setCaldroidListener(listener);

		final FragmentTransaction t = getFragmentManager()
				.beginTransaction();
		// Replaces whatever is in the calendar container with this calendar instance.
		t.replace(R.id.fragment_targetpaper_yjrl_rl_layout, caldroid);
		t.commit();
	}


	
	private void findViews(View contentView) {
		targetYjrlLeftTv1 = (TextView) contentView
				.findViewById(R.id.target_yjrl_left_tv1);
		targetYjrlLeftTv2 = (TextView) contentView
				.findViewById(R.id.target_yjrl_left_tv2);
		targetYjrlLeftTv3 = (TextView) contentView
				.findViewById(R.id.target_yjrl_left_tv3);

		rlTitleTV = (TextView) contentView
				.findViewById(R.id.fragment_targetpaper_yjrl_rl_title);

		rlLeftTopLineTv = (TextView) contentView.findViewById(R.id.fragment_targetpaper_yjrl_rl_left_top_line_tv);
		
		weekGV = (NestedGridview) contentView
				.findViewById(R.id.fragment_targetpaper_yjrl_rl_weekgv);

		rlLayout = (LinearLayout) contentView
				.findViewById(R.id.fragment_targetpaper_yjrl_rl_layout);

		dm_labelLayout = (LinearLayout) contentView.findViewById(R.id.dm_label_layout);
		
		labelLayout = (LinearLayout) contentView
				.findViewById(R.id.fragment_targetpaper_yjrl_rl_label_layout);
		
		// The generic label row is hidden in favour of the diabetes-specific one.
		labelLayout.setVisibility(View.GONE);
		dm_labelLayout.setVisibility(View.VISIBLE);
		
		noticeLayout = (LinearLayout) contentView.findViewById(R.id.fragment_targetpaper_yjrl_noticelayout);

		targetYjrlLeftTv1.setBackgroundColor(this.getActivity().getResources().getColor(R.color.prj_blue_top_bar));
		targetYjrlLeftTv3.setBackgroundColor(this.getActivity().getResources().getColor(R.color.prj_blue_top_bar));
		targetYjrlLeftTv2.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.dbt_rl_circle_bg_blue));

		rlLeftTopLineTv.setBackgroundColor(getResources().getColor(R.color.prj_blue_top_bar));

		// 增加六周所占的高度
		rlLayout.getLayoutParams().height =(int) this.getResources().getDimension(R.dimen.calendar_month_height);
		
		

		LinearLayout data_show_ll = (LinearLayout)contentView.findViewById(R.id.data_show_ll);
		data_show_ll.setVisibility(View.VISIBLE);
		
		
		fragment_targetpaper_yjrl_zjzd_text = (TextView)contentView.findViewById(R.id.fragment_targetpaper_yjrl_zjzd_text);
		fragment_targetpaper_yjrl_zjzd_text.setBackgroundResource(R.drawable.chart_bottom_tv);
		TextView fragment_targetpaper_yjrl_morebtn = (TextView)contentView.findViewById(R.id.fragment_targetpaper_yjrl_morebtn);
		// 隐藏更多
		fragment_targetpaper_yjrl_morebtn.setVisibility(View.GONE);
	
		// Starts the advice request as soon as its target text view exists, independent of the
		// calendar.
		getBloodSugarAdviceByDate();
		

	}
	
	/**
	 * Hides the calendar's built-in title, weekday row and arrows, and writes the title into the
	 * fragment's own TextView as year, "年", month, "月". For month 3 the text ends in "3月".
	 */
	private void setrltitleView() {
		// 顶部隐藏
		caldroid.getMonthTitleTextView().setVisibility(View.GONE);
		caldroid.getWeekdayGridView().setVisibility(View.GONE);
		caldroid.getLeftArrowButton().setVisibility(View.GONE);
		caldroid.getRightArrowButton().setVisibility(View.GONE);

		String monthTitle = new StringBuilder().append(caldroid.year)
				.append("年").append(caldroid.month).append("月").toString();

		rlTitleTV.setText(monthTitle);
	}

	private void initWeekGV() {
		weekAdapter = new WeekAdapter(getActivity());
		weekGV.setAdapter(weekAdapter);
	}

	

	/**
	 * Returns false if either date has not been set. Date.after is strict, so selecting the same
	 * instant as today does not count as future.
	 */
	public boolean inFuture() {
		return (selectedDate != null && today != null) ? selectedDate.after(today) : false;
	}

	public String getSelectedDate(){
		return curSelectedDate;
	}

	@Override
	public void refreshCalendar() {
		if (curSelectedDate != null){
		}

	}
	
	/**
	 * Always requests advice for the device's current date in yyyy-MM-dd form, not for the date
	 * selected in the calendar.
	 */
	private void getBloodSugarAdviceByDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String nowYMD = formatter.format(curDate);
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,RequestParamsHelper.getBloodSugarAdviceByDate(nowYMD), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						Log.d(TAG, "maindata-- > " + response.mainData);
						try {
							
							Gson gson = new Gson();
							// mData is replaced on each successful response and is the only source
							// for the text built below.
							mData = gson.fromJson(response.mainData, DbtRLSuggestEntry.class);
							
							// Each meal field adds a labelled line only when it is non-null. Every
							// part except the first begins with a newline, so that consecutive
							// pieces end up on separate lines.
							String str ="" + (mData.getBeforeBreakfast() == null ? "" : "早餐前建议："+mData.getBeforeBreakfast())
									+ (mData.getAfterBreakfast() == null ? "" : "\n早餐后建议："+mData.getAfterBreakfast())
									+ (mData.getBeforeLunch() == null ? "" : "\n午餐前建议："+mData.getBeforeLunch())
									+ (mData.getAfterLunch() == null ? "" : "\n午餐后建议："+mData.getAfterLunch())
									+ (mData.getBeforeDinner() == null ? "" : "\n晚餐前建议："+mData.getBeforeDinner())
									+ (mData.getAfterDinner() == null ? "" : "\n晚餐后建议："+mData.getAfterDinner())
									+ (mData.getBeforeSleep() == null ? "" : "\n睡前建议："+mData.getBeforeSleep());

							fragment_targetpaper_yjrl_zjzd_text.setText(str);

							// The text is captured in a final local so the click listener can show
							// the same text in a detail dialog.
							final String finalStr = str;
							fragment_targetpaper_yjrl_zjzd_text.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// 弹出建议详情
									TextViewDialogV4Fragment mDetailDialog = TextViewDialogV4Fragment.newInstance("0", finalStr);
									mDetailDialog.show(getFragmentManager(), "");
								}
							});

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					protected ReturnInfo parseResponse(String responseBody) throws JSONException {
						return super.parseResponse(responseBody);
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						Log.e(TAG, "onErrorCodeError: " + errorMsg);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						Log.e(TAG, "onHttpError: " + errorMsg);
					}
				});
	}



}

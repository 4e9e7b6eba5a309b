/*
 * Shows a dialog where the user picks weekdays for a repeating advice entry and sets its start
 * date and time, then reports the choice to the host activity. The arguments from newInstance are
 * read in onCreate. onCreateView marks the preset weekdays and calls setDate, which builds the
 * date, hour and minute pickers. Every picker change goes through onDateTimeChanged and
 * updateTitle, which keep mDate, startDate and timeString in step and refresh the start-time
 * label. The OK and cancel buttons cast the activity to ZhouqiDialogListener and pass those
 * strings back, so the host activity must implement it.
 */
package com.rendatia.pathfinder.fragments.usercenter;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.component.numberpicker.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserAddAdviceDialogFragment extends DialogFragment
	implements View.OnClickListener 
{
	/**
	 * Bundle keys shared by newInstance and onCreate; a value stored under one key is read back
	 * under the same key.
	 */
	private static String INDEXT = "indext";
	private static String CYCLE = "Cycle";
	private static String LIMITTIMES = "limitTimes";
	private static String LIMITTIMESUNIT = "limitTimesUnit";
	private static String TIME = "time";
	
	private OnDateTimeChangedListener mOnDateTimeChangedListener;
	private View view;
	private TextView user_advice_OK;
	private TextView user_advice_cancel;
	private int index;
	private TextView User_advice_num;
	private LinearLayout user_npdate_Layout;
	private LinearLayout user_starttime_Layout; 
	private LinearLayout user_tixitime_Layout; 
	private LinearLayout user_tx_Layout; 
	/**
	 * weekTV and weekBL are parallel arrays indexed 0 = Sunday through 6 = Saturday, following the
	 * order of the week id array in onCreateView; weekBL[i] is true exactly when day i is drawn
	 * highlighted.
	 */
	private TextView[] weekTV = new TextView[7];
	int[] weekID = new int[7];
	private boolean[] weekBL = new boolean[7];
	private NumberPicker np_date;
	private NumberPicker np_hour;
	private NumberPicker np_minute;
	/**
	 * Seven labels for np_date: three days before mDate, mDate itself at slot 3, and three days
	 * after.
	 */
	private String[] mDateDisplayValues = new String[7];
	/**
	 * The chosen start moment: the date picker moves its day, and its hour and minute are
	 * overwritten from mHour and mMinute.
	 */
	private Calendar mDate;
	private TextView user_starttime_Tv; 
	private TextView user_tixitime_Tv; 
	private int mHour;
	private int mMinute;
	/**
	 * startDate ("yyyy-MM-dd") and timeString ("HH:mm") are rewritten by updateTitle on every
	 * change and are what the OK button sends.
	 */
	private String startDate = "";
	private String finish = "";
	
	private String cycels = "";
	private String HourMinStr;
	
	private String timeString = "";
	private String alarm = "";
	String limitTimesStr = "";
	String limitTimesUnitStr = "";
	
	/**
	 * Cycle is a comma-separated list of day indices such as "1,3,5"; time is "HH:mm", or null or
	 * empty to start from the current time; an empty limitTimes makes the label fall back to three
	 * times a week.
	 */
	public static UserAddAdviceDialogFragment newInstance(int index,String Cycle, String limitTimes, String limitTimesUnit,String time) 
	{
		UserAddAdviceDialogFragment dialogFragment = new UserAddAdviceDialogFragment();
		Bundle args = new Bundle();
		args.putInt(INDEXT, index);
		args.putString(CYCLE, Cycle);
		args.putString(LIMITTIMES, limitTimes);
		args.putString(LIMITTIMESUNIT, limitTimesUnit);
		args.putString(TIME, time);
		dialogFragment.setArguments(args);
		return dialogFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		index = getArguments().getInt(INDEXT);
		cycels = getArguments().getString(CYCLE);
		limitTimesStr = getArguments().getString(LIMITTIMES);
		limitTimesUnitStr = getArguments().getString(LIMITTIMESUNIT);
		HourMinStr = getArguments().getString(TIME);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.useradvice_fragment, container, false);
		user_advice_OK = (TextView)view.findViewById(R.id.user_advice_OK);
		user_advice_cancel = (TextView)view.findViewById(R.id.user_advice_cancel);
		user_advice_OK.setOnClickListener(this);
		user_advice_cancel.setOnClickListener(this);
		
		User_advice_num = (TextView)view.findViewById(R.id.User_advice_num);
		// The frequency label is the unit followed by the count, e.g. unit "周" and count "2" give
		// "每周2次".
		if(limitTimesStr.equals(""))
		{
			User_advice_num.setText("每周3次");
		}
		else
		{
			User_advice_num.setText("每"+limitTimesUnitStr+limitTimesStr+"次");
		}
		
		user_starttime_Tv = (TextView)view.findViewById(R.id.user_starttime_Tv); 
		user_tixitime_Tv = (TextView)view.findViewById(R.id.user_tixitime_Tv); 
		int[] week ={
				R.id.user_zhouqi_sunday_tv,R.id.user_zhouqi_Monday_tv,
				R.id.user_zhouqi_Tuesday_tv,R.id.user_zhouqi_Wednesday_tv,
				R.id.user_zhouqi_Thursday_tv,R.id.user_zhouqi_Friday_tv, 
				R.id.user_zhouqi_Saturday_tv
				};
		// A day is preselected only when a token equals its index text exactly, so "1,3,5"
		// highlights Monday, Wednesday and Friday, while a token with a space such as " 3" matches
		// nothing.
		String[] zhouqis = cycels.split(",");
		Log.v("cycels", cycels+"");
		for(int i=0;i<week.length;i++)
		{
			weekTV[i] = (TextView)view.findViewById(week[i]);
			
			weekBL[i] = false;
			for(int j=0;j<zhouqis.length;j++)
			{
				if(zhouqis[j].equals(i+""))
				{
					weekBL[i] = true;
					weekTV[i].setTextColor(Color.WHITE);
					weekTV[i].setBackgroundResource(R.drawable.user_zhouqi_bg_selected);
				}
			}
		}
		for(int i=0;i<week.length;i++)
		{
			final int pos = i;
			
			// Each tap flips both the highlight and weekBL[pos]; pos is a per-iteration copy so
			// each listener keeps its own day.
			weekTV[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(weekBL[pos])
					{
						weekTV[pos].setTextColor(Color.GRAY);
						weekTV[pos].setBackgroundResource(R.drawable.user_zhouqi_bg_nomarl);
						
					}
					else
					{
						weekTV[pos].setTextColor(Color.WHITE);
						weekTV[pos].setBackgroundResource(R.drawable.user_zhouqi_bg_selected);
					}
					weekBL[pos] = !weekBL[pos];
				}
			});
		}
		
		user_starttime_Layout = (LinearLayout)view.findViewById(R.id.user_starttime_Layout);
		user_starttime_Layout.setOnClickListener(this);
		
		user_tixitime_Layout = (LinearLayout)view.findViewById(R.id.user_tixitime_Layout); 
		user_tixitime_Layout.setOnClickListener(this);
		
		user_tx_Layout = (LinearLayout)view.findViewById(R.id.user_tx_Layout);
		user_tx_Layout.setVisibility(View.GONE);
		
		user_npdate_Layout = (LinearLayout)view.findViewById(R.id.user_npdate_Layout);
		user_npdate_Layout.setVisibility(View.VISIBLE);
		
		// Transparent window background and no title bar, so only the inflated layout is visible.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setDate must run after user_starttime_Tv is looked up, because its first
		// onDateTimeChanged call writes the start label through updateTitle.
		setDate();
		return view;
	}

	
	
	
	private void setDate()
	{
		mDate = Calendar.getInstance();
		if(HourMinStr==null||HourMinStr.equals(""))
		{
			mHour = mDate.get(Calendar.HOUR_OF_DAY);
			mMinute = mDate.get(Calendar.MINUTE);
		}
		else
		{
			// The time must be two integers around a colon: "08:30" gives mHour 8 and mMinute 30.
			// Text that is not a number makes Integer.parseInt throw.
			String[] Hm = HourMinStr.split(":");
			mHour = Integer.parseInt(Hm[0]);
			mMinute = Integer.parseInt(Hm[1]);
		}
		Log.v("HourMinStr", HourMinStr+"");
		Log.v("mHour", mHour+"");
		Log.v("mMinute", mMinute+"");
		// This first call fills startDate and timeString before any picker exists, so OK sends a
		// valid time even if the pickers are never touched.
		onDateTimeChanged();
		
		np_date = (NumberPicker) view.findViewById(R.id.np_date);
		np_date.setMinValue(0);
		np_date.setMaxValue(6);
		
			// np_date has no value of its own; updateDateControl labels its seven slots around
			// mDate and leaves it on slot 3.
			updateDateControl();
			np_date.setOnValueChangedListener(mOnDateChangedListener);
	
		np_hour = (NumberPicker)view.findViewById(R.id.np_hour);
		np_hour.setMinValue(0);
		np_hour.setMaxValue(23);
		np_hour.setValue(mHour);
		np_hour.setOnValueChangedListener(mOnHourChangedListener);
		
		np_minute = (NumberPicker)view.findViewById(R.id.np_minute);
		np_minute.setMinValue(0);
		np_minute.setMaxValue(59);
		np_minute.setValue(mMinute);
		np_minute.setOnValueChangedListener(mOnMinuteChangedListener);
	}
	
	private NumberPicker.OnValueChangeListener mOnDateChangedListener = new NumberPicker.OnValueChangeListener() 
	{
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) 
		{
			// Only the difference matters because the picker is put back on slot 3 after every
			// move: scrolling from 3 to 5 moves mDate forward two days, and from 3 to 2 moves it
			// back one.
			mDate.add(Calendar.DATE, newVal - oldVal);
			updateDateControl();
			onDateTimeChanged();
		}
	};
	
	private NumberPicker.OnValueChangeListener mOnHourChangedListener = new NumberPicker.OnValueChangeListener() 
	{
		@Override
		public void onValueChange(NumberPicker picker, int oldVal,
				int newVal) {
			// Only the hour field changes here; the date already in mDate is kept.
			mHour = np_hour.getValue();
			onDateTimeChanged();
		}
	};

	private NumberPicker.OnValueChangeListener mOnMinuteChangedListener = new NumberPicker.OnValueChangeListener() 
	{

		@Override
		public void onValueChange(NumberPicker picker, int oldVal,
				int newVal) {
			mMinute = np_minute.getValue();
			onDateTimeChanged();
		}
	};
	
	/**
	 * Optional observer that onDateTimeChanged calls after every change; monthOfYear is
	 * Calendar.MONTH, so January is 0.
	 */
	public static interface OnDateTimeChangedListener 
	{
		void onDateTimeChanged(UserAddAdviceDialogFragment view, int year,
				int monthOfYear, int dayOfMonth, int hourOfDay, int minute);
	}

	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		if (id == R.id.user_advice_OK)
		{
			String cycle = "";
			
			// Selected days are joined in ascending order with commas: Sunday and Tuesday selected
			// give "0,2", the same format that newInstance takes as Cycle.
			for(int i = 0; i<7; i++){
				if(weekBL[i])  //i为索引  表示第几天，如0，1，2...星期日，星期一、二、、、
				{
					if(cycle.equals(""))
					{
						cycle += i;
					}
					else
					{
						cycle +=","+i;
					}
					
				}
			}
			// With no day selected, a toast is shown and the dialog stays open.
			if(cycle.equals(""))
			{
				Toast.makeText(getActivity(), "请先选择周期", Toast.LENGTH_SHORT).show();
			}
			else
			{
				finish = "false";
				ZhouqiDialogListener okListener = (ZhouqiDialogListener)getActivity();
				alarm = "false";
				// Arguments in order: index, "OK", start date, empty end date, cycle, HH:mm time,
				// alarm "false", empty label, finish "false".
				okListener.onFinishEditDialog(""+index, "OK", startDate, "", cycle, timeString, alarm, "",finish);
				dismiss();
			}
		}
		else if (id == R.id.user_advice_cancel)
		{
			ZhouqiDialogListener cancelListener = (ZhouqiDialogListener)getActivity();
			// Cancel still sends the current start date and finish value, but leaves the cycle,
			// time and alarm empty.
			cancelListener.onFinishEditDialog(""+index, "CANCEL", startDate, "", "", "", "","",finish);
			dismiss();
		}
	}
	

	private void updateDateControl() 
	{
		// Works on a copy so mDate is not changed: it starts four days back and adds one day
		// before each label, so the seven labels run from mDate minus 3 to mDate plus 3, in "MM.dd
		// EEEE" format.
		final Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(mDate.getTimeInMillis());
		cal.add(Calendar.DAY_OF_YEAR, -4);
		
		np_date.setDisplayedValues(null);
		for(int i = 0; i < mDateDisplayValues.length; i++) 
		{
			cal.add(Calendar.DAY_OF_YEAR, 1);
			mDateDisplayValues[i] = (String) DateFormat.format("MM.dd EEEE", cal);
		}
		np_date.setDisplayedValues(mDateDisplayValues);
		// Putting the picker back on the middle slot keeps the selected entry equal to mDate and
		// makes the next delta in mOnDateChangedListener relative to 3.
		np_date.setValue(3);
		np_date.invalidate();
	}
	
	public void setOnDateTimeChangedListener(OnDateTimeChangedListener callback) 
	{
		mOnDateTimeChangedListener = callback;
	}
		
	private void onDateTimeChanged() 
	{
		mDate.set(Calendar.YEAR, mDate.get(Calendar.YEAR));
		mDate.set(Calendar.MONTH, mDate.get(Calendar.MONTH));
		mDate.set(Calendar.DAY_OF_MONTH, mDate.get(Calendar.DAY_OF_MONTH));
		// Applies the picked hour and minute to mDate and zeroes the seconds, so the formatted
		// start time is exact to the minute.
		mDate.set(Calendar.HOUR_OF_DAY, mHour);
		mDate.set(Calendar.MINUTE, mMinute);
		mDate.set(Calendar.SECOND, 0);
		updateTitle(mDate.getTimeInMillis());
		if (mOnDateTimeChangedListener != null) 
		{
			mOnDateTimeChangedListener.onDateTimeChanged(this, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH), mHour, mMinute);
		}
	}
	
	
	private void updateTitle(long date)
	{
		Log.v("date", date+"");
		final int flag = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME;
		DateUtils.formatDateTime(getActivity(), date, flag);
		SimpleDateFormat formatter   =   new    SimpleDateFormat  ("yyyy-MM-dd");   
		Date   curDate   =   new   Date(date);
		// Date part of the start moment, e.g. "2024-05-06"; the time part below is on a 24-hour
		// clock, e.g. "14:05".
		startDate   =   formatter.format(curDate); 
		
		
		SimpleDateFormat form   =   new    SimpleDateFormat  ("HH:mm");  
		timeString   =   form.format(curDate); 
		
		
		
		String dateStr = startDate+" "+timeString;
		
		user_starttime_Tv.setText(dateStr);
	}
	
	
	
	
	// 插入Activity 时用来回调
	public interface ZhouqiDialogListener
	{
		/**
		 * The host activity must implement this; the OK and cancel handlers cast getActivity() to
		 * it, so any other activity causes a ClassCastException.
		 */
		void onFinishEditDialog(String index,String select,String startDate,String endDate,
				String cycle,String time,String alarm,String lable,String finish);
	}
	
}

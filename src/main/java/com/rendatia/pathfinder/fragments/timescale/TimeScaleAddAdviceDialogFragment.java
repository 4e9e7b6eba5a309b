/*
 * Lets the user pick a day from a seven-day window centred on the current choice, plus an hour and
 * minute, and reports the result to the hosting activity. newInstance packs the index, cycle,
 * limit strings and an optional "HH:mm" time into arguments, onCreate reads them back, and
 * onCreateView binds the views and then calls setDate to seed the pickers. Each picker change
 * updates the shared mDate calendar, after which onDateTimeChanged rewrites startDate, timeString
 * and the start-time label. OK and cancel both pass these strings through TimeScaleDialogListener,
 * which the hosting activity must implement, and then dismiss the dialog.
 */
package com.rendatia.pathfinder.fragments.timescale;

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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.component.numberpicker.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeScaleAddAdviceDialogFragment extends DialogFragment
		implements View.OnClickListener {
	private TextView User_advice_OK;
	private TextView user_advice_cancel, User_advice_num;
	private TextView user_starttime_Tv, user_tixitime_Tv;
	private LinearLayout user_starttime_Layout, user_tixitime_Layout,
			user_tx_Layout, user_npdate_Layout;
	/**
	 * Argument keys shared by newInstance and onCreate; renaming a key on one side only breaks the
	 * round trip.
	 */
	private static String INDEXT = "indext";
	private static String CYCLE = "Cycle";
	private static String LIMITTIMES = "limitTimes";
	private static String LIMITTIMESUNIT = "limitTimesUnit";
	private static String TIME = "time";
	/**
	 * Position supplied by the caller and echoed back, as a string, as the first callback
	 * argument.
	 */
	private int index;

	private NumberPicker np_hour, np_minute, np_date;
	private TextView user_timescale_year_tv, user_timescale_mouthday_tv,
			user_timescale_week_tv, user_timescale_time_tv, choose_off_bg;
	private CheckBox user_choose_complete;
	private OnDateTimeChangedListener mOnDateTimeChangedListener;
	/**
	 * Working calendar for the chosen day and time: created in setDate, shifted by the date picker
	 * and overwritten with mHour and mMinute in onDateTimeChanged.
	 */
	private Calendar mDate;
	/**
	 * Seven labels for np_date, rebuilt by updateDateControl after every date change.
	 */
	private String[] mDateDisplayValues = new String[7];
	private int mHour;
	private int mMinute;
	private View view;
	private String HourMinStr;
	/**
	 * startDate and timeString are refreshed by updateTitle and sent back on OK; finish and alarm
	 * are assigned only when OK is pressed.
	 */
	private String startDate = "", finish = "", cycels = "", timeString = "",
			alarm = "";
	String limitTimesStr = "", limitTimesUnitStr = "";

	/**
	 * Only this factory fills the arguments that onCreate reads, so a fragment built directly has
	 * null arguments and fails in onCreate.
	 */
	public static TimeScaleAddAdviceDialogFragment newInstance(
			int indext,String Cycle,String limitTimes,String limitTimesUnit,String TimeStr ) {
		TimeScaleAddAdviceDialogFragment frag = new TimeScaleAddAdviceDialogFragment();
		Bundle args = new Bundle();
		args.putInt(INDEXT, indext);
		args.putString(CYCLE, Cycle);
		args.putString(LIMITTIMES, limitTimes);
		args.putString(LIMITTIMESUNIT, limitTimesUnit);
		args.putString(TIME, TimeStr);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		index = getArguments().getInt(INDEXT);
		cycels = getArguments().getString(CYCLE);
		limitTimesStr = getArguments().getString(LIMITTIMES);
		limitTimesUnitStr = getArguments().getString(LIMITTIMESUNIT);
		// The time string stays unparsed until setDate.
		HourMinStr = getArguments().getString(TIME);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.timescale_add_advice_fragment,
				container, false);
		User_advice_OK = (TextView) view.findViewById(R.id.user_advice_OK);
		user_advice_cancel = (TextView) view
				.findViewById(R.id.user_advice_cancel);
		User_advice_OK.setOnClickListener(this);
		user_advice_cancel.setOnClickListener(this);
		User_advice_num = (TextView) view.findViewById(R.id.User_advice_num);

		user_starttime_Tv = (TextView) view.findViewById(R.id.user_starttime_Tv);

		user_tixitime_Tv = (TextView) view.findViewById(R.id.user_tixitime_Tv);
		user_starttime_Layout = (LinearLayout) view
				.findViewById(R.id.user_starttime_Layout);

		user_starttime_Layout.setOnClickListener(this);

		user_tixitime_Layout = (LinearLayout) view
				.findViewById(R.id.user_tixitime_Layout);
		user_tixitime_Layout.setOnClickListener(this);
		user_tx_Layout = (LinearLayout) view.findViewById(R.id.user_tx_Layout);
		user_tx_Layout.setVisibility(View.GONE);

		user_npdate_Layout = (LinearLayout) view
				.findViewById(R.id.user_npdate_Layout);
		user_npdate_Layout.setVisibility(View.VISIBLE);

		user_timescale_year_tv = (TextView) view
				.findViewById(R.id.user_timescale_year_tv);
		user_timescale_mouthday_tv = (TextView) view
				.findViewById(R.id.user_timescale_mouthday_tv);
		user_timescale_week_tv = (TextView) view
				.findViewById(R.id.user_timescale_week_tv);
		user_timescale_time_tv = (TextView) view
				.findViewById(R.id.user_timescale_time_tv);
		choose_off_bg = (TextView) view.findViewById(R.id.choose_off_bg);
		user_choose_complete = (CheckBox) view
				.findViewById(R.id.user_choose_complete);

		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		user_choose_complete.setOnClickListener(this);

		// The overlay choose_off_bg is visible exactly while the checkbox is unchecked; onClick
		// applies the same rule after each tap.
		if (user_choose_complete.isChecked()) {
			choose_off_bg.setVisibility(View.GONE);
		} else {
			choose_off_bg.setVisibility(View.VISIBLE);
		}

		// setDate has to run last because updateTitle writes to user_starttime_Tv, and the pickers
		// are looked up in view.
		setDate();

		return view;
	}

	

	private void setDate() {
		mDate = Calendar.getInstance();
		// With no stored time, the current hour and minute are used. Otherwise the string must be
		// two colon-separated integers, e.g. "08:30" gives mHour 8 and mMinute 30. A string with
		// no colon throws ArrayIndexOutOfBoundsException, and non-digits throw
		// NumberFormatException.
		if (HourMinStr == null || HourMinStr.equals("")) {
			mHour = mDate.get(Calendar.HOUR_OF_DAY);
			mMinute = mDate.get(Calendar.MINUTE);
		} else {
			String [] Hm=HourMinStr.split(":");
			mHour=Integer.parseInt(Hm[0]);
			mMinute=Integer.parseInt(Hm[1]);
		}
		Log.v("HourMinStr", "" + HourMinStr);
		Log.v("mHour", mHour + "");
		Log.v("mMinute", mMinute + "");

		// Runs before the pickers exist, so startDate, timeString and the label already hold the
		// seeded time.
		onDateTimeChanged();

		np_date = (NumberPicker) view.findViewById(R.id.np_date);
		np_date.setMinValue(0);
		np_date.setMaxValue(6);
		// updateDateControl reads both mDate and np_date, so it must come after both are assigned.
		updateDateControl();
		np_date.setOnValueChangedListener(mOnDateChangedListener);

		np_hour = (NumberPicker) view.findViewById(R.id.np_hour);
		np_hour.setMinValue(0);
		np_hour.setMaxValue(23);

		// Hour and minute pickers start at the seeded values; their ranges 0–23 and 0–59 match
		// Calendar's HOUR_OF_DAY and MINUTE.
		np_hour.setValue(mHour);
		np_hour.setOnValueChangedListener(mOnHourChangedListener);

		np_minute = (NumberPicker) view.findViewById(R.id.np_minute);
		np_minute.setMinValue(0);
		np_minute.setMaxValue(59);

		np_minute.setValue(mMinute);
		np_minute.setOnValueChangedListener(mOnMinuteChangedListener);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_advice_OK:
			String cycle = "";
			finish = "false";
			// The activity is cast without a check, so an activity that does not implement
			// TimeScaleDialogListener throws ClassCastException here. Arguments are sent in this
			// order: index, "OK", date as yyyy-MM-dd, empty, empty cycle, time as HH:mm, alarm
			// "false", empty, finish "false".
			TimeScaleDialogListener okListener = (TimeScaleDialogListener) getActivity();
			alarm = "false";
			okListener
					.onFinishEditDialog(index + "", "OK", startDate, "", cycle,
							timeString, alarm, "", finish);
			dismiss();
			break;
		case R.id.user_advice_cancel:
			// Cancel sends the same date but leaves the time and alarm empty, and passes finish as
			// it currently stands.
			TimeScaleDialogListener cancelListener = (TimeScaleDialogListener) getActivity();
			cancelListener.onFinishEditDialog(index + "", "CANCEL", startDate,
					"", "", "", "", "", finish);
			dismiss();
			break;
		case R.id.user_starttime_Layout:
			break;
		case R.id.user_tixitime_Layout:

			break;

		case R.id.user_choose_complete:
			if (user_choose_complete.isChecked()) {
				choose_off_bg.setVisibility(View.GONE);
			} else {
				choose_off_bg.setVisibility(View.VISIBLE);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Receives the dialog result; okcancel is "OK" or "CANCEL" as sent by onClick.
	 */
	public interface TimeScaleDialogListener {
		void onFinishEditDialog(String str, String okcancel, String inputText1,
				String inputText2, String inputText3, String inputText4,
				String inputText5, String cycel, String finish);
	}

	/**
	 * Fills the labels with mDate minus three days through mDate plus three days and centres the
	 * picker on index 3, which is mDate itself. The calendar starts four days back because the
	 * loop adds a day before writing each label.
	 */
	private void updateDateControl() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(mDate.getTimeInMillis());
		cal.add(Calendar.DAY_OF_YEAR, -4);
		np_date.setDisplayedValues(null);
		for (int i = 0; i < 7; ++i) {
			cal.add(Calendar.DAY_OF_YEAR, 1);
			mDateDisplayValues[i] = (String) DateFormat.format("MM.dd EEEE",
					cal);
		}
		np_date.setDisplayedValues(mDateDisplayValues);
		np_date.setValue(3);
		np_date.invalidate();
	}

	// 日期
	private NumberPicker.OnValueChangeListener mOnDateChangedListener = new NumberPicker.OnValueChangeListener() {
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			// The date moves by the picker step, then updateDateControl rebuilds the window around
			// the new date and resets the picker to 3, so the next move is again measured from the
			// centre. For example, going from index 3 to 5 adds two days.
			mDate.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
			updateDateControl();
			onDateTimeChanged();
		}
	};
	// 小时
	private NumberPicker.OnValueChangeListener mOnHourChangedListener = new NumberPicker.OnValueChangeListener() {
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			// Reads the picker's current value, which equals newVal, and then rebuilds mDate.
			mHour = np_hour.getValue();
			onDateTimeChanged();
		}
	};
	// 分钟
	private NumberPicker.OnValueChangeListener mOnMinuteChangedListener = new NumberPicker.OnValueChangeListener() {
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			mMinute = np_minute.getValue();
			onDateTimeChanged();
		}
	};

	/**
	 * month follows Calendar.MONTH, so it counts from 0.
	 */
	public interface OnDateTimeChangedListener {
		void onDateTimeChanged(TimeScaleAddAdviceDialogFragment view,
				int year, int month, int dayOfMonth, int hourOfDay, int minute);
	}

	/**
	 * Optional; with no listener set, onDateTimeChanged only refreshes the strings and the label.
	 */
	public void setOnDateTimeChangedListener(OnDateTimeChangedListener callback) {
		mOnDateTimeChangedListener = callback;
	}

	private void onDateTimeChanged() {
		mDate.set(Calendar.YEAR, mDate.get(Calendar.YEAR));
		mDate.set(Calendar.MONTH, mDate.get(Calendar.MONTH));
		mDate.set(Calendar.DAY_OF_MONTH, mDate.get(Calendar.DAY_OF_MONTH));
		// Applies the picked hour and minute and zeroes the seconds; the day itself comes only
		// from the date picker's shifts. Milliseconds are left as they are.
		mDate.set(Calendar.HOUR_OF_DAY, mHour);
		mDate.set(Calendar.MINUTE, mMinute);
		mDate.set(Calendar.SECOND, 0);
		// The label and strings are always refreshed before the optional listener is notified.
		updateTitle(mDate.getTimeInMillis());
		if (mOnDateTimeChangedListener != null) {
			mOnDateTimeChangedListener.onDateTimeChanged(this,
					mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH),
					mDate.get(Calendar.DAY_OF_MONTH), mHour, mMinute);
		}
	}

	private void updateTitle(long date) {
		Log.v("date", date + "");
		final int flags = DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME;
		DateUtils.formatDateTime(getActivity(), date, flags);

		// Both strings use the default locale and time zone; 20:05 becomes "20:05", and the label
		// shows startDate, a space, then that time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		startDate = formatter.format(date);
		SimpleDateFormat form = new SimpleDateFormat("HH:mm");
		timeString = form.format(date);
		String dateStr = startDate + " " + timeString;
		user_starttime_Tv.setText(dateStr);
	}

}

/*
 * A Caldroid fragment for quick date setting that builds each month grid with a
 * TargetCalendarFastSetAdapter. It feeds every adapter the same extraData, which can carry the
 * initially marked date, and keeps each adapter in a list that callers can fetch. Besides
 * switching between week and month mode with a flag, it reports the first and last dates of the
 * current full-week grid as YYYY-MM-DD strings.
 */
package com.rendatia.pathfinder.component.calendar;

import android.annotation.SuppressLint;
import android.util.Log;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class TargetFastSetCalendar extends CaldroidFragment {
	private final static String TAG = "TargetCalendar";

	private TargetCalendarFastSetAdapter adapter;
	public boolean showingMonth = true;
	private List<TargetCalendarFastSetAdapter> adapters = new ArrayList<TargetCalendarFastSetAdapter>();
	/**
	 * Starts empty and nothing in this class adds to it, so each adapter takes its empty branch
	 * and hides the underline and image.
	 */
	private ArrayList<String> dateList = new ArrayList<String>();

	public TargetFastSetCalendar() {
	}

	/**
	 * The map's LAST_SELECTED_DATE_KEY entry sets the date each new adapter marks at start.
	 */
	public TargetFastSetCalendar(HashMap<String, Object> extraData) {
		this.extraData = extraData;
	}

	@Override
	public BHCalendarAdapter getNewDatesGridAdapter(int month, int year) {
		adapter = new TargetCalendarFastSetAdapter(getActivity(), month, year,
				getCaldroidData(), extraData, dateList, getCaldroidListener());
		adapters.add(adapter);
		return adapter;
	}

	/**
	 * Returns the live list, so a caller can, for example, call resetLastSelectedDate on every
	 * adapter made so far.
	 */
	public List<TargetCalendarFastSetAdapter> getTargetCalendarFastSetAdapters() {
		return adapters;
	}

	public void showWeek() {
		showWeekCalendar();
		showingMonth = false;
	}

	public void showMonth() {
		showMonthCalendar();
		showingMonth = true;
	}

	public String getMinDateTime() {
		String returnStr = null;
		// Built from the fragment's current month, year and start day; the first cell may fall in
		// the previous month, and an empty or null grid returns null.
		ArrayList<DateTime> list = CalendarHelper.getFullWeeks(month, year,
				startDayOfWeek, true);
		if (list != null && list.size() > 0) {
			returnStr = list.get(0).format("YYYY-MM-DD");
		}
		Log.d(TAG, "returnStr " + returnStr);
		return returnStr;
	}

	public String getMaxDateTime() {
		String returnStr = null;
		ArrayList<DateTime> list = CalendarHelper.getFullWeeks(month, year,
				startDayOfWeek, true);
		if (list != null && list.size() > 0) {
			// The last grid cell, which can be in the following month.
			returnStr = list.get(list.size() - 1).format("YYYY-MM-DD");
		}
		Log.d(TAG, "returnStr " + returnStr);
		return returnStr;
	}

}

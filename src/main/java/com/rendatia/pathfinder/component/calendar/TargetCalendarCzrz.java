/*
 * A Caldroid calendar fragment that builds its date grids from a list of per-date status codes
 * given when it is constructed. Whenever the library asks for a new month grid, the fragment
 * creates a TargetCalendarCzrzAdapter, keeps it, and returns it. It records whether week or month
 * mode is showing, and reports the first and last dates of the current month's full-week grid as
 * YYYY-MM-DD strings.
 */
package com.rendatia.pathfinder.component.calendar;

import android.annotation.SuppressLint;
import android.util.Log;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class TargetCalendarCzrz extends CaldroidFragment {
	private final static String TAG = "TargetCalendar";

	private TargetCalendarCzrzAdapter adapter;
	public boolean showingMonth = true;
	private List<BHCalendarAdapter> adapters = new ArrayList<BHCalendarAdapter>();
	private ArrayList<String> dateList = new ArrayList<String>();

	public TargetCalendarCzrz() {
	}

	/**
	 * The list is kept by reference and passed to every adapter made later, so changes to it show
	 * up on the next redraw.
	 */
	public TargetCalendarCzrz(ArrayList<String> dateList) {
		this.dateList = dateList;
	}

	@Override
	public BHCalendarAdapter getNewDatesGridAdapter(int month, int year) {
		adapter = new TargetCalendarCzrzAdapter(getActivity(), month, year,
				getCaldroidData(), extraData, dateList, getCaldroidListener());
		// Each grid the library requests adds one adapter here.
		adapters.add(adapter);
		return adapter;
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
		// Rebuilds the full-week grid for the fragment's current month and year, then takes its
		// first cell; an empty or null grid gives null.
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
			// The last cell of the same grid, so it can fall in the following month.
			returnStr = list.get(list.size() - 1).format("YYYY-MM-DD");
		}
		Log.d(TAG, "returnStr " + returnStr);
		return returnStr;
	}

}

package com.roomorama.caldroid;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * Stand-in for the calendar library's day-cell adapter: the days of a month's grid
 * (datetimeList, see CalendarHelper.getFullWeeks) with the calendar's settings from
 * CaldroidFragment.getCaldroidData(). Subclasses draw the cells; this one shows the day number.
 */
public class CaldroidGridAdapter extends BaseAdapter {
	protected Context context;
	protected Resources resources;
	protected int month;
	protected int year;
	protected ArrayList<DateTime> datetimeList;
	protected ArrayList<DateTime> disableDates;
	protected ArrayList<DateTime> selectedDates;
	protected DateTime minDateTime;
	protected DateTime maxDateTime;
	protected int startDayOfWeek = CaldroidFragment.SUNDAY;
	protected boolean sixWeeksInCalendar = true;
	protected HashMap<String, Object> caldroidData;
	protected HashMap<String, Object> extraData;

	public CaldroidGridAdapter(Context context, int month, int year,
			HashMap<String, Object> caldroidData, HashMap<String, Object> extraData) {
		this.context = context;
		this.resources = context.getResources();
		this.month = month;
		this.year = year;
		this.extraData = extraData;
		setCaldroidData(caldroidData);
	}

	/** Takes the calendar's settings and rebuilds the days. */
	@SuppressWarnings("unchecked")
	public void setCaldroidData(HashMap<String, Object> data) {
		caldroidData = data != null ? data : new HashMap<String, Object>();
		disableDates = (ArrayList<DateTime>) caldroidData.get(CaldroidFragment.DISABLE_DATES);
		selectedDates = (ArrayList<DateTime>) caldroidData.get(CaldroidFragment.SELECTED_DATES);
		minDateTime = (DateTime) caldroidData.get(CaldroidFragment.MIN_DATE_TIME);
		maxDateTime = (DateTime) caldroidData.get(CaldroidFragment.MAX_DATE_TIME);
		Object start = caldroidData.get(CaldroidFragment.START_DAY_OF_WEEK);
		if (start instanceof Integer) {
			startDayOfWeek = (Integer) start;
		}
		Object six = caldroidData.get(CaldroidFragment.SIX_WEEKS_IN_CALENDAR);
		if (six instanceof Boolean) {
			sixWeeksInCalendar = (Boolean) six;
		}
		datetimeList = CalendarHelper.getFullWeeks(month, year, startDayOfWeek, sixWeeksInCalendar);
	}

	/** Shows the month of dateTime. */
	public void setAdapterDateTime(DateTime dateTime) {
		month = dateTime.getMonth();
		year = dateTime.getYear();
		datetimeList = CalendarHelper.getFullWeeks(month, year, startDayOfWeek, sixWeeksInCalendar);
	}

	public ArrayList<DateTime> getDatetimeList() {
		return datetimeList;
	}

	public DateTime getToday() {
		return DateTime.today(TimeZone.getDefault());
	}

	@Override
	public int getCount() {
		return datetimeList.size();
	}

	@Override
	public Object getItem(int position) {
		return datetimeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Unlike the library's adapter, which inflates its own cell layout and marks today's cell,
	 * this stub builds a plain centred TextView and gives today no mark.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(0, 12, 0, 12);
		DateTime dateTime = datetimeList.get(position);
		int color = dateTime.getMonth() == month ? Color.BLACK : Color.LTGRAY;
		if ((minDateTime != null && dateTime.lt(minDateTime))
				|| (maxDateTime != null && dateTime.gt(maxDateTime))
				|| (disableDates != null && disableDates.contains(dateTime))) {
			color = CaldroidFragment.disabledTextColor;
		} else if (selectedDates != null && selectedDates.contains(dateTime)) {
			color = CaldroidFragment.selectedTextColor;
		}
		cell.setTextColor(color);
		cell.setText(String.valueOf(dateTime.getDay()));
		return cell;
	}
}

package com.rendatia.pathfinder.component.calendar;

import android.content.Context;

import com.roomorama.caldroid.CaldroidGridAdapter;

import java.util.HashMap;

/**
 * The app's day-cell adapter for its calendars (BHCalendar and the user-centre, target and
 * phone-consultation calendars, which draw their own cells): one month's grid of days with the
 * calendar's settings.
 */
public class BHCalendarAdapter extends CaldroidGridAdapter {

	public BHCalendarAdapter(Context context, int month, int year,
			HashMap<String, Object> caldroidData, HashMap<String, Object> extraData) {
		super(context, month, year, caldroidData, extraData);
	}
}

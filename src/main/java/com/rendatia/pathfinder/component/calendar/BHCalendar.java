/*
 * Caldroid calendar fragment that builds a BHCalendarAdapter for each grid page it is asked for,
 * records each one in adapters, titles the month as year, 年, month, 月, and switches between week
 * and month layouts.
 */
package com.rendatia.pathfinder.component.calendar;

import com.roomorama.caldroid.CaldroidFragment;

import java.util.ArrayList;
import java.util.List;

public class BHCalendar extends CaldroidFragment {
	private List<BHCalendarAdapter> adapters = new ArrayList<BHCalendarAdapter>();

	@Override
	public BHCalendarAdapter getNewDatesGridAdapter(int month, int year) {

		BHCalendarAdapter	adapter = new BHCalendarAdapter(getActivity(), month, year,
				getCaldroidData(), extraData);
		adapters.add(adapter);
		return adapter;
	}

	@Override
	protected void refreshMonthTitleTextView() {
		super.refreshMonthTitleTextView();
		// Overwrites the title that super just set; month 3 makes the text end in 3月.
		String monthTitle = year+"年"+month+"月";
		super.setMonthTitleText(monthTitle);
	}
	public void showWeek() {
			showWeekCalendar();
	}

	public void showMonth() {
			showMonthCalendar();
	}
	
}

/*
 * Caldroid fragment whose grid pages are TargetCalendarAdapter instances that share one dateList,
 * the fragment's listener and extraData, each kept in adapters. showWeek and showMonth switch the
 * layout and record the mode in showingMonth. getMinDateTime and getMaxDateTime give the first and
 * last padded grid dates of the shown month as text, or null.
 */
package com.rendatia.pathfinder.component.calendar;

import android.annotation.SuppressLint;
import android.util.Log;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * A no-argument constructor lets Android re-create this fragment; the date list then starts
 * empty.
 */
@SuppressLint("ValidFragment")
public class TargetCalendar extends CaldroidFragment {
	private static final String TAG = "TargetCalendar";
	public boolean showingMonth = false;
    private TargetCalendarAdapter adapter;
	private List<BHCalendarAdapter> adapters = new ArrayList<BHCalendarAdapter>();
	private ArrayList<String> dateList = new ArrayList<String> ();

	public TargetCalendar(){
	}
	
	public TargetCalendar(ArrayList<String> dateList){
		// The list is kept by reference and handed to every adapter, so any change the caller
		// makes to it shows at the next redraw.
		this.dateList = dateList;
	}

	@Override
	public BHCalendarAdapter getNewDatesGridAdapter(int month, int year) {
		adapter = new TargetCalendarAdapter(getActivity(), month, year,
				getCaldroidData(), extraData, dateList, getCaldroidListener());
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
	
	public String getMinDateTime(){
	    // The first padded date may fall in the previous month.
	    ArrayList<DateTime> list = CalendarHelper.getFullWeeks(month, year, startDayOfWeek,true);
	    String returnStr = null;
	    if(list != null && list.size() > 0){
	    	returnStr = list.get(0).format("YYYY-MM-DD");
	    }
	    Log.d(TAG, "returnStr "+returnStr);
		return returnStr;
	}
	public String getMaxDateTime(){
	    ArrayList<DateTime> list = CalendarHelper.getFullWeeks(month, year, startDayOfWeek,true);
	    String returnStr = null;
	    if(list != null && list.size() > 0){
	    	
		    // The last padded date may fall in the next month.
		    returnStr = list.get(list.size()-1).format("YYYY-MM-DD");
	    }
		Log.d(TAG, "returnStr "+returnStr);
		return returnStr;
	}
	
}

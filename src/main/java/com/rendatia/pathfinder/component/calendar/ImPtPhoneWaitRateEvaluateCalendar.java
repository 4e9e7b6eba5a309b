/*
 * Caldroid fragment whose grid pages come from ImPtPhoneWaitRateEvaluateCalendarAdapter, each
 * built with the fragment's listener, extraData and dateList, and kept in adapters. showWeek and
 * showMonth switch the layout and record the mode in showingMonth. getMinDateTime and
 * getMaxDateTime return the first and last dates of the whole weeks covering the shown month as
 * text, or null when no week comes back.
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

/**
 * extraData arrives only through the map constructor; the no-argument constructor, which Android
 * uses if it re-creates the fragment, leaves the default extraData.
 */
@SuppressLint("ValidFragment")
public class ImPtPhoneWaitRateEvaluateCalendar extends CaldroidFragment {
	private static final String TAG = "TargetCalendar";
	public boolean showingMonth = false;
    private ImPtPhoneWaitRateEvaluateCalendarAdapter adapter;
	private List<BHCalendarAdapter> adapters = new ArrayList<BHCalendarAdapter>();
	private ArrayList<String> dateList = new ArrayList<String> ();
	public boolean b;
	
	public ImPtPhoneWaitRateEvaluateCalendar(){
	}

	public ImPtPhoneWaitRateEvaluateCalendar(HashMap<String,Object> extraData){
		this.extraData = extraData;
	}

	@Override
	public BHCalendarAdapter getNewDatesGridAdapter(int month, int year) {
		// dateList is the empty list made at its declaration and nothing here fills it, so each
		// adapter hides its day marks; extraData may carry the adapter's starting selected date.
		adapter = new ImPtPhoneWaitRateEvaluateCalendarAdapter(getActivity(), month, year,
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
	    // getFullWeeks pads the month out to whole weeks that start on startDayOfWeek, so the
	    // first entry may fall in the previous month.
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
	    	
		    returnStr = list.get(list.size()-1).format("YYYY-MM-DD");
	    }
		Log.d(TAG, "returnStr "+returnStr);
		return returnStr;
	}
	
}

/*
 * Caldroid calendar fragment that builds each month grid with a UserCenterCalendarAdapter and
 * passes its extraData to every adapter. Each adapter it creates is kept in a list so callers can
 * reach all grids later. Week and month views are switched through thin wrappers over the parent's
 * methods.
 */
package com.rendatia.pathfinder.adapter.usercenter;

import android.annotation.SuppressLint;

import com.rendatia.pathfinder.component.calendar.BHCalendarAdapter;
import com.roomorama.caldroid.CaldroidFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class UserCenterCalendar extends CaldroidFragment{
	private List<UserCenterCalendarAdapter> adapters = new ArrayList<UserCenterCalendarAdapter>();
	
	public UserCenterCalendar(){
		super();
	}
	
	/**
	 * Sets extraData straight after the parent constructor, so adapters built later read this map.
	 */
	public UserCenterCalendar(HashMap<String,Object> extraData){
		super();
		this.extraData = extraData;
	}
	
	/**
	 * Return a new instance of CaldroidFragment, with some initial values
	 * 
	 * @param extraData
	 * @return
	 */
	public static UserCenterCalendar newInstance(HashMap<String,Object> extraData) {
		// Same result as the one-argument constructor: extraData is assigned after construction,
		// before any grid adapter is requested.
		UserCenterCalendar _calendarFragment = new UserCenterCalendar();
		_calendarFragment.extraData = extraData;
		return _calendarFragment;
	}
	
	@Override
	public BHCalendarAdapter getNewDatesGridAdapter(int month, int year) {
		BHCalendarAdapter adapter = new UserCenterCalendarAdapter(getActivity(), month, year, getCaldroidData(), extraData, getCaldroidListener());
		// Every grid built is appended in creation order, and nothing here removes entries.
		adapters.add((UserCenterCalendarAdapter) adapter);
		return adapter;
	}
	
	public void showWeek() {
		super.showWeekCalendar();
	}
	
	public void showMonth() {
		super.showMonthCalendar();
	}
	
	/**
	 * Returns the live list, not a copy, so callers see adapters added later.
	 */
	public List<UserCenterCalendarAdapter> getBHCalendarAdapters(){
		return adapters;
	}
}

package com.rendatia.pathfinder.adapter.target;

import android.app.Activity;

import com.rendatia.pathfinder.adapter.usercenter.UserCenterWeekAdapter;

/**
 * 返回每周weekday: the weekday header of the phone-consultation slot calendar, the same header as
 * the user center's calendar.
 */
public class WeekAdapterImPt extends UserCenterWeekAdapter {

	public WeekAdapterImPt(Activity activity) {
		super(activity);
	}
}

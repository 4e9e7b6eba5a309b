package com.rendatia.pathfinder.adapter.target;

import android.app.Activity;

import com.rendatia.pathfinder.adapter.usercenter.UserCenterWeekAdapter;

/**
 * 返回每周weekday: the weekday header of the diabetes blood-sugar calendar, the same header as the
 * user center's calendar.
 */
public class WeekAdapter extends UserCenterWeekAdapter {

	public WeekAdapter(Activity activity) {
		super(activity);
	}
}

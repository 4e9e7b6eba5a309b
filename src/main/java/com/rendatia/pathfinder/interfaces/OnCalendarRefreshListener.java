package com.rendatia.pathfinder.interfaces;

/** Asks a calendar page to reload its month after the data behind it changed. */
public interface OnCalendarRefreshListener {
	void refreshCalendar();
}

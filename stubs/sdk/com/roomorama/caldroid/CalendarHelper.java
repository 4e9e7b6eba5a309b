package com.roomorama.caldroid;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import hirondelle.date4j.DateTime;

/** Stand-in for the calendar library's date helpers (date4j DateTime, month 1-12, weekday 1 = Sunday). */
public class CalendarHelper {

	/**
	 * The days of the month's grid: from the first startDayOfWeek on or before the 1st to the end
	 * of the week holding the last day; with sixWeeks, filled up to 6 full weeks (42 days).
	 */
	public static ArrayList<DateTime> getFullWeeks(int month, int year, int startDayOfWeek,
			boolean sixWeeks) {
		ArrayList<DateTime> list = new ArrayList<DateTime>();
		DateTime first = DateTime.forDateOnly(year, month, 1);
		DateTime last = first.getEndOfMonth();
		int back = (first.getWeekDay() - startDayOfWeek + 7) % 7;
		int endOfWeek = startDayOfWeek == 1 ? 7 : startDayOfWeek - 1;
		int forward = (endOfWeek - last.getWeekDay() + 7) % 7;
		DateTime day = first.minusDays(back);
		DateTime end = last.plusDays(forward);
		while (day.lteq(end)) {
			list.add(day);
			day = day.plusDays(1);
		}
		while (sixWeeks && list.size() < 42) {
			list.add(day);
			day = day.plusDays(1);
		}
		return list;
	}

	public static DateTime convertDateToDateTime(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return DateTime.forDateOnly(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH));
	}

	public static Date convertDateTimeToDate(DateTime dateTime) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(dateTime.getYear(), dateTime.getMonth() - 1, dateTime.getDay());
		return c.getTime();
	}
}

/*
 * Wraps SimpleDateFormat and Calendar in helpers that accept null text or dates. Each call builds
 * a fresh formatter or Calendar in the default locale and time zone, so no instance is shared
 * between calls.
 */
package com.rendatia.pathfinder.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers: formatting, parsing and day/month arithmetic. A text that does not parse gives
 * null; a null date formats to "".
 */
public class DateUtil {

	public static String date2Str(Date date, String pattern) {
		return formatDate(date, pattern);
	}

	public static String formatDate(Date date, String pattern) {
		if (date == null)
			return "";
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	public static Date str2Date(String text, String pattern) {
		if (text == null)
			return null;
		try {
			// SimpleDateFormat is lenient by default and parses only as much text as the pattern
			// needs. An out-of-range month therefore rolls over into the next year, and trailing
			// text is ignored.
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/** Reads "yyyy-MM-dd" or "yyyy/MM/dd" (an optional time after it is ignored). */
	public static Date dateFromString(String text) {
		if (text == null)
			return null;
		// Slashes become dashes, and anything past the tenth character, such as a time, is cut off
		// before parsing with the dash pattern.
		String s = text.trim().replace('/', '-');
		if (s.length() > 10)
			s = s.substring(0, 10);
		return str2Date(s, "yyyy-MM-dd");
	}

	public static String getCurrentTime(String pattern) {
		return formatDate(new Date(), pattern);
	}

	/** Day of the week, 0 = Sunday ... 6 = Saturday. */
	public static int getWeekOfDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; subtracting one gives 0 to 6.
		return cal.get(Calendar.DAY_OF_WEEK) - 1;
	}

	public static Date addDays(Date date, int days) {
		return add(date, Calendar.DAY_OF_MONTH, days);
	}

	public static Date minusDays(Date date, int days) {
		return add(date, Calendar.DAY_OF_MONTH, -days);
	}

	public static Date addMonths(Date date, int months) {
		return add(date, Calendar.MONTH, months);
	}

	public static Date minusMonths(Date date, int months) {
		return add(date, Calendar.MONTH, -months);
	}

	/**
	 * Works on a Calendar copy and returns a new Date, leaving the passed date unchanged. Adding
	 * months clamps the day, so day 31 plus one month into a 30-day month gives day 30.
	 */
	private static Date add(Date date, int field, int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(field, amount);
		return cal.getTime();
	}
}

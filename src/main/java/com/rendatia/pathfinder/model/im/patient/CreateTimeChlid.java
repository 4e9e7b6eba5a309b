/*
 * Carries a creation time as separate numeric parts, exactly as they arrive, with no conversion
 * between them. Nothing here keeps time, the calendar parts and the offset consistent, so a reader
 * should take the value it needs from one source rather than mix them.
 */
package com.rendatia.pathfinder.model.im.patient;

import java.io.Serializable;

/**
 * A creation time as the consultation server sends it (a date object).
 */
public class CreateTimeChlid implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A long, unlike the int parts, so values past the int range fit.
	 */
	private long time;
	/**
	 * Each part is a primitive int, so any part missing from the reply reads 0.
	 */
	private int year;
	private int month;
	private int date;
	private int day;
	private int hours;
	private int minutes;
	private int seconds;
	private int timezoneOffset;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getHours() {
		return hours;
	}

	public void setHours(int hours) {
		this.hours = hours;
	}

	public int getMinutes() {
		return minutes;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	public int getSeconds() {
		return seconds;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

	public int getTimezoneOffset() {
		return timezoneOffset;
	}

	public void setTimezoneOffset(int timezoneOffset) {
		this.timezoneOffset = timezoneOffset;
	}

}

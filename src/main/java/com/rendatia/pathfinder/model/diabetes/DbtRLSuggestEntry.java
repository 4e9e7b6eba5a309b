/*
 * Holds advice text for seven blood-sugar time points of one day: before and after breakfast,
 * lunch and dinner, and before sleep. Each field is set and read on its own.
 */
package com.rendatia.pathfinder.model.diabetes;

/**
 * A day's advice per blood-sugar time point; null where the day has none.
 */
public class DbtRLSuggestEntry {

	/**
	 * Each point reads null until it is set, so a day with advice at only some points leaves the
	 * other fields null and callers must check each one.
	 */
	private String beforeBreakfast;
	private String afterBreakfast;
	private String beforeLunch;
	private String afterLunch;
	private String beforeDinner;
	private String afterDinner;
	private String beforeSleep;

	public String getBeforeBreakfast() {
		return beforeBreakfast;
	}

	public void setBeforeBreakfast(String beforeBreakfast) {
		this.beforeBreakfast = beforeBreakfast;
	}

	public String getAfterBreakfast() {
		return afterBreakfast;
	}

	public void setAfterBreakfast(String afterBreakfast) {
		this.afterBreakfast = afterBreakfast;
	}

	public String getBeforeLunch() {
		return beforeLunch;
	}

	public void setBeforeLunch(String beforeLunch) {
		this.beforeLunch = beforeLunch;
	}

	public String getAfterLunch() {
		return afterLunch;
	}

	public void setAfterLunch(String afterLunch) {
		this.afterLunch = afterLunch;
	}

	public String getBeforeDinner() {
		return beforeDinner;
	}

	public void setBeforeDinner(String beforeDinner) {
		this.beforeDinner = beforeDinner;
	}

	public String getAfterDinner() {
		return afterDinner;
	}

	public void setAfterDinner(String afterDinner) {
		this.afterDinner = afterDinner;
	}

	public String getBeforeSleep() {
		return beforeSleep;
	}

	public void setBeforeSleep(String beforeSleep) {
		this.beforeSleep = beforeSleep;
	}

}

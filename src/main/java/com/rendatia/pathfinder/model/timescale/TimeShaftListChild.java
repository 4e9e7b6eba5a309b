/*
 * Holds one stage of a timeline: its label, a current-stage flag and the items shown under it. It
 * is serializable along with its parent model.
 */
package com.rendatia.pathfinder.model.timescale;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One stage of the timeline; now is "1" for the user's current stage.
 */
public class TimeShaftListChild implements Serializable {

	private static final long serialVersionUID = 1L;

	private String timeName;
	/**
	 * The flag is a string, so test it with "1".equals(now). That form also copes with a flag that
	 * was never set.
	 */
	private String now;
	private ArrayList<TimeItemListChild> timeItemList;

	public String getTimeName() {
		return timeName;
	}

	public void setTimeName(String timeName) {
		this.timeName = timeName;
	}

	public String getNow() {
		return now;
	}

	public void setNow(String now) {
		this.now = now;
	}

	public ArrayList<TimeItemListChild> getTimeItemList() {
		return timeItemList;
	}

	public void setTimeItemList(ArrayList<TimeItemListChild> timeItemList) {
		this.timeItemList = timeItemList;
	}
}

/*
 * Holds one timeline as a serializable bean: an id, a name and its ordered stages, each a
 * TimeShaftListChild with its own items.
 */
package com.rendatia.pathfinder.model.timescale;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A doctor-authored health timeline: its id, name and stages.
 */
public class TimeScaleTemplateModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * Typed as ArrayList rather than List, so the field itself is Serializable. It stays null
	 * until it is set, and the getter hands out this same list.
	 */
	private ArrayList<TimeShaftListChild> timeShaftList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<TimeShaftListChild> getTimeShaftList() {
		return timeShaftList;
	}

	public void setTimeShaftList(ArrayList<TimeShaftListChild> timeShaftList) {
		this.timeShaftList = timeShaftList;
	}
}

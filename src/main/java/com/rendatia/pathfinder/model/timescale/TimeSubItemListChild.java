package com.rendatia.pathfinder.model.timescale;

import java.io.Serializable;

/**
 * One piece of content under a timeline item: its name and description.
 */
public class TimeSubItemListChild implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String decription;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDecription() {
		return decription;
	}

	public void setDecription(String decription) {
		this.decription = decription;
	}
}

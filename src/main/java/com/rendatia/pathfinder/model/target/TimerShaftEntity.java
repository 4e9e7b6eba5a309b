package com.rendatia.pathfinder.model.target;

/**
 * One stage of the timeline ticker: its title and its items.
 */
public class TimerShaftEntity {

	private String title;
	private String[] item;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String[] getItem() {
		return item;
	}

	public void setItem(String[] item) {
		this.item = item;
	}
}

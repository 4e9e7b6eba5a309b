/*
 * Holds one medication reminder, serializable so it can be passed whole, with a Long id and four
 * String fields whose formats are given in the class comment.
 */
package com.rendatia.pathfinder.model.diabetes;

import java.io.Serializable;

/**
 * A medication reminder: time "HH:mm", cycle a comma list of day indices 0-6, memo, and isClose ("1" switched off).
 */
public class TargetDMMedicineRemindEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	/**
	 * These start as "" instead of null, so a new entry's text fields are non-null until a setter
	 * stores null.
	 */
	private String time = "";
	private String cycle = "";
	private String memo = "";
	/**
	 * Kept as a String; only "1" is named as off, so other values need care.
	 */
	private String isClose = "";

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCycle() {
		return cycle;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getIsClose() {
		return isClose;
	}

	public void setIsClose(String isClose) {
		this.isClose = isClose;
	}

}

/*
 * Holds one discomfort entry as three Serializable Strings, each of them null until its setter
 * runs.
 */
package com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity;

import java.io.Serializable;

/**
 * One discomfort of the health record: what, its details and the date.
 */
public class DiscomfortInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * detail has no length limit here.
	 */
	private String detail;
	/**
	 * date is stored as given; no format or range is checked.
	 */
	private String date;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}

/*
 * Holds one medicine entry as five Serializable Strings that are filled through setters.
 */
package com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity;

import java.io.Serializable;

/**
 * One medicine of the health record: its name, dose, kind, start and how regularly it is taken.
 */
public class PharmacyInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * amount and frequency are Strings, so no numeric range or unit check applies and any text is
	 * accepted.
	 */
	private String amount;
	/**
	 * type is free text; no set of allowed values is enforced.
	 */
	private String type;
	/**
	 * startTime is unparsed, so its format is whatever the caller stores.
	 */
	private String startTime;
	private String frequency;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}
}

/*
 * Holds one allergy entry as plain Serializable data; it has no ORMLite annotations, so unlike the
 * marriage entity it maps to no table.
 */
package com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity;


/**
 * 既往史：过敏
 */
public class DOUnwellAllergyEntity implements java.io.Serializable {

	/**
	 * A fixed serialVersionUID keeps older serialized copies readable when fields are added or
	 * removed; fields missing from a stream come back null.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	private String type;
	private String allergen;
	private String reaction;
	/**
	 * A free-form String: nothing here checks a date format, and like every field it stays null
	 * until its setter runs.
	 */
	private String date;
	private String hospital;
	private String detail;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAllergen() {
		return allergen;
	}

	public void setAllergen(String allergen) {
		this.allergen = allergen;
	}

	public String getReaction() {
		return reaction;
	}

	public void setReaction(String reaction) {
		this.reaction = reaction;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}

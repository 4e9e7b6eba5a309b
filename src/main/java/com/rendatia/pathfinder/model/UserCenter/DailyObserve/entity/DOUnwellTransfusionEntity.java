/*
 * Holds one past blood transfusion as Serializable plain data: its cause, a CC value and its date.
 */
package com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity;


/**
 * 既往史：输血
 */
public class DOUnwellTransfusionEntity implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String cause;
	/**
	 * An Integer rather than an int, so an unset CC reads as null instead of 0.
	 */
	private Integer CC;
	private String date;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public Integer getCC() {
		return CC;
	}

	public void setCC(Integer CC) {
		this.CC = CC;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}

/*
 * Holds one past injury as Serializable plain data, with the same period, status and hospital
 * layout as the illness entry but injury-named fields.
 */
package com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity;


/**
 * 既往史：外伤
 */
public class DOUnwellInjuryEntity implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id is a Long wrapper and stays null until setId is called.
	 */
	private Long id;
	private String injuryName;
	/**
	 * startDate and endDate are plain Strings; no parsing, format or ordering rule is applied.
	 */
	private String startDate;
	private String endDate;
	private String status;
	private String hospital;
	/**
	 * injuryDetail takes text of any length; no limit is applied here.
	 */
	private String injuryDetail;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getInjuryName() {
		return injuryName;
	}

	public void setInjuryName(String injuryName) {
		this.injuryName = injuryName;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getInjuryDetail() {
		return injuryDetail;
	}

	public void setInjuryDetail(String injuryDetail) {
		this.injuryDetail = injuryDetail;
	}
}

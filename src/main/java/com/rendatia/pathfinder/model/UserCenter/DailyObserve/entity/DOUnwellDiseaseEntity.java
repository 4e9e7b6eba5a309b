/*
 * Carries one past illness as Serializable plain data with no table mapping; each getter returns
 * its field as last set, or null if it was never assigned.
 */
package com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity;


/**
 * 既往史：疾病
 */
public class DOUnwellDiseaseEntity implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String diseaseName;
	/**
	 * startDate and endDate are unparsed Strings, so nothing here checks that the end comes after
	 * the start.
	 */
	private String startDate;
	private String endDate;
	/**
	 * status is free text; this class enforces no set of allowed values.
	 */
	private String status;
	private String hospital;
	private String diseaseDetail;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDiseaseName() {
		return diseaseName;
	}

	public void setDiseaseName(String diseaseName) {
		this.diseaseName = diseaseName;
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

	public String getDiseaseDetail() {
		return diseaseDetail;
	}

	public void setDiseaseDetail(String diseaseDetail) {
		this.diseaseDetail = diseaseDetail;
	}
}

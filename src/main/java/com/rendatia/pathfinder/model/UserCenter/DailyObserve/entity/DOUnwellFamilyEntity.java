/*
 * Records one illness of a relative as Serializable plain data, pairing the relation with the
 * illness name, its period and its status.
 */
package com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity;


/**
 * 既往史：家族史
 */
public class DOUnwellFamilyEntity implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	/**
	 * relation is a free String; no fixed list of relatives is checked here.
	 */
	private String relation;
	private String diseaseName;
	/**
	 * As in the other history entries, the dates are Strings with no format or order check.
	 */
	private String startDate;
	private String endDate;
	private String status;
	/**
	 * attach is stored exactly as given; this class reads nothing from it.
	 */
	private String attach;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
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

	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}
}

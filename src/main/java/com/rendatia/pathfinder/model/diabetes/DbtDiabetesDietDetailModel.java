/*
 * Holds the calorie, carbohydrate, fat and protein figures of one meal as Double wrappers, each
 * possibly null, plus its recording time as text.
 */
package com.rendatia.pathfinder.model.diabetes;

/**
 * One recorded meal: its nutrients and when it was recorded.
 */
public class DbtDiabetesDietDetailModel {

	private Double calori;
	/**
	 * The upper-case name CHO makes the accessors getCHO and setCHO.
	 */
	private Double CHO;
	private Double fat;
	private Double protein;
	private String createTime;

	public Double getCalori() {
		return calori;
	}

	public void setCalori(Double calori) {
		this.calori = calori;
	}

	public Double getCHO() {
		return CHO;
	}

	public void setCHO(Double CHO) {
		this.CHO = CHO;
	}

	public Double getFat() {
		return fat;
	}

	public void setFat(Double fat) {
		this.fat = fat;
	}

	public Double getProtein() {
		return protein;
	}

	public void setProtein(Double protein) {
		this.protein = protein;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}

/*
 * Describes one food of a picking list, with its Integer id, name, type and nutrient figures, plus
 * a selection flag.
 */
package com.rendatia.pathfinder.model.diabetes;

/**
 * A food of the food list with its nutrients per 100 g; status is whether the user picked it.
 */
public class DbtRecordFoodListModel {

	private Integer id;
	private String name;
	private String type;
	/**
	 * The nutrient values are Double wrappers, so a missing figure is null and must be checked
	 * before any arithmetic.
	 */
	private Double calori;
	private Double CHO;
	private Double fat;
	private Double protein;
	/**
	 * A primitive boolean, so every food starts out not picked; the accessor is named isStatus.
	 */
	private boolean status;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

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

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

}

/*
 * Holds calorie figures per meal and in total, all as Strings.
 */
package com.rendatia.pathfinder.model.diabetes;

/**
 * Today's calories per meal and in total, as the diabetes food screen reads them.
 */
public class DbtCaloriInfoModel {

	private String breakfast;
	private String lunch;
	private String dinner;
	private String extra;
	/**
	 * totalCalori is set on its own and is not computed from the meal fields, so it can disagree
	 * with their sum.
	 */
	private String totalCalori;

	public String getBreakfast() {
		return breakfast;
	}

	public void setBreakfast(String breakfast) {
		this.breakfast = breakfast;
	}

	public String getLunch() {
		return lunch;
	}

	public void setLunch(String lunch) {
		this.lunch = lunch;
	}

	public String getDinner() {
		return dinner;
	}

	public void setDinner(String dinner) {
		this.dinner = dinner;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getTotalCalori() {
		return totalCalori;
	}

	public void setTotalCalori(String totalCalori) {
		this.totalCalori = totalCalori;
	}

}

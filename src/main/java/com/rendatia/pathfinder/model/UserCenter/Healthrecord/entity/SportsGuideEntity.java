/*
 * Maps the bh_healthrecord_sports_guide_info table through ORMLite with two float calorie columns
 * and an expert guidance string. All three columns are accessed through their getter/setter pairs
 * because useGetSet is set.
 */
package com.rendatia.pathfinder.model.UserCenter.Healthrecord.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "bh_healthrecord_sports_guide_info")
public class SportsGuideEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	// 常用活动消耗的卡路里
	@DatabaseField(columnName = "calories", useGetSet = true)
	private float calories;
	
	/**
	 * This is a primitive float, so an unset column reads as 0.0 rather than null.
	 */
	@DatabaseField(columnName = "totalCalories", useGetSet = true)
	private float totalCalories;

	// 专家指导
	@DatabaseField(columnName = "expertGuide", useGetSet = true)
	private String expertGuide;

	public float getCalories() {
		return calories;
	}

	public void setCalories(float calories) {
		this.calories = calories;
	}

	public float getTotalCalories() {
		return totalCalories;
	}

	public void setTotalCalories(float totalCalories) {
		this.totalCalories = totalCalories;
	}

	public String getExpertGuide() {
		return expertGuide;
	}

	public void setExpertGuide(String expertGuide) {
		this.expertGuide = expertGuide;
	}

}

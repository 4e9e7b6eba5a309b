/*
 * Maps one row of household living conditions (kitchen, fuel, water, toilet, poultry pen) through
 * ORMLite, with every column going through its getter and setter.
 */
package com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "bh_daily_observation_habit_info")
public class DailyObserveHabitEntity  implements Serializable{
	/**
	 * Fixed, so Java serialization doesn't compute an id from the class shape, which changes when
	 * members change.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The kitchen facilities value is the primary key, so two objects with the same value address
	 * the same row and each distinct value gets at most one row.
	 */
	@DatabaseField(columnName = "kitchenFacilities", id = true, useGetSet = true)
	private String kitchenFacilities;
	@DatabaseField(columnName = "fuel", useGetSet = true)
	private String fuel;
	@DatabaseField(columnName = "waterOfLife", useGetSet = true)
	private String waterOfLife;
	@DatabaseField(columnName = "toilet", useGetSet = true)
	private String toilet;
	@DatabaseField(columnName = "poultryPen", useGetSet = true)
	private String poultryPen;
	
	public String getKitchenFacilities() {
		return kitchenFacilities;
	}
	public void setKitchenFacilities(String kitchenFacilities) {
		this.kitchenFacilities = kitchenFacilities;
	}
	public String getFuel() {
		return fuel;
	}
	public void setFuel(String fuel) {
		this.fuel = fuel;
	}
	public String getWaterOfLife() {
		return waterOfLife;
	}
	public void setWaterOfLife(String waterOfLife) {
		this.waterOfLife = waterOfLife;
	}
	public String getToilet() {
		return toilet;
	}
	public void setToilet(String toilet) {
		this.toilet = toilet;
	}
	public String getPoultryPen() {
		return poultryPen;
	}
	public void setPoultryPen(String poultryPen) {
		this.poultryPen = poultryPen;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}

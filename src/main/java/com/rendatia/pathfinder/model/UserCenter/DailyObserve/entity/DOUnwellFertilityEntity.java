/*
 * Maps one row of the fertility table through ORMLite, tying a user id to a free-text health
 * status and four counts. Every column is read and written through its getter and setter, because
 * each field sets useGetSet.
 */
package com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "bh_daily_observation_fertility_info")
public class DOUnwellFertilityEntity {
	/**
	 * Wrapper type Long, so an unset id stays null rather than 0.
	 */
	@DatabaseField(columnName = "id", useGetSet = true)
	private Long id;
	@DatabaseField(columnName = "uid", useGetSet = true)
	private String uid;

	/**
	 * Stored as given; no set of allowed values is checked here.
	 */
	@DatabaseField(columnName = "childrenHealthStatus", useGetSet = true)
	private String childrenHealthStatus;
	/**
	 * The counts use Integer rather than int, so a missing value stays null instead of reading as
	 * 0; callers must handle null before unboxing.
	 */
	@DatabaseField(columnName = "pregnancyBoyTimes", useGetSet = true)
	private Integer pregnancyBoyTimes;
	@DatabaseField(columnName = "pregnancyGirlTimes", useGetSet = true)
	private Integer pregnancyGirlTimes;
	@DatabaseField(columnName = "embryoBoyNumber", useGetSet = true)
	private Integer embryoBoyNumber;
	@DatabaseField(columnName = "embryoGirlNumber", useGetSet = true)
	private Integer embryoGirlNumber;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getChildrenHealthStatus() {
		return childrenHealthStatus;
	}
	public void setChildrenHealthStatus(String childrenHealthStatus) {
		this.childrenHealthStatus = childrenHealthStatus;
	}
	public Integer getPregnancyBoyTimes() {
		return pregnancyBoyTimes;
	}
	public void setPregnancyBoyTimes(Integer pregnancyBoyTimes) {
		this.pregnancyBoyTimes = pregnancyBoyTimes;
	}
	public Integer getPregnancyGirlTimes() {
		return pregnancyGirlTimes;
	}
	public void setPregnancyGirlTimes(Integer pregnancyGirlTimes) {
		this.pregnancyGirlTimes = pregnancyGirlTimes;
	}
	public Integer getEmbryoBoyNumber() {
		return embryoBoyNumber;
	}
	public void setEmbryoBoyNumber(Integer embryoBoyNumber) {
		this.embryoBoyNumber = embryoBoyNumber;
	}
	public Integer getEmbryoGirlNumber() {
		return embryoGirlNumber;
	}
	public void setEmbryoGirlNumber(Integer embryoGirlNumber) {
		this.embryoGirlNumber = embryoGirlNumber;
	}

}

/*
 * Maps the marriage details to bh_daily_observation_marriage_info through ORMLite. Because
 * useGetSet is set on each field, ORMLite reads and writes the row through the getters and setters
 * rather than the fields.
 */
package com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 既往史：婚姻状况
 */
@DatabaseTable(tableName = "bh_daily_observation_marriage_info")
public class DOUnwellMarriageEntity {
	/**
	 * No field is marked id = true, so this id is an ordinary column.
	 */
	@DatabaseField(columnName = "id", useGetSet = true)
	private Long id;
	@DatabaseField(columnName = "uid", useGetSet = true)
	private String uid;

	@DatabaseField(columnName = "status", useGetSet = true)
	private String status;
	/**
	 * Wrapper types let age and isConsanguinity be stored as NULL when the value is unknown.
	 */
	@DatabaseField(columnName = "age", useGetSet = true)
	private Integer age;
	@DatabaseField(columnName = "isConsanguinity", useGetSet = true)
	private Boolean isConsanguinity;
	@DatabaseField(columnName = "partnerHealthStatus", useGetSet = true)
	private String partnerHealthStatus;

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
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public Integer getAge() {
		return age;
	}
	public void setAge(Integer age) {
		this.age = age;
	}
	public Boolean getConsanguinity() {
		return isConsanguinity;
	}
	/**
	 * getIsConsanguinity and setIsConsanguinity follow the pattern of "get" or "set" plus the
	 * field name, which is the accessor pair useGetSet looks up. getConsanguinity returns the same
	 * value under another name.
	 */
	public Boolean getIsConsanguinity() {
		return isConsanguinity;
	}
	public void setIsConsanguinity(Boolean isConsanguinity) {
		this.isConsanguinity = isConsanguinity;
	}
	public String getPartnerHealthStatus() {
		return partnerHealthStatus;
	}
	public void setPartnerHealthStatus(String partnerHealthStatus) {
		this.partnerHealthStatus = partnerHealthStatus;
	}
}

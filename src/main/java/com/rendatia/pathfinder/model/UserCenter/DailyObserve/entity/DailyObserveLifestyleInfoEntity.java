/*
 * Uses the same table name and columns as DOLifestyleEntity, so both classes read and write the
 * same rows: one per user name, each with a JSON text body.
 */
package com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "bh_daily_observation_lifestyle_info")
public class DailyObserveLifestyleInfoEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	@DatabaseField(columnName = "user_name", id = true, useGetSet = true)
    private String userName;
	/**
	 * Stored as one string; ORMLite does not look inside it.
	 */
	@DatabaseField(columnName = "json_data", useGetSet = true)
    private String JSONData;
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getJSONData() {
		return JSONData;
	}
	public void setJSONData(String jSONData) {
		JSONData = jSONData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}

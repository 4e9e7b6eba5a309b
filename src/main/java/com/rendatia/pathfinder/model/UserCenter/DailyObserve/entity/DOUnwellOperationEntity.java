/*
 * Maps one surgery record to the operation table through ORMLite, with a string primary key and
 * five text columns.
 */
package com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "bh_daily_observation_operation_info")
public class DOUnwellOperationEntity {
	/**
	 * Primary key with no accessor in this class, so ORMLite fills and reads it straight through
	 * the field.
	 */
	@DatabaseField(columnName = "id", id = true)
	private String id;
	
	/**
	 * Accessed by ORMLite through the field, so its accessors can be named getOperationName and
	 * setOperationName without breaking the mapping.
	 */
	@DatabaseField(columnName = "name")
	private String name;
	
	/**
	 * Stored as text, so sorting on this column follows the string order of whatever format
	 * callers write.
	 */
	@DatabaseField(columnName = "date", useGetSet = true)
	private String date;
	
	@DatabaseField(columnName = "hospital", useGetSet = true)
	private String hospital;
	
	@DatabaseField(columnName = "operationId", useGetSet = true)
	private String operationId;
	
	@DatabaseField(columnName = "operationDetail", useGetSet = true)
	private String operationDetail;

	public String getOperationName() {
		return name;
	}

	public void setOperationName(String operationName) {
		this.name = operationName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getOperationId() {
		return operationId;
	}

	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}

	public String getOperationDetail() {
		return operationDetail;
	}

	public void setOperationDetail(String operationDetail) {
		this.operationDetail = operationDetail;
	}
	
}

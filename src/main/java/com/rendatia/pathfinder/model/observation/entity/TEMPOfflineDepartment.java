/*
 * Stores TEMPDepartment rows in a separate table, bh_offline_observation_department, for offline
 * use, adding no columns of its own.
 */
package com.rendatia.pathfinder.model.observation.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 离线使用的观察模板科室表
 */
@DatabaseTable(tableName = "bh_offline_observation_department")
public class TEMPOfflineDepartment extends TEMPDepartment {

	private static final long serialVersionUID = 1L;


}

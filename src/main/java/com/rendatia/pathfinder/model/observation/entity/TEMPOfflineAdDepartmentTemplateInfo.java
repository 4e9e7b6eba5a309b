/*
 * Gives TEMPTemplateInfo its own table, bh_offline_ad_department_template, for offline use; it
 * declares no columns of its own.
 */
package com.rendatia.pathfinder.model.observation.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 离线使用的科室观察模板
 */
@DatabaseTable(tableName = "bh_offline_ad_department_template")
public class TEMPOfflineAdDepartmentTemplateInfo extends TEMPTemplateInfo {

	private static final long serialVersionUID = 1L;


}

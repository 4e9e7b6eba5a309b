/*
 * Stores the columns inherited from TEMPTemplateInfo in its own table, bh_ad_observation_template,
 * adding no fields.
 */
package com.rendatia.pathfinder.model.observation.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 推荐观察模板（本地缓存）
 */
@DatabaseTable(tableName = "bh_ad_observation_template")
public class TEMPAdTemplateInfo extends TEMPTemplateInfo {

	private static final long serialVersionUID = 1L;


}

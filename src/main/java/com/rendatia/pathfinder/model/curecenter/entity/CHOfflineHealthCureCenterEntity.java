package com.rendatia.pathfinder.model.curecenter.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A department or expert template row kept for offline use: type health_dapartment or health_expert, templateId the row's id.
 */
@DatabaseTable(tableName = "bh_cure_offline_health_cure_center_table")
public class CHOfflineHealthCureCenterEntity {

	@DatabaseField(columnName = "template_id", id = true)
	private Long templateId;
	@DatabaseField(columnName = "type")
	private String type;

	public Long getTemplateId() {
		return templateId;
	}

	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}

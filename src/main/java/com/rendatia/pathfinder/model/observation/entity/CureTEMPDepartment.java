/*
 * Maps one row of the bh_ad_cure_department table through ORMLite: a department name, a template
 * type and an image path under a database-generated id. With useGetSet on, each column is read and
 * written through its getter and setter, so a field and its accessor pair must keep matching
 * names.
 */
package com.rendatia.pathfinder.model.observation.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 就诊记录模版科室表
 * 
 */
@DatabaseTable(tableName = "bh_ad_cure_department")
public class CureTEMPDepartment implements Serializable {

	/**
	 * Kept at 1; changing it stops copies that were serialized earlier from being read back.
	 */
	private static final long serialVersionUID = 1L;

	/** 内部ID */
	@DatabaseField(generatedId = true)
	private Long id;
	/** 模板名称*/
	@DatabaseField(columnName = "departName",useGetSet=true)
	private String departName;
	/** 科目ID*/
	@DatabaseField(columnName = "templateType",useGetSet=true)
	private String templateType;
	/** 专科模版图片*/
	@DatabaseField(columnName = "imagepath",useGetSet=true)
	private String imagepath;
	

	public String getDepartName() {
		return departName;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	/**
	 * Stays null on a new entity until ORMLite inserts the row and fills in the generated key.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}

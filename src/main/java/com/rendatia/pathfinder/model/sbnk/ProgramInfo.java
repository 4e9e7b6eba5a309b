/*
 * An ORMLite entity for the table bh_sbnk_program_table, one row per program entry. A row holds
 * its template, a type code, a name, importance text, a mobile URL, the groups it suits and does
 * not suit, a display order, the program text and a JSON form of it. Every column uses useGetSet,
 * so ORMLite goes through the getter and setter pairs below, and those names must keep matching
 * the fields.
 */
package com.rendatia.pathfinder.model.sbnk;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "bh_sbnk_program_table")
public class ProgramInfo implements Serializable{
	/**
	 * 信息程序
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The primary key comes from the caller rather than from the database, so each entry must get
	 * its own id before it is saved.
	 */
	@DatabaseField(columnName = "id", id = true,useGetSet=true)
	private Long id;
	@DatabaseField(columnName = "template_id", useGetSet = true)
	private Long templateId;
	@DatabaseField(columnName = "type", useGetSet = true)
	/* 0:健康信息推送,1:体检结果反馈,2:体检管理建议 */
	private String type;
	@DatabaseField(columnName = "name", useGetSet = true)
	/* 组名 */
	private String name;
	@DatabaseField(columnName = "importance", useGetSet = true)
	/* 重要性说明 */
	private String importance;
	@DatabaseField(columnName = "mobileurl", useGetSet = true)
	/* 地址 */
	private String mobileUrl;

	@DatabaseField(columnName = "rule_use", useGetSet = true)
	/* 主要适用人群 */
	private String ruleUse;
	@DatabaseField(columnName = "rule_forbit", useGetSet = true)
	/* 不适用人群 */
	private String ruleForbit;
	@DatabaseField(columnName = "show_order", useGetSet = true)
	/* 显示顺序 */
	private Integer showOrder;
	@DatabaseField(columnName = "program", useGetSet = true)
	/* 分类建议 */
	private String program;
	@DatabaseField(columnName = "program_json", useGetSet = true)
	/* 分类json*/
	private String program_json;

	public String getProgram_json() {
		return program_json;
	}

	public void setProgram_json(String program_json) {
		this.program_json = program_json;
	}

	public Integer getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(Integer showOrder) {
		this.showOrder = showOrder;
	}

	public String getProgram() {
		return program;
	}

	public void setProgram(String program) {
		this.program = program;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobileUrl() {
		return mobileUrl;
	}

	public void setMobileUrl(String mobileUrl) {
		this.mobileUrl = mobileUrl;
	}

	public String getImportance() {
		return importance;
	}

	public void setImportance(String importance) {
		this.importance = importance;
	}

	public String getRuleUse() {
		return ruleUse;
	}

	public void setRuleUse(String ruleUse) {
		this.ruleUse = ruleUse;
	}

	public String getRuleForbit() {
		return ruleForbit;
	}

	public void setRuleForbit(String ruleForbit) {
		this.ruleForbit = ruleForbit;
	}
}

/*
 * Maps one expert record to the ORMLite table bh_ad_observation_expert_table. It has the same
 * fields and columns as CureDepartmentEntity, but that table is separate, so the two kinds of
 * record are stored apart. Annotated fields are persisted through their getters and setters
 * because useGetSet is on, so accessor names must match the fields. The type field and the three
 * lists are left out of the table.
 */
package com.rendatia.pathfinder.model.observation.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 就诊-专家
 */
@DatabaseTable(tableName = "bh_ad_observation_expert_table")
public class CureExpertsEntity implements Serializable {
	/**
	 * Fixed serialization version. Altering it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Primary key, so an upsert with an existing id overwrites that row. It defaults to 0 when
	 * never set.
	 */
	@DatabaseField(columnName = "id", id = true, useGetSet = true)
	private long id;
	/**
	 * Counts are stored as strings, so comparisons on them are textual unless parsed: "9" sorts
	 * after "10".
	 */
	@DatabaseField(columnName = "up_count", useGetSet = true)
	private String upCount;//点赞数
	@DatabaseField(columnName = "doctor_id", useGetSet = true)
	private String doctorId;//医生Id
	private String type;//类型
	@DatabaseField(columnName = "classification", useGetSet = true)
	private String classification;//分类
	@DatabaseField(columnName = "name", useGetSet = true)
	private String name;//名称
	@DatabaseField(columnName = "ill", useGetSet = true)
	private String ill;//病种
	@DatabaseField(columnName = "doctor_name", useGetSet = true)
	private String doctorName;
	@DatabaseField(columnName = "doctor_department", useGetSet = true)
	private String doctorDepartment;
	@DatabaseField(columnName = "doctor_level", useGetSet = true)
	private String doctorLevel;
	@DatabaseField(columnName = "bigTemplate_id", useGetSet = true)
	private String bigTemplateId;
	@DatabaseField(columnName = "down_count", useGetSet = true)
	private String downCount;//点踩数
	/**
	 * The column is named collect_ount, and any raw query must use that exact name.
	 */
	@DatabaseField(columnName = "collect_ount", useGetSet = true)
	private String collectCount;//收藏数
	@DatabaseField(columnName = "image_path", useGetSet = true)
	private String imagepath;
	@DatabaseField(columnName = "description", useGetSet = true)
	private String description;//描述
	@DatabaseField(columnName = "left_or_right", useGetSet = true)
	private String leftOrRight;
	@DatabaseField(columnName = "templateImagepath", useGetSet = true)
	private String templateImagepath;

	/**
	 * An Integer rather than an int, so a missing value stays null and must be checked before
	 * unboxing.
	 */
	@DatabaseField(columnName = "useCount", useGetSet = true)
	private Integer useCount;
	
	
	public String getTemplateImagepath() {
		return templateImagepath;
	}
	public void setTemplateImagepath(String templateImagepath) {
		this.templateImagepath = templateImagepath;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Integer getUseCount() {
		return useCount;
	}
	public void setUseCount(Integer useCount) {
		this.useCount = useCount;
	}
	public String getLeftOrRight() {
		return leftOrRight;
	}
	public void setLeftOrRight(String leftOrRight) {
		this.leftOrRight = leftOrRight;
	}
	/**
	 * Kept out of the table. It starts empty, and serializing the entity requires its elements to
	 * be Serializable.
	 */
	private List<Object> answerList = new ArrayList<Object>();

	public List<Object> getAnswerList() {
		return answerList;
	}
	public void setAnswerList(List<Object> answerList) {
		this.answerList = answerList;
	}
	public String getBigTemplateId() {
		return bigTemplateId;
	}
	public void setBigTemplateId(String bigTemplateId) {
		this.bigTemplateId = bigTemplateId;
	}
	public String getClassification() {
		return classification;
	}
	public void setClassification(String classification) {
		this.classification = classification;
	}
	public String getCollectCount() {
		return collectCount;
	}
	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}
	public String getDoctorDepartment() {
		return doctorDepartment;
	}
	public void setDoctorDepartment(String doctorDepartment) {
		this.doctorDepartment = doctorDepartment;
	}
	public String getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	public String getDoctorLevel() {
		return doctorLevel;
	}
	public void setDoctorLevel(String doctorLevel) {
		this.doctorLevel = doctorLevel;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public String getDownCount() {
		return downCount;
	}
	public void setDownCount(String downCount) {
		this.downCount = downCount;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getIll() {
		return ill;
	}
	public void setIll(String ill) {
		this.ill = ill;
	}
	public String getImagepath() {
		return imagepath;
	}
	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}
	/**
	 * Starts as null, unlike answerList and programList, so callers must guard against null before
	 * iterating.
	 */
	private List<Object> itemList;
	public List<Object> getItemList() {
		return itemList;
	}
	public void setItemList(List<Object> itemList) {
		this.itemList = itemList;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Not persisted. The getter hands out the live list, so edits through it change this entity.
	 */
	private List<Object> programList = new ArrayList<Object>();
	public List<Object> getProgramList() {
		return programList;
	}
	public void setProgramList(List<Object> programList) {
		this.programList = programList;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUpCount() {
		return upCount;
	}
	public void setUpCount(String upCount) {
		this.upCount = upCount;
	}

}

package com.rendatia.pathfinder.model.curecenter.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类名：CHHealthCenterExpertsEntity.java
 * 
 * @category 健康中心专家
 */
@DatabaseTable(tableName = "bh_cure_health_center_experts_table")
public class CHHealthCenterExpertsEntity implements Serializable {

	private List<Object> answerList = new ArrayList<Object>();// 答案集合
	private List<Object> programList = new ArrayList<Object>();// 方案集合
	/**
	 * itemList starts as null, unlike the other two lists, which start empty.
	 */
	private List<Object> itemList;// 项目集合
	// 子模板
	private String type; // 方案,项目
	/**
	 * The key is not generated (id = true only), so set it before saving. An unset id is 0, and
	 * all unset entities map to that one row.
	 */
	@DatabaseField(columnName = "id", id = true, useGetSet = true)
	private long id;
	@DatabaseField(columnName = "name", useGetSet = true)
	private String name;
	// 用于本地保存
	@DatabaseField(columnName = "ill", useGetSet = true)
	private String ill;
	@DatabaseField(columnName = "classification", useGetSet = true)
	private String classification;
	@DatabaseField(columnName = "doctor_id", useGetSet = true)
	private String doctorId;
	@DatabaseField(columnName = "doctor_name", useGetSet = true)
	private String doctorName;
	@DatabaseField(columnName = "doctor_department", useGetSet = true)
	private String doctorDepartment;
	@DatabaseField(columnName = "doctor_level", useGetSet = true)
	private String doctorLevel;
	@DatabaseField(columnName = "bigTemplate_id", useGetSet = true)
	private String bigTemplateId;
	/**
	 * This string names the column in existing tables. Changing it separates the field from the
	 * data already stored.
	 */
	@DatabaseField(columnName = "collect_ount", useGetSet = true)
	private String collectCount;
	/**
	 * Stored as text, so SQL ordering on these counts is by string: "10" precedes "9".
	 */
	@DatabaseField(columnName = "up_count", useGetSet = true)
	private String upCount;
	@DatabaseField(columnName = "down_count", useGetSet = true)
	private String downCount;
	@DatabaseField(columnName = "image_path", useGetSet = true)
	private String imagepath;
	@DatabaseField(columnName = "left_or_right", useGetSet = true)
	private String leftOrRight;

	/**
	 * 获取left_or_right
	 * 
	 * @return left_or_right left_or_right
	 */
	public String getLeftOrRight() {
		// With useGetSet = true, ORMLite calls these accessors to read and write columns. Renaming
		// them breaks the mapping.
		return leftOrRight;
	}

	/**
	 * 设置left_or_right
	 * 
	 * @param leftOrRight
	 *            left_or_right
	 */
	public void setLeftOrRight(String leftOrRight) {
		this.leftOrRight = leftOrRight;
	}

	/**
	 * 获取answerList
	 * 
	 * @return answerList answerList
	 */
	public List<Object> getAnswerList() {
		// Returns the held list itself, not a copy.
		return answerList;
	}

	/**
	 * 设置answerList
	 * 
	 * @param answerList
	 *            answerList
	 */
	public void setAnswerList(List<Object> answerList) {
		// Keeps the reference given. Null replaces the empty default.
		this.answerList = answerList;
	}

	/**
	 * 获取bigTemplateId
	 * 
	 * @return bigTemplateId bigTemplateId
	 */
	public String getBigTemplateId() {
		return bigTemplateId;
	}

	/**
	 * 设置bigTemplateId
	 * 
	 * @param bigTemplateId
	 *            bigTemplateId
	 */
	public void setBigTemplateId(String bigTemplateId) {
		this.bigTemplateId = bigTemplateId;
	}

	/**
	 * 获取classification
	 * 
	 * @return classification classification
	 */
	public String getClassification() {
		return classification;
	}

	/**
	 * 设置classification
	 * 
	 * @param classification
	 *            classification
	 */
	public void setClassification(String classification) {
		this.classification = classification;
	}

	/**
	 * 获取collectCount
	 * 
	 * @return collectCount collectCount
	 */
	public String getCollectCount() {
		return collectCount;
	}

	/**
	 * 设置collectCount
	 * 
	 * @param collectCount
	 *            collectCount
	 */
	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}

	/**
	 * 获取doctorDepartment
	 * 
	 * @return doctorDepartment doctorDepartment
	 */
	public String getDoctorDepartment() {
		return doctorDepartment;
	}

	/**
	 * 设置doctorDepartment
	 * 
	 * @param doctorDepartment
	 *            doctorDepartment
	 */
	public void setDoctorDepartment(String doctorDepartment) {
		this.doctorDepartment = doctorDepartment;
	}

	/**
	 * 获取doctorId
	 * 
	 * @return doctorId doctorId
	 */
	public String getDoctorId() {
		return doctorId;
	}

	/**
	 * 设置doctorId
	 * 
	 * @param doctorId
	 *            doctorId
	 */
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	/**
	 * 获取doctorLevel
	 * 
	 * @return doctorLevel doctorLevel
	 */
	public String getDoctorLevel() {
		return doctorLevel;
	}

	/**
	 * 设置doctorLevel
	 * 
	 * @param doctorLevel
	 *            doctorLevel
	 */
	public void setDoctorLevel(String doctorLevel) {
		this.doctorLevel = doctorLevel;
	}

	/**
	 * 获取doctorName
	 * 
	 * @return doctorName doctorName
	 */
	public String getDoctorName() {
		return doctorName;
	}

	/**
	 * 设置doctorName
	 * 
	 * @param doctorName
	 *            doctorName
	 */
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	/**
	 * 获取downCount
	 * 
	 * @return downCount downCount
	 */
	public String getDownCount() {
		return downCount;
	}

	/**
	 * 设置downCount
	 * 
	 * @param downCount
	 *            downCount
	 */
	public void setDownCount(String downCount) {
		this.downCount = downCount;
	}

	/**
	 * 获取id
	 * 
	 * @return id id
	 */
	public long getId() {
		return id;
	}

	/**
	 * 设置id
	 * 
	 * @param id
	 *            id
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * 获取ill
	 * 
	 * @return ill ill
	 */
	public String getIll() {
		return ill;
	}

	/**
	 * 设置ill
	 * 
	 * @param ill
	 *            ill
	 */
	public void setIll(String ill) {
		this.ill = ill;
	}

	/**
	 * 获取imagepath
	 * 
	 * @return imagepath imagepath
	 */
	public String getImagepath() {
		return imagepath;
	}

	/**
	 * 设置imagepath
	 * 
	 * @param imagepath
	 *            imagepath
	 */
	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	/**
	 * 获取itemList
	 * 
	 * @return itemList itemList
	 */
	public List<Object> getItemList() {
		return itemList;
	}

	/**
	 * 设置itemList
	 * 
	 * @param itemList
	 *            itemList
	 */
	public void setItemList(List<Object> itemList) {
		this.itemList = itemList;
	}

	/**
	 * 获取name
	 * 
	 * @return name name
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置name
	 * 
	 * @param name
	 *            name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取programList
	 * 
	 * @return programList programList
	 */
	public List<Object> getProgramList() {
		return programList;
	}

	/**
	 * 设置programList
	 * 
	 * @param programList
	 *            programList
	 */
	public void setProgramList(List<Object> programList) {
		this.programList = programList;
	}

	/**
	 * 获取type
	 * 
	 * @return type type
	 */
	public String getType() {
		return type;
	}

	/**
	 * 设置type
	 * 
	 * @param type
	 *            type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 获取upCount
	 * 
	 * @return upCount upCount
	 */
	public String getUpCount() {
		return upCount;
	}

	/**
	 * 设置upCount
	 * 
	 * @param upCount
	 *            upCount
	 */
	public void setUpCount(String upCount) {
		this.upCount = upCount;
	}

	/**
	 * Changing it breaks reading instances serialized earlier. List elements must be Serializable
	 * for the entity to serialize.
	 */
	private static final long serialVersionUID = 1L;

}

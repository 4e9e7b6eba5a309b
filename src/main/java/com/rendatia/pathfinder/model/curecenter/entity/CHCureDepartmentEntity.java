package com.rendatia.pathfinder.model.curecenter.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类名：CHCureDepartmentEntity
 */
@DatabaseTable(tableName = "bh_cure_department_table")
public class CHCureDepartmentEntity implements Serializable {

	private List<Object> answerList = new ArrayList<Object>();// 答案集合
	private List<Object> programList = new ArrayList<Object>();// 方案集合
	/**
	 * Unlike answerList and programList, which start as empty lists, itemList starts as null and
	 * must be null-checked before iterating.
	 */
	private List<Object> itemList;// 项目集合
	// 子模板
	private String type; // 方案,项目
	/**
	 * id = true without generatedId, so ORMLite never assigns a key. Set it before saving. Every
	 * entity whose id is left unset has id 0, so two such entities collide on one row.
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
	 * The columnName string is what existing tables hold. Changing it points the field at a column
	 * those tables do not have.
	 */
	@DatabaseField(columnName = "collect_ount", useGetSet = true)
	private String collectCount;
	/**
	 * The counts are stored as text, so ordering them in a query is by string: "10" sorts before
	 * "9".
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
	 * This is a boxed Integer and may be null. Unboxing it to int then throws
	 * NullPointerException.
	 */
	@DatabaseField(columnName = "useCount", useGetSet = true)
	private Integer useCount;

	/**
	 * 获取useCount
	 * 
	 * @return useCount useCount
	 */
	public Integer getUseCount() {
		// With useGetSet = true, ORMLite reads and writes each column through its getter and
		// setter. Renaming either one breaks the mapping of that column.
		return useCount;
	}

	/**
	 * 设置useCount
	 * 
	 * @param useCount
	 *            useCount
	 */
	public void setUseCount(Integer useCount) {
		this.useCount = useCount;
	}

	/**
	 * 获取left_or_right
	 * 
	 * @return left_or_right left_or_right
	 */
	public String getLeftOrRight() {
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
		// Returns the list held by the entity, so changes the caller makes to it change this
		// entity.
		return answerList;
	}

	/**
	 * 设置answerList
	 * 
	 * @param answerList
	 *            answerList
	 */
	public void setAnswerList(List<Object> answerList) {
		// Stores the given reference as is. Passing null replaces the empty default, and
		// getAnswerList then returns null.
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
	 * Changing this value makes instances serialized earlier fail to deserialize. Serializing an
	 * entity also requires every element in the three lists to be Serializable.
	 */
	private static final long serialVersionUID = 1L;

}

package com.rendatia.pathfinder.model.curecenter.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 类名：CHTemplateInfo
 */
@DatabaseTable(tableName = "bh_cure_cure_template_table")
public class CHTemplateInfo implements Serializable {

	/**
	 * All three lists start as null here and are not columns, so a template loaded from
	 * bh_cure_cure_template_table has null lists until they are set. Serializing a template with
	 * lists set requires their element classes to be Serializable. ORMLite needs the implicit
	 * no-argument constructor.
	 */
	private List<CHAnswerInfo> answerList;	// 答案集合
	private List<CHProgramInfo> programList; // 方案集合
	private List<CHItemInfo> itemList;	// 项目集合
	// 大模板ID
	@DatabaseField(columnName = "big_template_id", useGetSet = true)
	private Long bigTemplateId;
	// 子模板
	@DatabaseField(columnName = "id", id = true, useGetSet = true)
	private Long id;
	/**
	 * Here type is a stored column, while the other entities keep type in memory only.
	 */
	@DatabaseField(columnName = "type", useGetSet = true)
	private String type; // 方案,项目
	@DatabaseField(columnName = "name", useGetSet = true)
	private String name;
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

	/**
	 * 获取bigTemplateId
	 * 
	 * @return bigTemplateId bigTemplateId
	 */
	public Long getBigTemplateId() {
		// This is a Long here but a String in the other entities, so Long 12 never equals the
		// String "12" without conversion. The column is big_template_id, not bigTemplate_id as in
		// the other tables.
		return bigTemplateId;
	}

	/**
	 * 设置bigTemplateId
	 * 
	 * @param bigTemplateId
	 *            bigTemplateId
	 */
	public void setBigTemplateId(Long bigTemplateId) {
		// With useGetSet = true, ORMLite reads and writes through these accessors. Renaming them
		// breaks the column mapping.
		this.bigTemplateId = bigTemplateId;
	}

	/**
	 * 获取itemList
	 * 
	 * @return itemList itemList
	 */
	public List<CHItemInfo> getItemList() {
		return itemList;
	}

	/**
	 * 设置itemList
	 * 
	 * @param itemList
	 *            itemList
	 */
	public void setItemList(List<CHItemInfo> itemList) {
		this.itemList = itemList;
	}

	/**
	 * 获取answerList
	 * 
	 * @return answerList answerList
	 */
	public List<CHAnswerInfo> getAnswerList() {
		// Returns the held list itself. It may be null.
		return answerList;
	}

	/**
	 * 设置answerList
	 * 
	 * @param answerList
	 *            answerList
	 */
	public void setAnswerList(List<CHAnswerInfo> answerList) {
		this.answerList = answerList;
	}

	/**
	 * 获取programList
	 * 
	 * @return programList programList
	 */
	public List<CHProgramInfo> getProgramList() {
		return programList;
	}

	/**
	 * 设置programList
	 * 
	 * @param programList
	 *            programList
	 */
	public void setProgramList(List<CHProgramInfo> programList) {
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
	 * 获取id
	 * 
	 * @return id id
	 */
	public Long getId() {
		// This is a boxed Long and is not generated (id = true only). It is null on a new instance
		// and must be set before saving.
		return id;
	}

	/**
	 * 设置id
	 * 
	 * @param id
	 *            id
	 */
	public void setId(Long id) {
		this.id = id;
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
	 * Changing this value breaks deserialization of templates serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

}

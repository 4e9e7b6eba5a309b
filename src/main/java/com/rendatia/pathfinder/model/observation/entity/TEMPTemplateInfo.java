/*
 * Describes one observation template row for ORMLite. The annotated fields map to columns of the
 * bh_observation_template table, and the untagged list fields carry related child records only in
 * memory alongside the row. Every mapped field sets useGetSet, so ORMLite reads and writes each
 * column through its getter and setter. That makes those accessors part of the database mapping,
 * not just conveniences. The class implements Serializable, so a whole template, lists included,
 * can go through Java serialization as one object.
 */
package com.rendatia.pathfinder.model.observation.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * ORMLite builds rows from query results through a no-argument constructor. The class declares no
 * constructor, so the implicit default one serves. Adding a constructor with parameters would also
 * require declaring an explicit no-argument one.
 */
@DatabaseTable(tableName = "bh_observation_template")
public class TEMPTemplateInfo implements Serializable {

	/**
	 * This value is what keeps serialized templates readable. Changing it makes templates
	 * serialized earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * With id = true and no generatedId, the database does not assign this key. The caller must
	 * set it before creating a row, and updates and deletes find their row by this value.
	 */
	@DatabaseField(columnName = "id", useGetSet = true, id = true)
	private Long id;

	@DatabaseField(columnName = "ill_name", useGetSet = true)
	private String illName;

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
	
	@DatabaseField(columnName = "big_template_id", useGetSet = true)
	private Long bigTemplateId;
	
	@DatabaseField(columnName = "doctor_hospital", useGetSet = true)
	private String doctorHospital;
	
	/**
	 * Kept as raw text with no date conversion, unlike startDate and endDate. Whatever string is
	 * stored comes back unchanged, and any ordering on it is textual.
	 */
	@DatabaseField(columnName = "update_time", useGetSet = true)
	private String updateTime;
	
	@DatabaseField(columnName = "uid", useGetSet = true)
	private String uid;
	
	/**
	 * DATE_STRING makes ORMLite write the Date as formatted text and parse it back on read, so the
	 * column holds a string rather than a numeric timestamp. endDate below is stored the same way.
	 */
	@DatabaseField(columnName = "start_date", useGetSet = true, dataType = DataType.DATE_STRING)
	private Date startDate;

	@DatabaseField(columnName = "end_date", useGetSet = true, dataType = DataType.DATE_STRING)
	private Date endDate;
	
	/**
	 * The up, down and collect counts are text, not numbers. Code that wants arithmetic on them
	 * must parse them itself and handle null or non-numeric values.
	 */
	@DatabaseField(columnName = "up_count", useGetSet = true)
	private String upCount;
	
	@DatabaseField(columnName = "down_count", useGetSet = true)
	private String downCount;
	
	/**
	 * Unlike the other counts, this one is a boxed Integer. It can be null when the column is
	 * empty, and unboxing it without a check throws NullPointerException.
	 */
	@DatabaseField(columnName = "useCount", useGetSet = true)
	private Integer useCount;
	
	@DatabaseField(columnName = "collect_ount", useGetSet = true)
	private String collectCount;
	
	/**
	 * With useGetSet, ORMLite finds accessors by capitalising the field name, so this field
	 * depends on exactly getImagepath and setImagepath. Renaming them to getImagePath and
	 * setImagePath without renaming the field breaks the mapping.
	 */
	@DatabaseField(columnName = "image_path", useGetSet = true)
	private String imagepath;
	
	/**
	 * Carries no DatabaseField annotation, so ORMLite neither stores nor loads it. On a template
	 * returned by a query it stays null until other code fills it in.
	 */
	private List<TEMPCureResult> cureResultList;
	
	public String getUpCount() {
		return upCount;
	}

	public void setUpCount(String upCount) {
		this.upCount = upCount;
	}

	public String getDownCount() {
		return downCount;
	}

	public void setDownCount(String downCount) {
		this.downCount = downCount;
	}

	public String getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}

	public Integer getUseCount() {
		return useCount;
	}

	public void setUseCount(Integer useCount) {
		this.useCount = useCount;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	/**
	 * The child lists declared from here to suggestionList are likewise unmapped. Persisting the
	 * template through ORMLite writes none of their contents.
	 */
	private List<TEMPItemRecordInfo> itemRecordList;

	private List<TEMPItemInfo> itemList;

	private List<TEMPItemAnswerInfo> itemAnswerList;
	
	private List<TEMPItemGuideInfo> itemGuideList;
	
	private List<TEMPQuestionInfo> questionList;
	
	private List<TEMPQuestionAnswerInfo> questionAnswerList;
	
	private List<TEMPQuestionAdviceInfo> questionAdviceList;
	
	private List<TEMPEffectInfo> effectList;
	
	private List<TEMPDirectionInfo> directionList;
	
	private List<TEMPSuggestionInfo> suggestionList;
	
	/**
	 * Each list getter returns the stored list itself, not a copy, so a caller's additions or
	 * removals show up in this template. Each setter keeps the passed reference the same way.
	 */
	public List<TEMPItemRecordInfo> getItemRecordList() {
		return itemRecordList;
	}

	public void setItemRecordList(List<TEMPItemRecordInfo> itemRecordList) {
		this.itemRecordList = itemRecordList;
	}

	public List<TEMPItemInfo> getItemList() {
		return itemList;
	}

	public void setItemList(List<TEMPItemInfo> itemList) {
		this.itemList = itemList;
	}

	public List<TEMPItemAnswerInfo> getItemAnswerList() {
		return itemAnswerList;
	}

	public void setItemAnswerList(List<TEMPItemAnswerInfo> itemAnswerList) {
		this.itemAnswerList = itemAnswerList;
	}
	
	public List<TEMPItemGuideInfo> getItemGuideList() {
		return itemGuideList;
	}

	public void setItemGuideList(List<TEMPItemGuideInfo> itemGuideList) {
		this.itemGuideList = itemGuideList;
	}

	public List<TEMPQuestionInfo> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<TEMPQuestionInfo> questionList) {
		this.questionList = questionList;
	}

	public List<TEMPQuestionAnswerInfo> getQuestionAnswerList() {
		return questionAnswerList;
	}

	public void setQuestionAnswerList(List<TEMPQuestionAnswerInfo> questionAnswerList) {
		this.questionAnswerList = questionAnswerList;
	}

	public List<TEMPQuestionAdviceInfo> getQuestionAdviceList() {
		return questionAdviceList;
	}

	public void setQuestionAdviceList(List<TEMPQuestionAdviceInfo> questionAdviceList) {
		this.questionAdviceList = questionAdviceList;
	}

	public List<TEMPEffectInfo> getEffectList() {
		return effectList;
	}

	public void setEffectList(List<TEMPEffectInfo> effectList) {
		this.effectList = effectList;
	}

	public List<TEMPDirectionInfo> getDirectionList() {
		return directionList;
	}

	public void setDirectionList(List<TEMPDirectionInfo> directionList) {
		this.directionList = directionList;
	}

	public List<TEMPSuggestionInfo> getSuggestionList() {
		return suggestionList;
	}

	public void setSuggestionList(List<TEMPSuggestionInfo> suggestionList) {
		this.suggestionList = suggestionList;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getIllName() {
		return illName;
	}

	public void setIllName(String illName) {
		this.illName = illName;
	}

	public String getClassification() {
		return classification;
	}

	public void setClassification(String classification) {
		this.classification = classification;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	
	public String getDoctorDepartment() {
		return doctorDepartment;
	}

	public void setDoctorDepartment(String doctorDepartment) {
		this.doctorDepartment = doctorDepartment;
	}

	public String getDoctorLevel() {
		return doctorLevel;
	}

	public void setDoctorLevel(String doctorLevel) {
		this.doctorLevel = doctorLevel;
	}

	public Long getBigTemplateId() {
		return bigTemplateId;
	}

	public void setBigTemplateId(Long bigTemplateId) {
		this.bigTemplateId = bigTemplateId;
	}

	public String getDoctorHospital() {
		return doctorHospital;
	}

	public void setDoctorHospital(String doctorHospital) {
		this.doctorHospital = doctorHospital;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Returns the stored Date object, not a copy. Calling setTime on the result changes this
	 * template's start date, and the same holds for getEndDate.
	 */
	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public List<TEMPCureResult> getCureResultList() {
		return cureResultList;
	}

	public void setCureResultList(List<TEMPCureResult> cureResultList) {
		this.cureResultList = cureResultList;
	}

}

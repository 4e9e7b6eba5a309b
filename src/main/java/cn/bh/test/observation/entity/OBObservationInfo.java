/*
 * Describes one observation plan: its name, description, the doctor's identity and workplace,
 * validity flags and a start-to-end date span. These are persisted as a row of
 * bh_observation_table through ORMLite. Beside those columns it carries in-memory lists of the
 * plan's items, questions, rules, rule relationships, restrictions and item records; these are not
 * stored with the row and must be loaded and attached by the caller. Apart from accessors it has
 * no behaviour.
 */
package cn.bh.test.observation.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * @description: 方案基本信息Model
 */
@DatabaseTable(tableName = "bh_observation_table")
public class OBObservationInfo implements Serializable{
	/**
	 * id = true makes this the primary key, supplied by the caller rather than generated, so it
	 * must be set before the row is created.
	 */
	@DatabaseField(columnName = ID, useGetSet = true, id = true)
	private Long id;
	
	@DatabaseField(columnName = NAME, useGetSet = true)
	private String name;
	
	@DatabaseField(columnName = DESCRIPTION, useGetSet = true)
	private String description;

	/**
	 * The doctor fields are plain text copied in by callers; nothing here links them to another
	 * table.
	 */
	@DatabaseField(columnName = DOCTOR_ID, useGetSet = true)
	private String doctorId;

	@DatabaseField(columnName = DOCTOR_NAME, useGetSet = true)
	private String doctorName;

	@DatabaseField(columnName = DOCTOR_DEPARTMENT, useGetSet = true)
	private String doctorDepartment;

	@DatabaseField(columnName = DOCTOR_LEVEL, useGetSet = true)
	private String doctorLevel;

	@DatabaseField(columnName = DOCTOR_HOSPITAL, useGetSet = true)
	private String doctorHospital;
	
	/**
	 * Kept as raw text, unlike startDate and endDate, so its format is whatever the caller stores.
	 */
	@DatabaseField(columnName = UPDATE_TIME, useGetSet = true)
	private String updateTime;
	
	/**
	 * DATE_STRING stores both dates as formatted text. Nothing here checks that startDate comes
	 * before endDate, and either may be null.
	 */
	@DatabaseField(columnName = START_DATE, useGetSet = true, dataType=DataType.DATE_STRING)
	private Date startDate;
	
	@DatabaseField(columnName = END_DATE, useGetSet = true, dataType=DataType.DATE_STRING)
	private Date endDate;
	
	/**
	 * isValid is a text flag and invalidTime is its companion text; this class interprets neither.
	 */
	@DatabaseField(columnName = IS_VALID, useGetSet = true)
	private String isValid;
	
	@DatabaseField(columnName = INVALID_TIME, useGetSet = true)
	private String invalidTime;
	
	@DatabaseField(columnName = UID, useGetSet = true)
	private String uid;

	/**
	 * These column names are used by the annotations above. Because they are compile-time
	 * constants, the annotations may refer to them before their declaration. Using the same
	 * constants in queries keeps query strings in step with the columns.
	 */
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String DESCRIPTION = "description";
	public static final String DOCTOR_ID = "doctor_id";
	public static final String DOCTOR_NAME = "doctor_name";
	public static final String DOCTOR_DEPARTMENT = "doctor_department";
	public static final String DOCTOR_LEVEL = "doctor_level";
	public static final String DOCTOR_HOSPITAL = "doctor_hospital";
	public static final String UPDATE_TIME = "update_time";
	public static final String START_DATE = "start_date";
	public static final String END_DATE = "end_date";
	public static final String IS_VALID = "is_valid";
	public static final String INVALID_TIME = "invalid_time";
	public static final String UID = "uid";
	
	// item list
	private List<OBItemInfo> itemList;
	private List<OBQuestionInfo> questionList;
	// rule list
	private List<OBRuleInfo> ruleList;
	// rule relationship list
	private List<OBRuleRelationshipInfo> ruleRelationshipList;
	// restriction list
	private List<OBRestrictionInfo> restrictionList;
	// item record list
	private List<OBItemRecordInfo> itemRecordList;

	/**
	 * @return the itemList
	 */
	public List<OBItemInfo> getItemList() {
		// Returns the stored list itself, not a copy, so edits made through it change this plan.
		return itemList;
	}

	/**
	 * @param itemList the itemList to set
	 */
	public void setItemList(List<OBItemInfo> itemList) {
		// Keeps the caller's list reference, so later changes the caller makes to that list show
		// up here.
		this.itemList = itemList;
	}

	public List<OBQuestionInfo> getQuestionList() {
		return questionList;
	}

	/**
	 * Like the other list setters, this stores the given reference as it is; null is accepted and
	 * later returned by the getter.
	 */
	public void setQuestionList(List<OBQuestionInfo> questionList) {
		this.questionList = questionList;
	}

	/**
	 * @return the ruleList
	 */
	public List<OBRuleInfo> getRuleList() {
		return ruleList;
	}

	/**
	 * @param ruleList the ruleList to set
	 */
	public void setRuleList(List<OBRuleInfo> ruleList) {
		this.ruleList = ruleList;
	}

	/**
	 * @return the ruleRelationshipList
	 */
	public List<OBRuleRelationshipInfo> getRuleRelationshipList() {
		return ruleRelationshipList;
	}

	/**
	 * @param ruleRelationshipList the ruleRelationshipList to set
	 */
	public void setRuleRelationshipList(
			List<OBRuleRelationshipInfo> ruleRelationshipList) {
		this.ruleRelationshipList = ruleRelationshipList;
	}

	/**
	 * @return the restrictionList
	 */
	public List<OBRestrictionInfo> getRestrictionList() {
		return restrictionList;
	}

	/**
	 * @param restrictionList the restrictionList to set
	 */
	public void setRestrictionList(List<OBRestrictionInfo> restrictionList) {
		this.restrictionList = restrictionList;
	}

	/**
	 * @return the itemRecordList
	 */
	public List<OBItemRecordInfo> getItemRecordList() {
		return itemRecordList;
	}

	/**
	 * @param itemRecordList the itemRecordList to set
	 */
	public void setItemRecordList(List<OBItemRecordInfo> itemRecordList) {
		this.itemRecordList = itemRecordList;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the doctorId
	 */
	public String getDoctorId() {
		return doctorId;
	}

	/**
	 * @param doctorId
	 *            the doctorId to set
	 */
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	/**
	 * @return the doctorName
	 */
	public String getDoctorName() {
		return doctorName;
	}

	/**
	 * @param doctorName
	 *            the doctorName to set
	 */
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	/**
	 * @return the doctorDepartment
	 */
	public String getDoctorDepartment() {
		return doctorDepartment;
	}

	/**
	 * @param doctorDepartment
	 *            the doctorDepartment to set
	 */
	public void setDoctorDepartment(String doctorDepartment) {
		this.doctorDepartment = doctorDepartment;
	}

	/**
	 * @return the doctorLevel
	 */
	public String getDoctorLevel() {
		return doctorLevel;
	}

	/**
	 * @param doctorLevel
	 *            the doctorLevel to set
	 */
	public void setDoctorLevel(String doctorLevel) {
		this.doctorLevel = doctorLevel;
	}

	/**
	 * @return the doctorHospital
	 */
	public String getDoctorHospital() {
		return doctorHospital;
	}

	/**
	 * @param doctorHospital
	 *            the doctorHospital to set
	 */
	public void setDoctorHospital(String doctorHospital) {
		this.doctorHospital = doctorHospital;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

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

	public String getIsValid() {
		return isValid;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}

	public String getInvalidTime() {
		return invalidTime;
	}

	public void setInvalidTime(String invalidTime) {
		this.invalidTime = invalidTime;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}


}

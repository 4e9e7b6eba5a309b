/*
 * Carries one recorded value of an observation item for display, joining the item's name and
 * units, the record's date, time and value, and the doctor linked to it. It is Serializable, with
 * no ORMLite mapping and no logic; every field stays exactly as set.
 */
package com.rendatia.pathfinder.model.observation.entity;


/**
 * 观察项目的一条记录（界面用）
 */
public class ItemRecordVo implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed ids, so any that is absent reads null rather than 0.
	 */
	private Long id;
	private Long itemId;
	private Long recordId;
	/**
	 * A text id kept next to the numeric ids; nothing here relates them.
	 */
	private String webId;
	private String uid;
	private String name;
	/**
	 * unit and defaultUnit are separate fields; no conversion between them happens here.
	 */
	private String unit;
	private String defaultUnit;
	private String functionType;
	/**
	 * A primitive boolean, so an unset record reads as not important.
	 */
	private boolean important;
	private String memo;
	/**
	 * Date, time and value are all text, unlike TEMPHealthLog's Date fields, so moving between the
	 * two means formatting or parsing them.
	 */
	private String recordDate;
	private String recordTime;
	private String recordValue;
	private String doctorName;
	private String doctorUid;
	private String doctorHospital;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public Long getRecordId() {
		return recordId;
	}

	public void setRecordId(Long recordId) {
		this.recordId = recordId;
	}

	public String getWebId() {
		return webId;
	}

	public void setWebId(String webId) {
		this.webId = webId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDefaultUnit() {
		return defaultUnit;
	}

	public void setDefaultUnit(String defaultUnit) {
		this.defaultUnit = defaultUnit;
	}

	public String getFunctionType() {
		return functionType;
	}

	public void setFunctionType(String functionType) {
		this.functionType = functionType;
	}

	public boolean getImportant() {
		return important;
	}

	public void setImportant(boolean important) {
		this.important = important;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

	public String getRecordValue() {
		return recordValue;
	}

	public void setRecordValue(String recordValue) {
		this.recordValue = recordValue;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorUid() {
		return doctorUid;
	}

	public void setDoctorUid(String doctorUid) {
		this.doctorUid = doctorUid;
	}

	public String getDoctorHospital() {
		return doctorHospital;
	}

	public void setDoctorHospital(String doctorHospital) {
		this.doctorHospital = doctorHospital;
	}
}

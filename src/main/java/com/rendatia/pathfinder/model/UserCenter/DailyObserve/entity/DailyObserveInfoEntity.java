/*
 * ORMLite mapping of the basic-information row. Every column uses useGetSet, so ORMLite reads and
 * writes each value through the accessor pair named after its field, and the String name is the
 * table's primary key. Numeric measures are Float wrappers and gender is an Integer, so any of
 * them can be stored as NULL.
 */
package com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The user's basic information of the daily observation: person, body measures and blood values.
 * Kept in the local database too, one row per name (DailyObserveOperator.saveBasicInfo/getBasicInfo).
 */
@DatabaseTable(tableName = "bh_daily_observation_basic_info")
public class DailyObserveInfoEntity implements Serializable {
	/**
	 * Kept fixed so serialized copies stay readable when fields change; fields missing from a
	 * stream come back null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * name is the primary key, so two records with the same name share one row. A plain create
	 * with a name already present fails on the key, so saving a changed record needs update or
	 * createOrUpdate.
	 */
	@DatabaseField(columnName = "name", id = true, useGetSet = true)
	private String name;
	/**
	 * An Integer code; this class defines no set of allowed values, and it is null until set.
	 */
	@DatabaseField(columnName = "gender", useGetSet = true)
	private Integer gender;
	/**
	 * birthday is a String; no date format is checked.
	 */
	@DatabaseField(columnName = "birthday", useGetSet = true)
	private String birthday;
	@DatabaseField(columnName = "nationality", useGetSet = true)
	private String nationality;
	@DatabaseField(columnName = "educationStatus", useGetSet = true)
	private String educationStatus;
	@DatabaseField(columnName = "occupation", useGetSet = true)
	private String occupation;
	/**
	 * The field name itself begins with "get", so its useGetSet accessors are getGetMarriedOrNot
	 * and setGetMarriedOrNot. Renaming either method breaks the column mapping.
	 */
	@DatabaseField(columnName = "getMarriedOrNot", useGetSet = true)
	private String getMarriedOrNot;
	@DatabaseField(columnName = "medicalCostType", useGetSet = true)
	private String medicalCostType;
	@DatabaseField(columnName = "disability", useGetSet = true)
	private String disability;
	@DatabaseField(columnName = "email", useGetSet = true)
	private String email;
	@DatabaseField(columnName = "bloodType", useGetSet = true)
	private String bloodType;
	/**
	 * A null value means no measurement, while 0 would be stored as a real 0. Float keeps about
	 * seven significant digits, so 172.5 stays exact but longer decimals are rounded.
	 */
	@DatabaseField(columnName = "height", useGetSet = true)
	private Float height;
	@DatabaseField(columnName = "weight", useGetSet = true)
	private Float weight;
	@DatabaseField(columnName = "waistline", useGetSet = true)
	private Float waistline;
	/**
	 * The right-side Up and Low values are stored as two independent columns; this class does not
	 * relate them in any way.
	 */
	@DatabaseField(columnName = "bloodPressureRightUp", useGetSet = true)
	private Float bloodPressureRightUp;
	@DatabaseField(columnName = "bloodPressureRightLow", useGetSet = true)
	private Float bloodPressureRightLow;
	@DatabaseField(columnName = "bloodSugar", useGetSet = true)
	private Float bloodSugar;
	@DatabaseField(columnName = "cholesterolSum", useGetSet = true)
	private Float cholesterolSum;
	@DatabaseField(columnName = "triglyceride", useGetSet = true)
	private Float triglyceride;
	/**
	 * Column names match the field names exactly, including case and the underscore, so HDL_C maps
	 * to column HDL_C with accessors getHDL_C and setHDL_C.
	 */
	@DatabaseField(columnName = "HDL_C", useGetSet = true)
	private Float HDL_C;
	@DatabaseField(columnName = "LDL_C", useGetSet = true)
	private Float LDL_C;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public String getEducationStatus() {
		return educationStatus;
	}

	public void setEducationStatus(String educationStatus) {
		this.educationStatus = educationStatus;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getGetMarriedOrNot() {
		return getMarriedOrNot;
	}

	public void setGetMarriedOrNot(String getMarriedOrNot) {
		this.getMarriedOrNot = getMarriedOrNot;
	}

	public String getMedicalCostType() {
		return medicalCostType;
	}

	public void setMedicalCostType(String medicalCostType) {
		this.medicalCostType = medicalCostType;
	}

	public String getDisability() {
		return disability;
	}

	public void setDisability(String disability) {
		this.disability = disability;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBloodType() {
		return bloodType;
	}

	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}

	/**
	 * Returned as the wrapper, so unboxing it into a float when it is null throws
	 * NullPointerException.
	 */
	public Float getHeight() {
		return height;
	}

	public void setHeight(Float height) {
		this.height = height;
	}

	public Float getWeight() {
		return weight;
	}

	public void setWeight(Float weight) {
		this.weight = weight;
	}

	public Float getWaistline() {
		return waistline;
	}

	public void setWaistline(Float waistline) {
		this.waistline = waistline;
	}

	public Float getBloodPressureRightUp() {
		return bloodPressureRightUp;
	}

	public void setBloodPressureRightUp(Float bloodPressureRightUp) {
		this.bloodPressureRightUp = bloodPressureRightUp;
	}

	public Float getBloodPressureRightLow() {
		return bloodPressureRightLow;
	}

	public void setBloodPressureRightLow(Float bloodPressureRightLow) {
		this.bloodPressureRightLow = bloodPressureRightLow;
	}

	public Float getBloodSugar() {
		return bloodSugar;
	}

	public void setBloodSugar(Float bloodSugar) {
		this.bloodSugar = bloodSugar;
	}

	public Float getCholesterolSum() {
		return cholesterolSum;
	}

	public void setCholesterolSum(Float cholesterolSum) {
		this.cholesterolSum = cholesterolSum;
	}

	public Float getTriglyceride() {
		return triglyceride;
	}

	public void setTriglyceride(Float triglyceride) {
		this.triglyceride = triglyceride;
	}

	/**
	 * useGetSet finds this pair by capitalising the field's first letter, which is already upper
	 * case, so the method names keep the underscore exactly as it is.
	 */
	public Float getHDL_C() {
		return HDL_C;
	}

	public void setHDL_C(Float HDL_C) {
		this.HDL_C = HDL_C;
	}

	public Float getLDL_C() {
		return LDL_C;
	}

	public void setLDL_C(Float LDL_C) {
		this.LDL_C = LDL_C;
	}
}

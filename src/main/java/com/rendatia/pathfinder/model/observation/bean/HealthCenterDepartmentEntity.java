/*
 * Maps one department row of table "bh_ad_observation_health_center_department_table" to an object
 * through ORMLite, and can also be carried through Java serialization. Only the fields annotated
 * with DatabaseField are stored as columns. answerList, itemList, programList and type live only
 * in memory, so they are empty or null on any object loaded from the table. Every stored field is
 * read and written through its getter and setter.
 */
package com.rendatia.pathfinder.model.observation.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ORMLite keys this table on the id field. Renaming the table string points the class at a
 * different, possibly absent, table.
 */
@DatabaseTable(tableName = "bh_ad_observation_health_center_department_table")
public class HealthCenterDepartmentEntity implements Serializable {

	/**
	 * A fixed UID means adding or removing fields does not by itself make older serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This field is not persisted. It starts empty, so getAnswerList returns a non-null list until
	 * setAnswerList is given null.
	 */
	private List<Object> answerList = new ArrayList<Object>();

	/**
	 * This is the primary key and is not generated, so the caller must set a unique id before
	 * inserting. An unset id stays 0, and a second create with the same id is refused by the
	 * database.
	 */
	@DatabaseField(id = true, columnName = "id", useGetSet = true)
	private long id;

	/**
	 * With useGetSet, ORMLite calls getBigTemplateId and setBigTemplateId instead of touching the
	 * field directly. Renaming an accessor of any annotated field breaks its mapping.
	 */
	@DatabaseField(columnName = "bigTemplate_id", useGetSet = true)
	private String bigTemplateId;
	@DatabaseField(columnName = "classification", useGetSet = true)
	private String classification;
	/**
	 * The column string differs from the field name. Raw SQL and ORMLite column queries must use
	 * "collect_ount" as written.
	 */
	@DatabaseField(columnName = "collect_ount", useGetSet = true)
	private String collectCount;
	@DatabaseField(columnName = "doctor_department", useGetSet = true)
	private String doctorDepartment;
	@DatabaseField(columnName = "doctor_id", useGetSet = true)
	private String doctorId;
	@DatabaseField(columnName = "doctor_level", useGetSet = true)
	private String doctorLevel;
	@DatabaseField(columnName = "doctor_name", useGetSet = true)
	private String doctorName;
	/**
	 * The counts are stored as text, so SQL ordering on them is lexical: "10" sorts before "9".
	 */
	@DatabaseField(columnName = "down_count", useGetSet = true)
	private String downCount;
	@DatabaseField(columnName = "ill", useGetSet = true)
	private String ill;
	@DatabaseField(columnName = "image_path", useGetSet = true)
	private String imagepath;
	@DatabaseField(columnName = "left_or_right", useGetSet = true)
	private String leftOrRight;
	@DatabaseField(columnName = "name", useGetSet = true)
	private String name;
	@DatabaseField(columnName = "up_count", useGetSet = true)
	private String upCount;

	/**
	 * This is a boxed Integer, so the column can hold null. An unset value stays null, and
	 * unboxing it into an int throws NullPointerException.
	 */
	@DatabaseField(columnName = "useCount", useGetSet = true)
	private Integer useCount;

	/**
	 * This field has no initializer and is not persisted. It is null until setItemList is called,
	 * unlike the other two lists.
	 */
	private List<Object> itemList;

	private List<Object> programList = new ArrayList<Object>();

	/**
	 * This field is held only in memory and is lost on a database round trip.
	 */
	private String type;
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

	public List<Object> getAnswerList() {
		// The live list is returned, not a copy. Changes through it affect this object, and
		// setAnswerList keeps the caller's list by reference.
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

	/**
	 * The accessor is spelled to match the field imagepath exactly, which ORMLite needs for
	 * useGetSet on this column.
	 */
	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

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

/*
 * Maps a template's own fields to the ORMLite table template and carries its questions, answers
 * and advice as in-memory lists. The lists have no @DatabaseField, so storing a template keeps
 * only its scalar fields, while ItemInfo, AnswerInfo and ProgramInfo rows go to their own tables,
 * each tied back by template_id.
 */
package com.rendatia.pathfinder.model.observation.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.List;

/**
 * A care or treatment template as Cure2/getTemplate sends it: its questions (items), their answers and its advice (programs). A priced template stays closed until hasPaid is "1".
 */
@DatabaseTable(tableName = "template")
public class TemplateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive long used as the given primary key; it is not generated and reads 0 if never
	 * set.
	 */
	@DatabaseField(columnName = "id", id = true)
	private long id;
	@DatabaseField(columnName = "name")
	private String name;
	@DatabaseField(columnName = "type")
	private String type;
	@DatabaseField(columnName = "ill")
	private String ill;
	@DatabaseField(columnName = "classification")
	private String classification;
	@DatabaseField(columnName = "doctor_id")
	private String doctorId;
	@DatabaseField(columnName = "doctor_name")
	private String doctorName;
	@DatabaseField(columnName = "doctor_department")
	private String doctorDepartment;
	@DatabaseField(columnName = "doctor_level")
	private String doctorLevel;
	@DatabaseField(columnName = "description")
	private String description;
	/**
	 * A primitive double, so a template with no price reads 0.0; as a binary fraction, a price
	 * such as 0.1 is not exact, so comparisons should allow for that.
	 */
	@DatabaseField(columnName = "price")
	private double price;
	/**
	 * Text, compared as a string; a missing value is null, not "0".
	 */
	@DatabaseField(columnName = "has_paid")
	private String hasPaid;
	/**
	 * A template read back from the table has these three lists null until they are set from the
	 * other tables.
	 */
	private List<ItemInfo> itemList;
	private List<AnswerInfo> answerList;
	private List<ProgramInfo> programList;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIll() {
		return ill;
	}

	public void setIll(String ill) {
		this.ill = ill;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getHasPaid() {
		return hasPaid;
	}

	public void setHasPaid(String hasPaid) {
		this.hasPaid = hasPaid;
	}

	/**
	 * Returns the held list itself, so a caller's changes to it show in the template.
	 */
	public List<ItemInfo> getItemList() {
		return itemList;
	}

	public void setItemList(List<ItemInfo> itemList) {
		this.itemList = itemList;
	}

	public List<AnswerInfo> getAnswerList() {
		return answerList;
	}

	public void setAnswerList(List<AnswerInfo> answerList) {
		this.answerList = answerList;
	}

	public List<ProgramInfo> getProgramList() {
		return programList;
	}

	public void setProgramList(List<ProgramInfo> programList) {
		this.programList = programList;
	}
}

/*
 * Maps one encyclopedia entry to the ORMLite table bh_encyclopedia. Each section is a nullable
 * text column named after its field, and only from and id are given specific handling.
 */
package com.rendatia.pathfinder.model.encyclopedia;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An encyclopedia entry (disease, operation or symptom) as the detail screen shows it and keeps
 * it in the local cache: the sections read from the server's detail object, plus the
 * department, region and introduction sent beside it, and the kind ("from"), method and
 * parameter name it was fetched with. The cache finds an entry by from, methodName, paramName
 * and id.
 */
@DatabaseTable(tableName = "bh_encyclopedia")
public class Encyclopedia {

	/**
	 * The caller-supplied id is the only primary-key column, so the table holds at most one row
	 * per id whatever its from, methodName or paramName values; storing a second entry with the
	 * same id targets the same row.
	 */
	@DatabaseField(id = true)
	private Long id;

	/**
	 * The column name is spelled out as "from"; as a primitive int the kind reads 0 until it is
	 * set.
	 */
	@DatabaseField(columnName = "from")
	private int from;

	/**
	 * None of the section fields from here to treat is required, so any of them may be null and
	 * display code must allow for it.
	 */
	@DatabaseField
	private String attention;

	@DatabaseField
	private String cause;

	@DatabaseField
	private String check;

	@DatabaseField
	private String complications;

	@DatabaseField
	private String diagram;

	@DatabaseField
	private String diet;

	@DatabaseField
	private String explain;

	@DatabaseField
	private String identify;

	@DatabaseField
	private String indication;

	@DatabaseField
	private String nurse;

	@DatabaseField
	private String prepare;

	@DatabaseField
	private String prevent;

	@DatabaseField
	private String price;

	@DatabaseField
	private String step;

	@DatabaseField
	private String symptom;

	@DatabaseField
	private String taboo;

	@DatabaseField
	private String treat;

	/**
	 * department, region and introduce come from data sent beside the detail object, not from the
	 * detail object itself.
	 */
	@DatabaseField
	private String department;

	@DatabaseField
	private String region;

	@DatabaseField
	private String introduce;

	/**
	 * methodName and paramName record how the entry was fetched, and the cache lookup uses them
	 * together with from and id, so they must be set before the entry is stored.
	 */
	@DatabaseField
	private String methodName;

	@DatabaseField
	private String paramName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public String getCheck() {
		return check;
	}

	public void setCheck(String check) {
		this.check = check;
	}

	public String getComplications() {
		return complications;
	}

	public void setComplications(String complications) {
		this.complications = complications;
	}

	public String getDiagram() {
		return diagram;
	}

	public void setDiagram(String diagram) {
		this.diagram = diagram;
	}

	public String getDiet() {
		return diet;
	}

	public void setDiet(String diet) {
		this.diet = diet;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getIdentify() {
		return identify;
	}

	public void setIdentify(String identify) {
		this.identify = identify;
	}

	public String getIndication() {
		return indication;
	}

	public void setIndication(String indication) {
		this.indication = indication;
	}

	public String getNurse() {
		return nurse;
	}

	public void setNurse(String nurse) {
		this.nurse = nurse;
	}

	public String getPrepare() {
		return prepare;
	}

	public void setPrepare(String prepare) {
		this.prepare = prepare;
	}

	public String getPrevent() {
		return prevent;
	}

	public void setPrevent(String prevent) {
		this.prevent = prevent;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getSymptom() {
		return symptom;
	}

	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}

	public String getTaboo() {
		return taboo;
	}

	public void setTaboo(String taboo) {
		this.taboo = taboo;
	}

	public String getTreat() {
		return treat;
	}

	public void setTreat(String treat) {
		this.treat = treat;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

}

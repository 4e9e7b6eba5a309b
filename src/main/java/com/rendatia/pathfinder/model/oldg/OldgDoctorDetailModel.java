/*
 * Holds one doctor's profile and ratings for display; it is a plain bean, neither stored in the
 * database nor Serializable. Every text field starts as "" and the two counts start at 0, so a
 * value the source leaves out reads as empty or zero rather than null.
 */
package com.rendatia.pathfinder.model.oldg;

/**
 * A doctor's profile and ratings (data.doctorInfo of getDoctorInfo). Text fields default to "".
 */
public class OldgDoctorDetailModel {

	/**
	 * The "" defaults hold only until a setter runs; each setter stores its argument as given, so
	 * passing null makes the matching getter return null.
	 */
	private String fullname = "";
	private String hospital = "";
	private String imagepath = "";
	private String introduction = "";
	private String department = "";
	private String title = "";
	/**
	 * Plain int counts: an absent value reads as 0, which cannot be told apart from a real zero.
	 */
	private int consultNum;
	private int evaluateNum;
	/**
	 * The four ratings are kept as text, so any arithmetic on them needs parsing first.
	 */
	private String comprehensiveEvalute = "";
	private String diagnoseEffect = "";
	private String serviceManner = "";
	private String serviceSpeed = "";

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getConsultNum() {
		return consultNum;
	}

	public void setConsultNum(int consultNum) {
		this.consultNum = consultNum;
	}

	public int getEvaluateNum() {
		return evaluateNum;
	}

	public void setEvaluateNum(int evaluateNum) {
		this.evaluateNum = evaluateNum;
	}

	public String getComprehensiveEvalute() {
		return comprehensiveEvalute;
	}

	public void setComprehensiveEvalute(String comprehensiveEvalute) {
		this.comprehensiveEvalute = comprehensiveEvalute;
	}

	public String getDiagnoseEffect() {
		return diagnoseEffect;
	}

	public void setDiagnoseEffect(String diagnoseEffect) {
		this.diagnoseEffect = diagnoseEffect;
	}

	public String getServiceManner() {
		return serviceManner;
	}

	public void setServiceManner(String serviceManner) {
		this.serviceManner = serviceManner;
	}

	public String getServiceSpeed() {
		return serviceSpeed;
	}

	public void setServiceSpeed(String serviceSpeed) {
		this.serviceSpeed = serviceSpeed;
	}

}

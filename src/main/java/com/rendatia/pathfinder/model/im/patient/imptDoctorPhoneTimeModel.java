/*
 * Plain holder for one phone-consultation time slot of a doctor: plan date, start and end times,
 * slot id, doctor id and name, and a period flag. Each value is a string that defaults to empty
 * and is read and written directly by its getter and setter.
 */
package com.rendatia.pathfinder.model.im.patient;

/**
 * 电话咨询时间点
 */
public class imptDoctorPhoneTimeModel{


	private String consultRealtionDate = "";
	private String doctorId = "";
	private String doctorName = "";
	private String endConsultTime = "";
	private String id = "";
	/**
	 * Kept as text, so callers decide which string values count as a period. Unlike
	 * SubmitConsultInfoModel, this class is not Serializable.
	 */
	private String isPeriod = "";
	private String startConsultTime = "";


	public String getConsultRealtionDate() {
		return consultRealtionDate;
	}


	public void setConsultRealtionDate(String consultRealtionDate) {
		this.consultRealtionDate = consultRealtionDate;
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


	public String getEndConsultTime() {
		return endConsultTime;
	}


	public void setEndConsultTime(String endConsultTime) {
		this.endConsultTime = endConsultTime;
	}


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getIsPeriod() {
		return isPeriod;
	}


	public void setIsPeriod(String isPeriod) {
		this.isPeriod = isPeriod;
	}


	public String getStartConsultTime() {
		return startConsultTime;
	}


	public void setStartConsultTime(String startConsultTime) {
		this.startConsultTime = startConsultTime;
	}


}

/*
 * A plain serializable holder for a diagnosis summary, with every field a String, including the id
 * that DiagnoseInfo keeps as an int and the possibility text; it has no logic beyond getters and
 * setters.
 */
package cn.bh.test.diagnose.entity;

import java.io.Serializable;

public class DiagnoseInfoTemp implements Serializable{
	/**
	 * Fixed serialization version, the same value DiagnoseInfo uses.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Text id; moving it to or from DiagnoseInfo's int id requires the caller to parse or format
	 * it.
	 */
	private String		id;
	private String		classification;		//临床分类
	private String		illName;			//疾病名称
	private String		doctorLevel;
	private String		doctorName;
	private String		doctorUid;
	private String		doctorDepart;
	private String		doctorHospital;
	/**
	 * Reached through getImagepath and setImagepath, whereas DiagnoseInfo exposes its imagepath as
	 * getImageUrl.
	 */
	private String		imagepath;
	private String		departImagepath;
	/**
	 * Plain text with no format check, matching the possibility string DiagnoseInfo holds.
	 */
	private String		possibility;
	private String		timelessArea;
	
	public String getClassification() {
		return classification;
	}
	public void setClassification(String classification) {
		this.classification = classification;
	}
	public String getDepartImagepath() {
		return departImagepath;
	}
	public void setDepartImagepath(String departImagepath) {
		this.departImagepath = departImagepath;
	}
	public String getDoctorDepart() {
		return doctorDepart;
	}
	public void setDoctorDepart(String doctorDepart) {
		this.doctorDepart = doctorDepart;
	}
	public String getDoctorHospital() {
		return doctorHospital;
	}
	public void setDoctorHospital(String doctorHospital) {
		this.doctorHospital = doctorHospital;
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
	public String getDoctorUid() {
		return doctorUid;
	}
	public void setDoctorUid(String doctorUid) {
		this.doctorUid = doctorUid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIllName() {
		return illName;
	}
	public void setIllName(String illName) {
		this.illName = illName;
	}
	public String getImagepath() {
		return imagepath;
	}
	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}
	public String getPossibility() {
		return possibility;
	}
	public void setPossibility(String possibility) {
		this.possibility = possibility;
	}
	public String getTimelessArea() {
		return timelessArea;
	}
	public void setTimelessArea(String timelessArea) {
		this.timelessArea = timelessArea;
	}
	
}

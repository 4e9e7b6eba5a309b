/*
 * Holds one consultation request as plain strings: who is asking, the kind of consultation and its
 * payment, who it is addressed to, and the request's status, timing, source and version. Every
 * field starts as an empty string. Each getter and setter reads or writes its own field directly,
 * with no checks or conversion. Parsing and validating the values is left to the code that reads
 * them.
 */
package com.rendatia.pathfinder.model.im.patient;

import java.io.Serializable;

public class SubmitConsultInfoModel implements Serializable {

	/**
	 * Fixed version tag for Java serialization. Changing it makes instances serialized under the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 寻医用户
	 */
	private String consulterName = "";//--寻医用户名称
	/**
	 * Birth date and age are stored separately as text. The class does not derive one from the
	 * other or keep them consistent.
	 */
	private String consulterBirthDate = "";//--寻医用户出生日期
	private String consulterAge = "";//--寻医用户年龄
	private String consulterSex = "";//--寻医用户性别
	private String consulterPhone = "";//--寻医用户联系电话
	private String consultIll = "";//--寻医病种
	/**
	 * 寻医状态信息
	 */
	private String askType = "";//--寻医类型(图文报告或视频通话)
	/**
	 * The payment flag and charges are strings, so any boolean or numeric meaning must be parsed
	 * by callers.
	 */
	private String isPayment = "";//--是否付款
	private String charges = "";//--已缴费用
	private String asktoType = "";//--寻医对象类型(单独医生或医生团队)
	/**
	 * Id and name are stored as given. Nothing here ties them to the value of asktoType.
	 */
	private String asktoRelationId = "";
	private String asktoRelationName = "";
	/**
	 * 寻医申请信息
	 */
	private String symptomsDescribed = "";//--疾病症状描述(现在的情况) 
	private String askStatus = "";//--寻医状态(未寻医、申请、受理和完成)
	private String answerStatus = "";//--应答状态(未开始、进行中、结束)
	/**
	 * Held as one string that callers split themselves; the class never parses it.
	 */
	private String images = "";//--图片空格分隔
	private String consultRealtionDate = "";//--咨询计划时间点
	/**
	 * Start and end times are independent strings, and no ordering between them is checked here.
	 */
	private String startConsultTime = "";//--开始时间
	private String endConsultTime = "";//--结束时间 
	private String infoSource = "";//--信息来源
	private String infoVersion = "";//--信息版本


	public String getConsulterName() {
		return consulterName;
	}
	/**
	 * Setters store whatever they receive, including null. The empty-string default holds only
	 * until a setter is called.
	 */
	public void setConsulterName(String consulterName) {
		this.consulterName = consulterName;
	}
	public String getConsulterBirthDate() {
		return consulterBirthDate;
	}
	public void setConsulterBirthDate(String consulterBirthDate) {
		this.consulterBirthDate = consulterBirthDate;
	}
	public String getConsulterAge() {
		return consulterAge;
	}
	public void setConsulterAge(String consulterAge) {
		this.consulterAge = consulterAge;
	}
	public String getConsulterSex() {
		return consulterSex;
	}
	public void setConsulterSex(String consulterSex) {
		this.consulterSex = consulterSex;
	}
	public String getConsulterPhone() {
		return consulterPhone;
	}
	public void setConsulterPhone(String consulterPhone) {
		this.consulterPhone = consulterPhone;
	}
	public String getConsultIll() {
		return consultIll;
	}
	public void setConsultIll(String consultIll) {
		this.consultIll = consultIll;
	}
	public String getAskType() {
		return askType;
	}
	public void setAskType(String askType) {
		this.askType = askType;
	}
	public String getIsPayment() {
		return isPayment;
	}
	public void setIsPayment(String isPayment) {
		this.isPayment = isPayment;
	}
	public String getCharges() {
		return charges;
	}
	public void setCharges(String charges) {
		this.charges = charges;
	}
	public String getAsktoType() {
		return asktoType;
	}
	public void setAsktoType(String asktoType) {
		this.asktoType = asktoType;
	}
	public String getAsktoRelationId() {
		return asktoRelationId;
	}
	public void setAsktoRelationId(String asktoRelationId) {
		this.asktoRelationId = asktoRelationId;
	}
	public String getAsktoRelationName() {
		return asktoRelationName;
	}
	public void setAsktoRelationName(String asktoRelationName) {
		this.asktoRelationName = asktoRelationName;
	}
	public String getSymptomsDescribed() {
		return symptomsDescribed;
	}
	public void setSymptomsDescribed(String symptomsDescribed) {
		this.symptomsDescribed = symptomsDescribed;
	}
	public String getAskStatus() {
		return askStatus;
	}
	public void setAskStatus(String askStatus) {
		this.askStatus = askStatus;
	}
	public String getAnswerStatus() {
		return answerStatus;
	}
	public void setAnswerStatus(String answerStatus) {
		this.answerStatus = answerStatus;
	}
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public String getConsultRealtionDate() {
		return consultRealtionDate;
	}
	public void setConsultRealtionDate(String consultRealtionDate) {
		this.consultRealtionDate = consultRealtionDate;
	}
	public String getStartConsultTime() {
		return startConsultTime;
	}
	public void setStartConsultTime(String startConsultTime) {
		this.startConsultTime = startConsultTime;
	}
	public String getEndConsultTime() {
		return endConsultTime;
	}
	public void setEndConsultTime(String endConsultTime) {
		this.endConsultTime = endConsultTime;
	}
	public String getInfoSource() {
		return infoSource;
	}
	public void setInfoSource(String infoSource) {
		this.infoSource = infoSource;
	}
	public String getInfoVersion() {
		return infoVersion;
	}
	public void setInfoVersion(String infoVersion) {
		this.infoVersion = infoVersion;
	}
	

}

/*
 * Holds one evaluation entry for a consultation: consulter details, charge mode, item type,
 * creation time, rating values and evaluation text, each through a plain getter and setter. It
 * implements Serializable with a fixed version id. All rating values are Strings here, unlike the
 * int ratings in ImPtAccountAskToListModel, and every String field starts as "", while createTime
 * starts null.
 */
package com.rendatia.pathfinder.model.im.patient;

import java.io.Serializable;

/**
 * 医生身份患者咨询评价列表 Model
 * 
 */
public class ImPtAssessListModel implements Serializable{
	
	/**
	 * Fixed version id checked during Java deserialization; a stream written with a different id
	 * is rejected with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	//评估信息
	private String assessInfo = "";
	//评估项目类型
	private String assessItemType = "";
	//收费方式
	private String charges = "";
	//问诊id
	private String consultId = "";
	//患者年龄
	private String consulterAge = "";
	//患者姓名
	private String consulterName = "";
	//患者性别
	private String consulterSex = "";
	//评价时间
	private CreateTimeChlid createTime;
	/**
	 * Text form of the evaluation time, set independently of createTime.
	 */
	private String createTimeStr = "";
	//创建UID
	private String createUid = "";
	//ID
	private String id = "";
	//咨询效果
	private String inquiryEffect = "";
	//是否匿名
	private String isAnonymous = "";
	//再生意愿
	private String regenerationRate = "";
	//相关项目ID
	private String relationItemId = "";
	//服务与态度
	private String serviceAndttitude = "";
	//病症描述
	private String symptomsDescribed = "";
	//综合评估
	private String synthesizeAssess = "";
	
	public String getAssessInfo() {
		return assessInfo;
	}
	public void setAssessInfo(String assessInfo) {
		this.assessInfo = assessInfo;
	}
	public String getAssessItemType() {
		return assessItemType;
	}
	public void setAssessItemType(String assessItemType) {
		this.assessItemType = assessItemType;
	}
	public String getCharges() {
		return charges;
	}
	public void setCharges(String charges) {
		this.charges = charges;
	}
	public String getConsultId() {
		return consultId;
	}
	public void setConsultId(String consultId) {
		this.consultId = consultId;
	}
	public String getConsulterAge() {
		return consulterAge;
	}
	public void setConsulterAge(String consulterAge) {
		this.consulterAge = consulterAge;
	}
	public String getConsulterName() {
		return consulterName;
	}
	public void setConsulterName(String consulterName) {
		this.consulterName = consulterName;
	}
	public String getConsulterSex() {
		return consulterSex;
	}
	public void setConsulterSex(String consulterSex) {
		this.consulterSex = consulterSex;
	}
	/**
	 * Java serialization of this object with a non-null createTime needs CreateTimeChlid to be
	 * Serializable as well.
	 */
	public CreateTimeChlid getCreateTime() {
		return createTime;
	}
	public void setCreateTime(CreateTimeChlid createTime) {
		this.createTime = createTime;
	}
	public String getCreateTimeStr() {
		return createTimeStr;
	}
	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}
	public String getCreateUid() {
		return createUid;
	}
	public void setCreateUid(String createUid) {
		this.createUid = createUid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Rating kept as text; a caller needing a number must parse it, and the initial "" does not
	 * parse as an integer.
	 */
	public String getInquiryEffect() {
		return inquiryEffect;
	}
	public void setInquiryEffect(String inquiryEffect) {
		this.inquiryEffect = inquiryEffect;
	}
	public String getIsAnonymous() {
		return isAnonymous;
	}
	public void setIsAnonymous(String isAnonymous) {
		this.isAnonymous = isAnonymous;
	}
	public String getRegenerationRate() {
		return regenerationRate;
	}
	public void setRegenerationRate(String regenerationRate) {
		this.regenerationRate = regenerationRate;
	}
	public String getRelationItemId() {
		return relationItemId;
	}
	public void setRelationItemId(String relationItemId) {
		this.relationItemId = relationItemId;
	}
	public String getServiceAndttitude() {
		return serviceAndttitude;
	}
	public void setServiceAndttitude(String serviceAndttitude) {
		this.serviceAndttitude = serviceAndttitude;
	}
	public String getSymptomsDescribed() {
		return symptomsDescribed;
	}
	public void setSymptomsDescribed(String symptomsDescribed) {
		this.symptomsDescribed = symptomsDescribed;
	}
	public String getSynthesizeAssess() {
		return synthesizeAssess;
	}
	public void setSynthesizeAssess(String synthesizeAssess) {
		this.synthesizeAssess = synthesizeAssess;
	}	
}

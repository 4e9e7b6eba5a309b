/*
 * Carries one entry of a question list: status, type and target of the question, charges,
 * collection data, consulter details, creation time, payment and collection flags, department,
 * rating values, anonymity and dialogue start and end times, each through a plain getter and
 * setter. Every String field except synthesizeAssess starts as "", so unset text reads as empty
 * rather than null. createTime and synthesizeAssess start null, and the three int fields start at
 * 0. Setters store what they are given without checks, so null can still be written.
 */
package com.rendatia.pathfinder.model.im.patient;

/**
 * 患者我的咨询（我的提问）列表 Model
 * 
 */
public class ImPtAccountAskToListModel {
	//回复状态
	private String answerStatus = "";
	//提问状态
	private String askStatus = "";
	//提问类型
	private String askType = "";
	//提问对象类型
	private String asktoType = "";
	//提问对象大类ID
	private String asktoRelationId = "";
	//提问对象大类名称
	private String asktoRelationName = "";
	//收费方式
	private String charges = "";
	//收藏数
	private String collectNums = "";
	//咨询相关疾病
	private String consultIll = "";
	//咨询相关日期
	private String consultRealtionDate = "";
	//评估信息
	private String assessInfo = "";
	//咨询者年龄
	private String consulterAge = "";
	//咨询者明细ID
	private String consulterDetailId = "";
	//咨询者电话
	private String consulterPhone = "";
	//咨询者姓名
	private String consulterName = "";
	//咨询者性别
	private String consulterSex = "";
	//创建时间
	private CreateTimeChlid createTime;
	/**
	 * Text form of the creation time, kept apart from createTime; setting one does not update the
	 * other.
	 */
	private String createTimeStr = "";
	//创建者UID
	private String createUid = "";
	//提问ID
	private String id = "";
	//是否已支付
	private String isPayment = "";
	//症状描述
	private String symptomsDescribed = "";
	//是否已收藏
	private String isCollect = "";
	//治疗科室
	private String deptart = "";
	//咨询效果
	private int inquiryEffect;
	//是否匿名
	private String isAnonymous = "";
	//再生意愿
	private int regenerationRate;
	//服务与态度
	private int serviceAndttitude;
	//综合评价
	private String synthesizeAssess;
	//对话开始时间
	private String startConsultTime = "";
	//对话结束时间
	private String endConsultTime = "";
	
	public String getAnswerStatus() {
		return answerStatus;
	}
	public void setAnswerStatus(String answerStatus) {
		this.answerStatus = answerStatus;
	}
	public String getAskStatus() {
		return askStatus;
	}
	public void setAskStatus(String askStatus) {
		this.askStatus = askStatus;
	}
	public String getAskType() {
		return askType;
	}
	public void setAskType(String askType) {
		this.askType = askType;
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
	public String getCharges() {
		return charges;
	}
	public void setCharges(String charges) {
		this.charges = charges;
	}
	public String getCollectNums() {
		return collectNums;
	}
	public void setCollectNums(String collectNums) {
		this.collectNums = collectNums;
	}
	public String getConsultIll() {
		return consultIll;
	}
	public void setConsultIll(String consultIll) {
		this.consultIll = consultIll;
	}
	public String getConsultRealtionDate() {
		return consultRealtionDate;
	}
	public void setConsultRealtionDate(String consultRealtionDate) {
		this.consultRealtionDate = consultRealtionDate;
	}
	public String getAssessInfo() {
		return assessInfo;
	}
	public void setAssessInfo(String assessInfo) {
		this.assessInfo = assessInfo;
	}
	public String getConsulterAge() {
		return consulterAge;
	}
	public void setConsulterAge(String consulterAge) {
		this.consulterAge = consulterAge;
	}
	public String getConsulterDetailId() {
		return consulterDetailId;
	}
	public void setConsulterDetailId(String consulterDetailId) {
		this.consulterDetailId = consulterDetailId;
	}
	public String getConsulterPhone() {
		return consulterPhone;
	}
	public void setConsulterPhone(String consulterPhone) {
		this.consulterPhone = consulterPhone;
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
	 * Returns null until setCreateTime is called, unlike the String fields that start empty.
	 */
	public CreateTimeChlid getCreateTime() {
		return createTime;
	}
	/**
	 * Stores the reference given; createTimeStr keeps its old value.
	 */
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
	public String getIsPayment() {
		return isPayment;
	}
	public void setIsPayment(String isPayment) {
		this.isPayment = isPayment;
	}
	public String getSymptomsDescribed() {
		return symptomsDescribed;
	}
	public void setSymptomsDescribed(String symptomsDescribed) {
		this.symptomsDescribed = symptomsDescribed;
	}
	public String getIsCollect() {
		return isCollect;
	}
	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
	public String getDeptart() {
		return deptart;
	}
	public void setDeptart(String deptart) {
		this.deptart = deptart;
	}
	/**
	 * Returns 0 when never set, since an int has no empty state; getRegenerationRate and
	 * getServiceAndttitude behave the same.
	 */
	public int getInquiryEffect() {
		return inquiryEffect;
	}
	/**
	 * Takes an int here, while ImPtAssessListModel keeps inquiryEffect, regenerationRate and
	 * serviceAndttitude as Strings, so values moved between the two need conversion.
	 */
	public void setInquiryEffect(int inquiryEffect) {
		this.inquiryEffect = inquiryEffect;
	}
	public String getIsAnonymous() {
		return isAnonymous;
	}
	public void setIsAnonymous(String isAnonymous) {
		this.isAnonymous = isAnonymous;
	}
	public int getRegenerationRate() {
		return regenerationRate;
	}
	public void setRegenerationRate(int regenerationRate) {
		this.regenerationRate = regenerationRate;
	}
	public int getServiceAndttitude() {
		return serviceAndttitude;
	}
	public void setServiceAndttitude(int serviceAndttitude) {
		this.serviceAndttitude = serviceAndttitude;
	}
	/**
	 * Returns null until set, because synthesizeAssess is the one String field with no initial
	 * value.
	 */
	public String getSynthesizeAssess() {
		return synthesizeAssess;
	}
	public void setSynthesizeAssess(String synthesizeAssess) {
		this.synthesizeAssess = synthesizeAssess;
	}

	/**
	 * Start and end times are plain strings; nothing here parses them or checks that the start
	 * comes before the end.
	 */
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
	
	
}

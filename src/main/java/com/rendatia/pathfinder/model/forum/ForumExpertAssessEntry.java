/*
 * Holds one assessment record linked to a consultation as nineteen private fields, each exposed by
 * a matching getter and setter with no checks, copying or derived values. Numeric fields are boxed
 * Long, so a value never set reads back as null rather than zero, and callers must check it before
 * unboxing. Setters store the references they receive, so a caller that keeps the createTime
 * object shares it with this entry.
 */
package com.rendatia.pathfinder.model.forum;

public class ForumExpertAssessEntry {

	private String askType;
	private String assessInfo;
	private String assessItemType;
	private Long charges;
	private Long consultId;
	private Long consulterAge;
	private String consulterName;
	private String consulterSex;
	/**
	 * Creation time is held twice, as this object and as createTimeStr; the setters never keep the
	 * two in step, so setting one leaves the other unchanged.
	 */
	private ForumExpertAssessSubEntry createTime;
	private String createTimeStr;
	private String createUid;
	private Long id;
	private Long inquiryEffect;
	/**
	 * Kept as a String rather than a boolean, and nothing here limits which strings it may hold.
	 */
	private String isAnonymous;
	private Long regenerationRate;
	/**
	 * A String, while consultId and id are Long, so comparing these ids needs a conversion first.
	 */
	private String relationItemId;
	private Long serviceAndttitude;
	private String symptomsDescribed;
	/**
	 * No range is enforced on this or any other Long field; negative values and null are stored as
	 * given.
	 */
	private Long synthesizeAssess;


	public String getAskType() {
		return askType;
	}

	public void setAskType(String askType) {
		this.askType = askType;
	}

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

	public String getIsAnonymous() {
		return isAnonymous;
	}

	public void setIsAnonymous(String isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	public String getRelationItemId() {
		return relationItemId;
	}

	public void setRelationItemId(String relationItemId) {
		this.relationItemId = relationItemId;
	}

	public String getSymptomsDescribed() {
		return symptomsDescribed;
	}

	public void setSymptomsDescribed(String symptomsDescribed) {
		this.symptomsDescribed = symptomsDescribed;
	}

	public Long getCharges() {
		return charges;
	}

	public void setCharges(Long charges) {
		this.charges = charges;
	}

	public Long getConsultId() {
		return consultId;
	}

	public void setConsultId(Long consultId) {
		this.consultId = consultId;
	}

	public Long getConsulterAge() {
		return consulterAge;
	}

	public void setConsulterAge(Long consulterAge) {
		this.consulterAge = consulterAge;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getInquiryEffect() {
		return inquiryEffect;
	}

	public void setInquiryEffect(Long inquiryEffect) {
		this.inquiryEffect = inquiryEffect;
	}

	public Long getRegenerationRate() {
		return regenerationRate;
	}

	public void setRegenerationRate(Long regenerationRate) {
		this.regenerationRate = regenerationRate;
	}

	public Long getServiceAndttitude() {
		return serviceAndttitude;
	}

	public void setServiceAndttitude(Long serviceAndttitude) {
		this.serviceAndttitude = serviceAndttitude;
	}

	public Long getSynthesizeAssess() {
		return synthesizeAssess;
	}

	public void setSynthesizeAssess(Long synthesizeAssess) {
		this.synthesizeAssess = synthesizeAssess;
	}

	public ForumExpertAssessSubEntry getCreateTime() {
		return createTime;
	}

	/**
	 * Stores the reference without copying, so later changes to the passed object show through
	 * getCreateTime.
	 */
	public void setCreateTime(ForumExpertAssessSubEntry createTime) {
		this.createTime = createTime;
	}

}

/*
 * Holds one doctor entry for a list: evaluation and contact counts, department, photo path,
 * consultation fees, introduction, collection state and count, rating values, title, uid, name and
 * whether image-text or phone consultation is open, each through a plain getter and setter. It
 * implements Serializable with a fixed version id. Most String fields start as "", but
 * regenerationRate, serviceAndttitude, synthesizeAssess and inquiryEffect start null, and
 * phoneCharges is an int starting at 0.
 */
package com.rendatia.pathfinder.model.im.patient;

import java.io.Serializable;

/**
 * 患者端主页医生列表数据 Model
 * 
 */
public class ImPtMainDoctorListModel implements Serializable{
	
	/**
	 * Fixed serialization version id; a stream written with a different id fails to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	//评价总数
	private String assessCount = "";
	//治疗科室
	private String deptart = "";
	//交流联系人总数
	private String exchangeCount = "";
	//头像
	private String imagepath = "";
	//图文问诊费用
	private String imagetextCharges = "";
	//简介
	private String introduction = "";
	//是否已收藏
	private String isCollect = "";
	//收藏数
	private String collectNum = "";
	//电话咨询费用
	private int phoneCharges;
	//再生意愿
	private String regenerationRate;
	//服务与态度
	private String serviceAndttitude;
	//综合评价
	private String synthesizeAssess;
	//医生职称
	private String title = "";
	//医生UID
	private String uid = "";
	//医生姓名
	private String uname = "";
	//是否开放图文咨询
	private String isImagetext = "";
	//是否开放电话咨询
	private String isPhone = "";
	//咨询效果
	private String inquiryEffect;
	
	public String getAssessCount() {
		return assessCount;
	}
	public void setAssessCount(String assessCount) {
		this.assessCount = assessCount;
	}
	public String getDeptart() {
		return deptart;
	}
	public void setDeptart(String deptart) {
		this.deptart = deptart;
	}
	public String getExchangeCount() {
		return exchangeCount;
	}
	public void setExchangeCount(String exchangeCount) {
		this.exchangeCount = exchangeCount;
	}
	public String getImagepath() {
		return imagepath;
	}
	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}
	public String getImagetextCharges() {
		return imagetextCharges;
	}
	public void setImagetextCharges(String imagetextCharges) {
		this.imagetextCharges = imagetextCharges;
	}
	/**
	 * Returns null, not "", until set, like the other three rating getters.
	 */
	public String getInquiryEffect() {
		return inquiryEffect;
	}
	public void setInquiryEffect(String inquiryEffect) {
		this.inquiryEffect = inquiryEffect;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getIsCollect() {
		return isCollect;
	}
	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
	public String getCollectNum() {
		return collectNum;
	}
	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}
	/**
	 * The phone fee is an int while getImagetextCharges returns a String, so the two fees need
	 * different handling when shown or compared together.
	 */
	public int getPhoneCharges() {
		return phoneCharges;
	}
	public void setPhoneCharges(int phoneCharges) {
		this.phoneCharges = phoneCharges;
	}
	/**
	 * Returns null until set; a caller treating it as text must allow for that.
	 */
	public String getRegenerationRate() {
		return regenerationRate;
	}
	public void setRegenerationRate(String regenerationRate) {
		this.regenerationRate = regenerationRate;
	}
	public String getServiceAndttitude() {
		return serviceAndttitude;
	}
	public void setServiceAndttitude(String serviceAndttitude) {
		this.serviceAndttitude = serviceAndttitude;
	}
	public String getSynthesizeAssess() {
		return synthesizeAssess;
	}
	public void setSynthesizeAssess(String synthesizeAssess) {
		this.synthesizeAssess = synthesizeAssess;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	/**
	 * Returns the flag exactly as set; no value is interpreted here.
	 */
	public String getIsImagetext() {
		return isImagetext;
	}
	public void setIsImagetext(String isImagetext) {
		this.isImagetext = isImagetext;
	}
	public String getIsPhone() {
		return isPhone;
	}
	public void setIsPhone(String isPhone) {
		this.isPhone = isPhone;
	}

}

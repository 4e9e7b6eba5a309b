/*
 * Serializable data holder for one timeline node, carrying text fields that start as empty
 * strings, two int counters, and four lists of sub-items and related templates that stay null
 * until set. None of the setters validate or convert anything. The only logic is isFinish, which
 * turns the string finish flag into a Boolean.
 */
package com.rendatia.pathfinder.model.timescale;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TimeItemListChild  implements Serializable {
	/**
	 * Fixed at 1L so Java serialization treats stored or passed instances as compatible; an
	 * incompatible field change needs a new value here.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Both counters default to 0 and are only stored here; no method in this class reads or checks
	 * them.
	 */
	private int currentStep;// 时间轴列表步骤
	private int sum;// 时间轴节点总数

	/**
	 * The string fields start as "" instead of null, so their getters return non-null unless a
	 * caller explicitly sets null.
	 */
	private String decription = "";// 时间轴节点描述
	/**
	 * Only isFinish interprets this value; the other flag fields (isMust, relAsk, relKnowledge,
	 * relTemplate) are never read as flags within this class.
	 */
	private String finish = "";// 时间轴节点完成情况，0：还未完成；1：已完成
	private String id = "";// 时间轴节点表的id
	private String isMust = "";// 0：非必须完成；1：必须完成项
	private String name = "";// 时间轴节点名称
	private String orderNo = "";// 时间轴节点排序
	private String relAsk = "";// 0：非相关联问诊；1：相关联问诊
	private String relKnowledge = "";// 0：非相关联资料，1：相关联资料
	private String relTemplate = "";// 0：非相关联模板，1：相关联模板
	private String templateId = "";// 模板id
	private String timeShaftId = "";// 时间轴id
	/**
	 * The list fields have no initializer, so their getters return null until a setter runs;
	 * callers must null-check before iterating. Getters hand back the stored list itself, so
	 * changes made through them change this object.
	 */
	private ArrayList<TimeSubItemListChild> timeSubItemList;
	private List<ExpertTemplateList> expertTemplateList;// 相关联的模板
	private List<ExpertTemplateList> askTemplateList;// 相关联的问诊
	private List<ExpertTemplateList> knowledgeTemplateList;// 相关联的资料
	

	public int getCurrentStep() {
		return currentStep;
	}

	public void setCurrentStep(int currentStep) {
		this.currentStep = currentStep;
	}

	public String getDecription() {
		return decription;
	}

	public void setDecription(String decription) {
		this.decription = decription;
	}

	public String getFinish() {
		return finish;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}
	/**
	 * Returns true only for exactly "1"; null, "", "0" or any other text gives false. For example,
	 * finish = "1" yields true and finish = "01" yields false.
	 */
	public Boolean isFinish() {
		if (getFinish() == null)
			return false;
		return "1".equals(getFinish()) ? true : false;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsMust() {
		return isMust;
	}

	public void setIsMust(String isMust) {
		this.isMust = isMust;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getRelAsk() {
		return relAsk;
	}

	public void setRelAsk(String relAsk) {
		this.relAsk = relAsk;
	}

	public String getRelKnowledge() {
		return relKnowledge;
	}

	public void setRelKnowledge(String relKnowledge) {
		this.relKnowledge = relKnowledge;
	}

	public String getRelTemplate() {
		return relTemplate;
	}

	public void setRelTemplate(String relTemplate) {
		this.relTemplate = relTemplate;
	}

	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getTimeShaftId() {
		return timeShaftId;
	}

	public void setTimeShaftId(String timeShaftId) {
		this.timeShaftId = timeShaftId;
	}

	public ArrayList<TimeSubItemListChild> getTimeSubItemList() {
		return timeSubItemList;
	}

	public void setTimeSubItemList(ArrayList<TimeSubItemListChild> timeSubItemList) {
		this.timeSubItemList = timeSubItemList;
	}

	public List<ExpertTemplateList> getExpertTemplateList() {
		return expertTemplateList;
	}

	public void setExpertTemplateList(List<ExpertTemplateList> expertTemplateList) {
		this.expertTemplateList = expertTemplateList;
	}

	public List<ExpertTemplateList> getAskTemplateList() {
		return askTemplateList;
	}

	public void setAskTemplateList(List<ExpertTemplateList> askTemplateList) {
		this.askTemplateList = askTemplateList;
	}

	public List<ExpertTemplateList> getKnowledgeTemplateList() {
		return knowledgeTemplateList;
	}

	public void setKnowledgeTemplateList(List<ExpertTemplateList> knowledgeTemplateList) {
		this.knowledgeTemplateList = knowledgeTemplateList;
	}

}

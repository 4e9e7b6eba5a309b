package com.rendatia.pathfinder.model.Expert;

import java.io.Serializable;

/**
 * 一条关注医生的动态: 医生 (doctorId, fullname, imagePath, department, title, isAttion, total) 与他的一个模板 (attention/getAttentionList).
 */
public class ExpertConcernModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String uuid;
	private String name;
	private String description;
	private String templateType;
	private String templateImagepath;
	private Integer useCount;
	private Integer collectCount;
	private String hasCollect;
	private String doctorId;
	private String fullname;
	private String imagePath;
	private String department;
	private String title;
	private String isAttion;
	private String total;
	private String createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public String getTemplateImagepath() {
		return templateImagepath;
	}

	public void setTemplateImagepath(String templateImagepath) {
		this.templateImagepath = templateImagepath;
	}

	public Integer getUseCount() {
		return useCount;
	}

	public void setUseCount(Integer useCount) {
		this.useCount = useCount;
	}

	public Integer getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(Integer collectCount) {
		this.collectCount = collectCount;
	}

	public String getHasCollect() {
		return hasCollect;
	}

	public void setHasCollect(String hasCollect) {
		this.hasCollect = hasCollect;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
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

	public String getIsAttion() {
		return isAttion;
	}

	public void setIsAttion(String isAttion) {
		this.isAttion = isAttion;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}

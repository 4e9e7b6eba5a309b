/*
 * Holds one followed doctor's activity in a single Serializable object. The doctor's fields are
 * declared here, and the template fields come from ExpertWorksModel. All doctor fields are strings
 * as the server sends them, including isAttion and total, so any number or flag must be parsed by
 * the reader.
 */
package com.rendatia.pathfinder.model.Expert;

/**
 * 一条关注医生的动态: 医生 (doctorId, fullname, imagePath, department, title, isAttion, total) 与他的一个模板 (attention/getAttentionList).
 */
public class ExpertConcernModel extends ExpertWorksModel {

	/**
	 * Fixed so that serialized instances passed between screens stay readable; changing it breaks
	 * reading them.
	 */
	private static final long serialVersionUID = 1L;

	private String doctorId;
	private String fullname;
	private String imagePath;
	private String department;
	private String title;
	private String isAttion;
	private String total;
	private String createTime;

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

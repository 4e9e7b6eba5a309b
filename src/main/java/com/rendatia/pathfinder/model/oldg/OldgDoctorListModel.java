/*
 * Carries one doctor entry of a list; it implements Serializable so it can be handed between
 * screens as a serialized extra. Every field starts as null until set.
 */
package com.rendatia.pathfinder.model.oldg;

import java.io.Serializable;

/**
 * A doctor of the online-consult doctor list (data.page of getDoctorInfoList); passed to the detail screen as OLDG_DOCTOR_INFO.
 */
public class OldgDoctorListModel implements Serializable {

	/**
	 * A fixed version id: adding or removing fields does not by itself make earlier serialized
	 * copies fail the version check.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * doctorId and userId are text, not numbers, so they are compared and passed on as strings.
	 */
	private String doctorId;
	private String userId;
	private String fullname;
	private String department;
	private String title;
	private String imagePath;

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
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

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

}

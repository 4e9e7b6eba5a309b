/*
 * A serializable pair of consultation start and end times, held as strings; both start non-null
 * and have no format check.
 */
package com.rendatia.pathfinder.model.oldg;

import java.io.Serializable;

public class OldgDoctorTimeModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String startConsultTime="";
	
	private String endConsultTime="";
	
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

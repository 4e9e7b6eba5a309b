package com.rendatia.pathfinder.model.encyclopedia;

import java.io.Serializable;

/** A department and the question keywords filed under it (AskDoctor/getKeywordsByDepart). */
public class Keywords implements Serializable {

	private static final long serialVersionUID = 1L;

	private String department;
	private String[] keywords;

	public String getDepartment() {
		return department;
	}

	public String[] getKeywords() {
		return keywords == null ? new String[0] : keywords;
	}
}

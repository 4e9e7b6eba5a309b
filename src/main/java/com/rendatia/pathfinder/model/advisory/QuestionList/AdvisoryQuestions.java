package com.rendatia.pathfinder.model.advisory.QuestionList;

import java.io.Serializable;

/**
 * A health question found for a department / keyword (its template id and name); sortLetters is
 * the section it is listed under.
 */
public class AdvisoryQuestions implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String sortLetters;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}

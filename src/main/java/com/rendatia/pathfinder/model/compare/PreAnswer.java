/*
 * Serializable pair holding a situation number and an answer, both as unvalidated Strings.
 */
package com.rendatia.pathfinder.model.compare;

import java.io.Serializable;

public class PreAnswer implements Serializable {

	/**
	 * Fixed at 1, so previously serialized pairs stay readable.
	 */
	private static final long serialVersionUID = 1L;

	private String situationNo;
	private String answer;

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getSituationNo() {
		return situationNo;
	}

	public void setSituationNo(String situationNo) {
		this.situationNo = situationNo;
	}

}

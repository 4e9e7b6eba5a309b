package cn.bh.test.diagnose.entity;

import java.io.Serializable;

/**
 * One symptom (or sign, history, cause, condition) of a disease as the server sends it: its
 * name, its text and its relevance code (vdd_sym_rel_high / middle / low / mustBe).
 */
public class SymptomInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private String relevance;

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

	public String getRelevance() {
		return relevance;
	}

	public void setRelevance(String relevance) {
		this.relevance = relevance;
	}
}

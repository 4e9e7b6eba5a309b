package com.rendatia.pathfinder.adapter;

/** An initial letter (key) and how many entries start with it (value). */
public class SelfExam {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

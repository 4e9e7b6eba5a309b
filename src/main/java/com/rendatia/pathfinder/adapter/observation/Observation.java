/*
 * Mutable bean with a getter and setter for each string field, each null until set.
 * ObservationAdapter reads sortLetters to place letter section headers and reads the three *_josn
 * fields to build each row's HTML.
 */
package com.rendatia.pathfinder.adapter.observation;

public class Observation {

	/**
	 * Only its first character, upper-cased, decides a row's group in ObservationAdapter; null
	 * means the row gets no header at all.
	 */
	private String sortLetters;
	private String suggest;
	/**
	 * Each *_josn field pairs with the plain field of the same stem, and ObservationAdapter
	 * renders only the *_josn one.
	 */
	private String suggest_josn;
	private String prohibition;
	private String prohibition_josn;
	private String attention;
	private String attention_josn;
	private String id;
	private String type;
	

	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	public String getSuggest_josn() {
		return suggest_josn;
	}
	public void setSuggest_josn(String suggest_josn) {
		this.suggest_josn = suggest_josn;
	}
	public String getProhibition_josn() {
		return prohibition_josn;
	}
	public void setProhibition_josn(String prohibition_josn) {
		this.prohibition_josn = prohibition_josn;
	}
	public String getAttention_josn() {
		return attention_josn;
	}
	public void setAttention_josn(String attention_josn) {
		this.attention_josn = attention_josn;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSuggest() {
		return suggest;
	}
	public void setSuggest(String suggest) {
		this.suggest = suggest;
	}
	public String getProhibition() {
		return prohibition;
	}
	public void setProhibition(String prohibition) {
		this.prohibition = prohibition;
	}
	public String getAttention() {
		return attention;
	}
	public void setAttention(String attention) {
		this.attention = attention;
	}

}

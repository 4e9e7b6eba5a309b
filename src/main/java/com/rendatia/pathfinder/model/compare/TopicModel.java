/*
 * Groups a list of TopicModelDetail entries under a single catalog string.
 */
package com.rendatia.pathfinder.model.compare;

import java.util.List;

public class TopicModel {
	private String catlog;
	private List<TopicModelDetail> list;
	
	public String getCatlog() {
		return catlog;
	}
	/**
	 * The parameter is named catalog but sets the field catlog; no this prefix is needed because
	 * the two names differ.
	 */
	public void setCatlog(String catalog) {
		catlog = catalog;
	}
	public List<TopicModelDetail> getList() {
		return list;
	}
	public void setList(List<TopicModelDetail> list) {
		this.list = list;
	}
}

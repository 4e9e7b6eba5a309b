/*
 * Holds one list row as a Serializable id, title and date, each of them null until set.
 */
package com.rendatia.pathfinder.model.UserCenter.DailyObserve.models;


/**
 * 列表中的一条记录（标题与日期）
 */
public class FragmentListDateData implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String title;
	/**
	 * date is a plain String; nothing here parses it or sorts by it.
	 */
	private String date;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}

/*
 * Persists one news item as an ORMLite row whose fields map to columns of the same names. id is
 * the primary key, so each id names at most one row; name and subname are ordinary, unindexed
 * string columns stored beside each item and filled only by their setters.
 */
package com.rendatia.pathfinder.model.eryuan;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 特色科室新闻 (HealthEducation/getTitle), 按科室 name/subname 缓存.
 */
@DatabaseTable(tableName = "bh_specialty_news_table")
public class SpecialtyNewsEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(columnName = "id", id = true)
	private long id;
	@DatabaseField(columnName = "title")
	private String title;
	/**
	 * createTime is stored as text exactly as set, so ordering rows by this column sorts by
	 * string, not by date.
	 */
	@DatabaseField(columnName = "createTime")
	private String createTime;
	@DatabaseField(columnName = "imagepath")
	private String imagepath;
	@DatabaseField(columnName = "name")
	private String name;
	@DatabaseField(columnName = "subname")
	private String subname;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubname() {
		return subname;
	}

	public void setSubname(String subname) {
		this.subname = subname;
	}
}

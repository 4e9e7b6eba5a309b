/*
 * Maps a knowledge article to target_woman_detail_table for offline reading, with fields accessed
 * directly by ORMLite.
 */
package com.rendatia.pathfinder.model.target;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A knowledge article, kept for offline reading.
 */
@DatabaseTable(tableName = "target_woman_detail_table")
public class TargetWomanDetailEntity {

	/**
	 * Not marked id or generatedId, so it is an ordinary column: nothing in the mapping keeps two
	 * rows from holding the same article id.
	 */
	@DatabaseField(columnName = "id")
	private int id;
	@DatabaseField(columnName = "title")
	private String title;
	@DatabaseField(columnName = "content")
	private String content;
	@DatabaseField(columnName = "image_path")
	private String imagePath;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}

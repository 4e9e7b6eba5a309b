package com.rendatia.pathfinder.model.news.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The text of a news article, cached by NewsOperator by id.
 */
@DatabaseTable(tableName = "news_content")
public class NewsContent {

	@DatabaseField(id = true)
	private Long id;
	@DatabaseField
	private String content;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}

/*
 * Maps one group of a check table to target_check_list_table; ORMLite reads and writes the fields
 * directly, since no useGetSet is given.
 */
package com.rendatia.pathfinder.model.target;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.List;

/**
 * One group of a stored check table (its items live in the Items table under the same name).
 */
@DatabaseTable(tableName = "target_check_list_table")
public class CheckList {

	/**
	 * Key given by the caller; as a primitive it is 0 until set.
	 */
	@DatabaseField(columnName = "id", id = true)
	private long id;
	@DatabaseField(columnName = "title")
	private String title;
	@DatabaseField(columnName = "name")
	private String name;
	/**
	 * Not a column: null after a row is read until setItemSet fills it.
	 */
	private List<Items> itemSet;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Items> getItemSet() {
		return itemSet;
	}

	public void setItemSet(List<Items> itemSet) {
		this.itemSet = itemSet;
	}
}

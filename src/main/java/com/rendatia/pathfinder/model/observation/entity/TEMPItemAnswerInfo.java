/*
 * Maps one answer value of an observation item to a row of bh_item_answer through ORMLite, linked
 * to its item by itemId. Because useGetSet = true is set on every field, ORMLite reads and writes
 * each column through the getter and setter rather than the field itself.
 */
package com.rendatia.pathfinder.model.observation.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 观察项目的答案（取值）
 */
@DatabaseTable(tableName = "bh_item_answer")
public class TEMPItemAnswerInfo implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id = true makes this the table key supplied by the caller, not generated by the database, so
	 * two rows with the same id cannot both be stored.
	 */
	@DatabaseField(columnName = "id", useGetSet = true, id = true)
	private Long id;
	@DatabaseField(columnName = "item_id", useGetSet = true)
	private Long itemId;
	@DatabaseField(columnName = "value", useGetSet = true)
	private String value;
	@DatabaseField(columnName = "answer_no", useGetSet = true)
	private String answerNo;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getAnswerNo() {
		return answerNo;
	}

	public void setAnswerNo(String answerNo) {
		this.answerNo = answerNo;
	}
}

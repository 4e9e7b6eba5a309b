/*
 * Holds one answered item of the health-record questionnaire as three Serializable Strings.
 */
package com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity;


/**
 * 健康档案问卷的一项（项目名、所属项目、取值）
 */
public class DailyObserveItemModel implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String itemName;
	private String theirItem;
	/**
	 * The value is kept as text whatever the item's kind, so a number is stored as its digits.
	 */
	private String itemValue;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getTheirItem() {
		return theirItem;
	}

	public void setTheirItem(String theirItem) {
		this.theirItem = theirItem;
	}

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}
}

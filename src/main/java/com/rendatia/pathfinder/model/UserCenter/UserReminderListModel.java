/*
 * A read-only holder of one reminder of a day, filled by Gson through its fields. Every key absent
 * from the JSON leaves its field null, apart from the primitive boolean.
 */
package com.rendatia.pathfinder.model.UserCenter;


/**
 * One reminder of a day, as healthReminder/getReminder lists them (read with Gson).
 */
public class UserReminderListModel {

	/**
	 * Gson also reads a JSON number into these String fields as its text; for example, 12 becomes
	 * "12".
	 */
	private String id;
	private String itemId;
	private String itemName;
	private String templateType;
	private String time;
	private String cycle;
	private String alarm;
	/**
	 * A primitive boolean: when the JSON has no hasFinish key it stays false, so a missing flag
	 * reads as not finished.
	 */
	private boolean hasFinish;
	private String advice;
	private String range;
	private String selectItem;
	private String value1;
	private String recordTime;
	private String languageDescription;
	private String unit;
	private String comment;

	public String getId() {
		return id;
	}

	public String getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public String getTemplateType() {
		return templateType;
	}

	public String getTime() {
		return time;
	}

	public String getCycle() {
		return cycle;
	}

	public String getAlarm() {
		return alarm;
	}

	/**
	 * Named getHasFinish rather than isHasFinish; Gson does not use it and reads the field
	 * directly.
	 */
	public boolean getHasFinish() {
		return hasFinish;
	}

	public String getAdvice() {
		return advice;
	}

	public String getRange() {
		return range;
	}

	public String getSelectItem() {
		return selectItem;
	}

	public String getValue1() {
		return value1;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public String getLanguageDescription() {
		return languageDescription;
	}

	public String getUnit() {
		return unit;
	}

	public String getComment() {
		return comment;
	}

}

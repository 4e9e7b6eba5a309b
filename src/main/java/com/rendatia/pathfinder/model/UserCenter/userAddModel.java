package com.rendatia.pathfinder.model.UserCenter;


/**
 * The value recorded for a reminder on a day (healthReminder/getReminderRecord).
 */
public class userAddModel {

	private Integer reminderId;
	private String value1;
	private String value2;

	public Integer getReminderId() {
		return reminderId;
	}

	public String getValue1() {
		return value1;
	}

	public String getValue2() {
		return value2;
	}

}

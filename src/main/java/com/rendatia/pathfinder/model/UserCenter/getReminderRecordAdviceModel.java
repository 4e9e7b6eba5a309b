package com.rendatia.pathfinder.model.UserCenter;


/**
 * The expert's advice for a recorded value (healthReminder/getReminderRecordAdvice).
 */
public class getReminderRecordAdviceModel {

	private String questionContent;

	public String getQuestionContent() {
		return questionContent;
	}

}

package com.rendatia.pathfinder.model.UserCenter;

import java.util.List;

/**
 * The result of a submitted template (healthReminder/submitResult): suggested items and advice texts.
 */
public class TemplateResultModel {

	private List<TemplateResultItemModel> item;
	private List<String> advice;

	public List<TemplateResultItemModel> getItem() {
		return item;
	}

	public List<String> getAdvice() {
		return advice;
	}

}

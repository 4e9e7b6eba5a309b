/*
 * A read-only holder of one reminder's settings. Gson sets the fields by reflection, so no setters
 * are needed, and any key absent from the JSON leaves its field null.
 */
package com.rendatia.pathfinder.model.UserCenter;


/**
 * A reminder's settings, as healthReminder/getReminderConfig answers (read with Gson).
 */
public class UserReminderDetail {

	private Integer id;
	private String advice;
	/**
	 * limitTimes and range arrive as Strings, so any numeric use of them needs parsing first.
	 */
	private String limitTimes;
	private String limitTimesUnit;
	private String range;
	private String indexName;
	private String unit;
	private String languageDescription;

	public Integer getId() {
		return id;
	}

	public String getAdvice() {
		return advice;
	}

	public String getLimitTimes() {
		return limitTimes;
	}

	public String getLimitTimesUnit() {
		return limitTimesUnit;
	}

	public String getRange() {
		return range;
	}

	public String getIndexName() {
		return indexName;
	}

	public String getUnit() {
		return unit;
	}

	public String getLanguageDescription() {
		return languageDescription;
	}

}

package com.rendatia.pathfinder.model.UserCenter;


/**
 * A suggested reminder item of a template result; existItem "true" when the user already has it.
 */
public class TemplateResultItemModel {

	private String id;
	private String name;
	private String functionType;
	private String existItem;
	private String cycle;
	private String limitTimes;
	private String limitTimesUnit;
	private String time;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFunctionType() {
		return functionType;
	}

	public String getExistItem() {
		return existItem;
	}

	public String getCycle() {
		return cycle;
	}

	public String getLimitTimes() {
		return limitTimes;
	}

	public String getLimitTimesUnit() {
		return limitTimesUnit;
	}

	public String getTime() {
		return time;
	}

}

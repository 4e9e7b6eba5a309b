/*
 * Mutable holder for one chart point: a date string with an array of Double values, plus a second,
 * separately stored date string and blood pressure high, low and BMI readings kept as text. Each
 * getter returns its field as is and each setter replaces it, with no parsing or checks.
 */
package com.rendatia.pathfinder.model.diabetes;

public class DbtChartEntry {
	private String recordDate;
	private Double[] values;
	/**
	 * Stored apart from recordDate; setting one never changes the other.
	 */
	private String record_date;
	private String bloodpressure_high;
	private String bloodpressure_low;
	private String bmi;

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public Double[] getValues() {
		return values;
	}

	/**
	 * Keeps the caller's array reference, so later writes to that array show through getValues.
	 */
	public void setValues(Double[] values) {
		this.values = values;
	}

	public String getRecord_date() {
		return record_date;
	}

	public void setRecord_date(String record_date) {
		this.record_date = record_date;
	}

	public String getBloodpressure_high() {
		return bloodpressure_high;
	}

	public void setBloodpressure_high(String bloodpressure_high) {
		this.bloodpressure_high = bloodpressure_high;
	}

	public String getBloodpressure_low() {
		return bloodpressure_low;
	}

	public void setBloodpressure_low(String bloodpressure_low) {
		this.bloodpressure_low = bloodpressure_low;
	}

	public String getBmi() {
		return bmi;
	}

	public void setBmi(String bmi) {
		this.bmi = bmi;
	}

}

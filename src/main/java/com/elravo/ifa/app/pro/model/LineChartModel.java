/*
 * One point of a line chart: a date, a value and an income figure, each held as text.
 */
package com.elravo.ifa.app.pro.model;

public class LineChartModel {
	
	
	private String millionCopiesOfIncome;
	
	/**
	 * Neither dateTime nor value is parsed here, so no format is enforced.
	 */
	private String dateTime;
	
	private String value;

	public String getDateTime() {
		return dateTime;
	}

	public String getMillionCopiesOfIncome() {
		return millionCopiesOfIncome;
	}

	public String getValue() {
		return value;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setMillionCopiesOfIncome(String millionCopiesOfIncome) {
		this.millionCopiesOfIncome = millionCopiesOfIncome;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	
	
	

}

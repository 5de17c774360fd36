/*
 * One chart day; its public fields are also exposed through getters.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 工作室柱状图的一天
 */
public class ChartModel {
	/** 当日投资额 */
	public int total;
	/** 日期 */
	public String dateTime;

	public int getTotal() {
		return total;
	}

	public String getDateTime() {
		return dateTime;
	}
}

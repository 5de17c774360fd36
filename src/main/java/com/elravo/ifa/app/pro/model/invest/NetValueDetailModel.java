/*
 * One day's net values, kept as the strings the server formats.
 */
package com.elravo.ifa.app.pro.model.invest;

/**
 * 一天的净值
 */
public class NetValueDetailModel {
	public String date;
	/**单位净值*/
	public String unitValue;
	/**累计净值*/
	public String accValue;
}

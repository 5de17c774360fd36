/*
 * One batch row whose profit and detail fields stay unparsed JSON text.
 */
package com.elravo.ifa.app.pro.model.invest;

/**
 * 批次的一条
 */
public class BatchListModel {
	public String batchId;
	public String name;
	/**收益, json对象: name, value, style (positive/negative)*/
	public String profit;
	/**批次属性, json数组: name, value*/
	public String detail;
}

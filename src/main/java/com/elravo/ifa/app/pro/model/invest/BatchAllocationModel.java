/*
 * Two public strings: what the step was and when it happened.
 */
package com.elravo.ifa.app.pro.model.invest;

/**
 * 批次分配进度的一步
 */
public class BatchAllocationModel {
	/**事项*/
	public String action;
	public String date;
}

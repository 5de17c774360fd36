/*
 * One contract row: display name, time text and document address.
 */
package com.elravo.ifa.app.pro.model.invest;

/**
 * 合同的一条
 */
public class ContractModel {
	public String name;
	public String time;
	/**PDF地址*/
	public String url;
}

/*
 * Holds one shared query parameter, the invoice type, stored as text such as "1" or "2".
 */
package com.elravo.ifa.app.pro.model;

/**
 * 公用查询参数
 * @ClassName: CheckModel 
 */
public class CheckModel {
	/**发票类型：  1.在线发票；2.线下发票**/
	public String invoiceType;

	public String getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}
}

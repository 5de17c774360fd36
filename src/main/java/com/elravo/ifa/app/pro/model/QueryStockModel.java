/*
 * A count and message category pair, both public strings.
 */
package com.elravo.ifa.app.pro.model;

public class QueryStockModel {
	
	/**
	 * Held as text; it is not a number until parsed, and is null until set.
	 */
	public  String cnt;
	
	public  String msg_category;

	
	public String getCnt() {
		return cnt;
	}

	
	public String getMsg_category() {
		return msg_category;
	}

	
	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

	
	public void setMsg_category(String msg_category) {
		this.msg_category = msg_category;
	}
	
	

}

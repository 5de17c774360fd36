/*
 * A mail title paired with list, which stays unparsed text; no method splits it into entries.
 */
package com.elravo.ifa.app.pro.model;

public class ProductInfofileModel {
	
	private String mail_title;
	
	private String list;
	
	

	public String getList() {
		return list;
	}

	public String getMail_title() {
		return mail_title;
	}

	public void setList(String list) {
		this.list = list;
	}

	public void setMail_title(String mail_title) {
		this.mail_title = mail_title;
	}

}

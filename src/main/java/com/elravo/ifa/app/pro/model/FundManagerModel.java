/*
 * Read-only holder: title is the label, val the displayed value and url the page to open.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 基金经理: 标题、姓名和介绍页地址
 */
public class FundManagerModel {

	private String title;

	private String val;

	private String url;

	public String getTitle() {
		return title;
	}

	public String getVal() {
		return val;
	}

	public String getUrl() {
		return url;
	}
}

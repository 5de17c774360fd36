/*
 * Read-only holder of the banner's text and the url that a tap opens.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 小黄条: 产品页和预约页顶部的一行提示, 点击打开url
 */
public class YellowModel {

	private String title;

	private String url;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}

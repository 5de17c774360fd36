/*
 * Link share data; sendToSession copies url, title and description into the message.
 */
package com.elravo.ifa.app.pro.weixin;

public class WXShareImgUrlBean extends WXShareBaseBean {

	public String title;

	public String description;

	public String url;

	/**
	 * Marks this bean as a link share.
	 */
	public WXShareImgUrlBean() {
		this.shareType = 3;
	}
}

/*
 * Text share payload that sets type 1 and carries the content string.
 */
package com.elravo.ifa.app.pro.weixin;

public class WXShareTextBean extends WXShareBaseBean {

	public String content;

	public WXShareTextBean() {
		this.shareType = 1;
	}
}

/*
 * Image share payload that sets type 2 and carries a file path.
 */
package com.elravo.ifa.app.pro.weixin;

public class WXShareImgBean extends WXShareBaseBean {
	public String filePath = "";

	public WXShareImgBean() {
		this.shareType = 2;
	}
}

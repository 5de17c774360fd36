/*
 * Common share payload with a type code defaulting to 3 and a friends flag.
 */
package com.elravo.ifa.app.pro.weixin;

public class WXShareBaseBean {
	/**
	 * 1表示文字,2表示图片,3表示连接
	 */
	public int shareType = 3;

	public boolean isFriends = false;
}

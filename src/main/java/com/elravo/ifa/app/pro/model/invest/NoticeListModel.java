/*
 * One notice row; every field is display text, isDown included, so it is compared as a string.
 */
package com.elravo.ifa.app.pro.model.invest;

/**
 * 公告的一条
 */
public class NoticeListModel {
	public String title;
	/**公告类型名称*/
	public String typeName;
	public String date;
	/**文件或网页地址*/
	public String url;
	/**1: 下载PDF后打开, 其余: 网页中打开*/
	public String isDown;
}

/*
 * Read-only holder; color needs a leading # before Color.parseColor accepts it, so ee6666 becomes
 * #ee6666.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 收益走势图中间栏的一项: 标题、数值和数值的颜色 (不带#的十六进制, 如 ee6666)
 */
public class MidBarModel {

	private String title;

	private String val;

	private String color;

	public String getTitle() {
		return title;
	}

	public String getVal() {
		return val;
	}

	public String getColor() {
		return color;
	}
}

/*
 * Name/value row; getRichText turns a null value into empty text, so Html.fromHtml always gets a
 * string.
 */
package com.elravo.ifa.app.pro.model.invest;

import android.text.Html;

/**
 * 项目属性: 名称与值, 值可带html标记 (如 font color)
 */
public class ProjectAttribute {
	public String name;
	public String value;

	/**
	 * 值按html显示
	 */
	public CharSequence getRichText() {
		return Html.fromHtml(value == null ? "" : value);
	}
}

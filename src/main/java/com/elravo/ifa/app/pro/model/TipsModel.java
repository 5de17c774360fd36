/*
 * Holds nothing but the tip text as one public string.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 提示信息 (fa.tips)
 */
public class TipsModel {
	public String content;
}

/*
 * Read-only holder of three raw JSON strings, each parsed on its own into a
 * ProductDetailTopDataModel before use.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 产品详情顶部收益展示 (top_area.top_list): 三项各是一个 ProductDetailTopDataModel 的json串
 */
public class TopListModel {

	private String first;

	private String second;

	private String third;

	public String getFirst() {
		return first;
	}

	public String getSecond() {
		return second;
	}

	public String getThird() {
		return third;
	}
}

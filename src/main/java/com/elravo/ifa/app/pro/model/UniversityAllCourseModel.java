/*
 * Read-only category block; article stays unparsed JSON text, so a second parse yields that
 * category's course list.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 首页一个目录下的最新课程 (fa.course_ware_index); article 为该目录课程列表的json串
 */
public class UniversityAllCourseModel {
	private String categoryId;
	private String categoryName;
	private String article;

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getArticle() {
		return article;
	}
}

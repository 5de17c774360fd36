/*
 * Category holder in which id and name have setters, so an entry can also be built in code, while
 * imgUrl has only a getter.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 课程目录 (fa.course_ware_category)
 */
public class CourseCategoryModel {
	private String categoryId;
	private String categoryName;
	private String imgUrl;

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}

/*
 * Serializable pair of strings, so the all-products id is the text "0", not a number.
 */
package com.elravo.ifa.app.pro.model;

import java.io.Serializable;

/**
 * 产品类别 (product.get_product_category_list), categoryId 为 0 时表示全部
 */
public class ProductCategoryModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public String categoryId;
	public String categoryName;
}

/*
 * Public-field ad entry; imageUrl is the only field that also has a getter.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 广告 (common.ad_list)
 */
public class ADModel {
	public String title;
	public String imageUrl;
	public String linkUrl;

	public String getImageUrl() {
		return imageUrl;
	}
}

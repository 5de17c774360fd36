/*
 * Mutable key/url pair; the setters let a line's two parts be filled one after the other.
 */
package com.elravo.ifa.app.pro.model;

/**
 * One "key|url" line of the H5 address list that FileService reads.
 */
public class H5URLModel {

	private String key;

	private String url;

	public String getKey() {
		return key;
	}

	public String getUrl() {
		return url;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

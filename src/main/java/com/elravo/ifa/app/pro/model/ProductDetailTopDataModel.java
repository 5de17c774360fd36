/*
 * One data cell in a product detail header: a title with its value, a description title with its
 * value, a tail and a url, all independent strings.
 */
package com.elravo.ifa.app.pro.model;

public class ProductDetailTopDataModel {
	
	private String title;
	
	private String val;
	
	private String desc_title;
	
	private String desc_val;
	
	/**
	 * Stored apart from val; nothing joins tail to it.
	 */
	private String tail;
	
	
	
	/**
	 * Not checked as a link.
	 */
	private String url;



	public String getDesc_title() {
		return desc_title;
	}

	public String getDesc_val() {
		return desc_val;
	}

	public String getTail() {
		return tail;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getVal() {
		return val;
	}

	public void setDesc_title(String desc_title) {
		this.desc_title = desc_title;
	}

	public void setDesc_val(String desc_val) {
		this.desc_val = desc_val;
	}

	public void setTail(String tail) {
		this.tail = tail;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVal(String val) {
		this.val = val;
	}
	
	
	
	
	

}

/*
 * A left and right title-value pair shown together; the fields are public, so callers can write
 * them directly or through the setters with the same effect.
 */
package com.elravo.ifa.app.pro.model;

public class ProductBotListModel {
	
	/**
	 * No check ties a title to its value; either may be null alone.
	 */
	public String left_title;
	
	public String left_val;

	public String right_title;
	
	public String right_val;
	
	public String getLeft_title() {
		return left_title;
	}
	public String getLeft_val() {
		return left_val;
	}
	public String getRight_title() {
		return right_title;
	}
	public String getRight_val() {
		return right_val;
	}
	public void setLeft_title(String left_title) {
		this.left_title = left_title;
	}
	public void setLeft_val(String left_val) {
		this.left_val = left_val;
	}
	public void setRight_title(String right_title) {
		this.right_title = right_title;
	}
	public void setRight_val(String right_val) {
		this.right_val = right_val;
	}
	
	

}

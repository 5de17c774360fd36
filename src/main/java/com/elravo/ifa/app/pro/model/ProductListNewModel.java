/*
 * One row of a product list as plain strings: ids, a list name, status, an is_supper_booking value
 * and numbered display slots. Each accessor only reads or writes its own field, and nothing is
 * parsed or checked.
 */
package com.elravo.ifa.app.pro.model;

public class ProductListNewModel {
	
	/**
	 * An id held as text; it is never converted to a number here.
	 */
	private String company_financial_id;
	
	/**
	 * four_one and four_two are separate values; neither is derived from the other.
	 */
	private String four_one;
	
	private String four_two;
	
	/**
	 * A String, not a boolean, so any text or null is accepted.
	 */
	private String is_supper_booking;
	
	private String product_id;
	
	private String product_list_name;
	
	/**
	 * Status is free text; no set of allowed values is enforced.
	 */
	private String product_status;
	
	/**
	 * The six sec_ fields are declared alphabetically, not in numeric order, so sec_five comes
	 * before sec_one.
	 */
	private String sec_five;
	
	private String sec_four;
	
	private String sec_one;
	
	private String sec_six;
	
	private String sec_three;
	
	private String sec_two;
	
	/**
	 * tree_one and tree_two are independent; setting one leaves the other as it was.
	 */
	private String tree_one;
	
	private String tree_two;

	/**
	 * Accessors follow the same alphabetical order as the fields.
	 */
	public String getCompany_financial_id() {
		return company_financial_id;
	}

	public String getFour_one() {
		return four_one;
	}

	public String getFour_two() {
		return four_two;
	}

	public String getIs_supper_booking() {
		return is_supper_booking;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getProduct_list_name() {
		return product_list_name;
	}

	public String getProduct_status() {
		return product_status;
	}

	public String getSec_five() {
		return sec_five;
	}

	public String getSec_four() {
		return sec_four;
	}

	public String getSec_one() {
		return sec_one;
	}

	public String getSec_six() {
		return sec_six;
	}

	public String getSec_three() {
		return sec_three;
	}

	public String getSec_two() {
		return sec_two;
	}

	public String getTree_one() {
		return tree_one;
	}

	public String getTree_two() {
		return tree_two;
	}

	public void setCompany_financial_id(String company_financial_id) {
		this.company_financial_id = company_financial_id;
	}

	public void setFour_one(String four_one) {
		this.four_one = four_one;
	}

	public void setFour_two(String four_two) {
		this.four_two = four_two;
	}

	public void setIs_supper_booking(String is_supper_booking) {
		this.is_supper_booking = is_supper_booking;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setProduct_list_name(String product_list_name) {
		this.product_list_name = product_list_name;
	}

	public void setProduct_status(String product_status) {
		this.product_status = product_status;
	}

	public void setSec_five(String sec_five) {
		this.sec_five = sec_five;
	}

	public void setSec_four(String sec_four) {
		this.sec_four = sec_four;
	}

	public void setSec_one(String sec_one) {
		this.sec_one = sec_one;
	}

	public void setSec_six(String sec_six) {
		this.sec_six = sec_six;
	}

	public void setSec_three(String sec_three) {
		this.sec_three = sec_three;
	}

	public void setSec_two(String sec_two) {
		this.sec_two = sec_two;
	}

	public void setTree_one(String tree_one) {
		this.tree_one = tree_one;
	}

	public void setTree_two(String tree_two) {
		this.tree_two = tree_two;
	}
	
	

}

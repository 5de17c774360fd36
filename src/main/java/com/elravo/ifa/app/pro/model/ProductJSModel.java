/*
 * Flat set of display strings for one product, keyed by product id and category, with fields named
 * by position; each accessor only reads or writes its own field, and none parses its text.
 */
package com.elravo.ifa.app.pro.model;

public class ProductJSModel {
	
	private String product_category;
	
	/**
	 * Stored as text, so ids keep their exact form.
	 */
	private String product_id;
	
	
	private String four_one;
	
	/**
	 * Text rather than a boolean; any value, including null, is accepted.
	 */
	private String is_supper;
	
	
	private String one_one;
	
	private String one_two;
	
	
	/**
	 * The second_one group has the most parts: a value, two sub-values, a color and an up marker,
	 * all text.
	 */
	private String second_one;
	
	private String second_one_one;
	
	private String second_one_two;
	
	/**
	 * The color is kept as text and not checked against any format.
	 */
	private String second_one_color;
	
	/**
	 * Held as a String, not a boolean, so any text is accepted.
	 */
	private String second_one_is_up;
	
	
	/**
	 * Set independently of four_one; no field is derived from another.
	 */
	private String three_one;

	public String getFour_one() {
		return four_one;
	}

	public String getIs_supper() {
		return is_supper;
	}

	public String getOne_one() {
		return one_one;
	}

	public String getOne_two() {
		return one_two;
	}

	public String getProduct_category() {
		return product_category;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getSecond_one() {
		return second_one;
	}

	public String getSecond_one_color() {
		return second_one_color;
	}

	public String getSecond_one_is_up() {
		return second_one_is_up;
	}

	public String getSecond_one_one() {
		return second_one_one;
	}

	public String getSecond_one_two() {
		return second_one_two;
	}

	public String getThree_one() {
		return three_one;
	}

	public void setFour_one(String four_one) {
		this.four_one = four_one;
	}

	public void setIs_supper(String is_supper) {
		this.is_supper = is_supper;
	}

	public void setOne_one(String one_one) {
		this.one_one = one_one;
	}

	public void setOne_two(String one_two) {
		this.one_two = one_two;
	}

	public void setProduct_category(String product_category) {
		this.product_category = product_category;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setSecond_one(String second_one) {
		this.second_one = second_one;
	}

	public void setSecond_one_color(String second_one_color) {
		this.second_one_color = second_one_color;
	}

	public void setSecond_one_is_up(String second_one_is_up) {
		this.second_one_is_up = second_one_is_up;
	}

	public void setSecond_one_one(String second_one_one) {
		this.second_one_one = second_one_one;
	}

	public void setSecond_one_two(String second_one_two) {
		this.second_one_two = second_one_two;
	}

	public void setThree_one(String three_one) {
		this.three_one = three_one;
	}

}

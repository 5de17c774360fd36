/*
 * Holds one row of the product list: name, category, return rate, term, amounts, sale times,
 * server time, booking and status flags, share link and commission. All fields are public and have
 * accessors. Every field is a String from the server except is_show and is_start, which are
 * primitive booleans that stay false until set.
 */
package com.elravo.ifa.app.pro.model;

public class ProductListModel {
	/**
	 * String fields have no initializers, so they stay null when absent.
	 */
	public String product_id;
	public String product_list_name;
	public String product_category;
	public String product_category_tag;
	public String custom_benefit_rate;
	public String custom_benefit_rate_tail;
	public String life_time;
	public String life_time_tail;
	// 产品额度
	public String amount;
	public String amount_tail;

	/**
	 * remain_amount and has_percent are kept as separate texts; nothing here derives one from the
	 * other or from amount.
	 */
	public String remain_amount;

	public String has_percent;

	/**
	 * start_time, end_time and now_time are strings. Comparing them needs parsing, because text
	 * order equals time order only for values in one fixed-width format.
	 */
	public String start_time;

	public String end_time;
	
	// 服务器当前时间
	public String now_time;
	//是否在预约期
	public String is_book;
	// 产品状态
	public String product_status;
	
	//是否显示预约
	public boolean is_show = false;
	//是否开始预约
	public boolean is_start = false;
	
	/**分享链接 SHARE_URL**/
	public String share_url;
	
	/**产品显示佣金百分比**/
	public String commission_rate;
	/** 百分比单位：，以后更换单位**/
	public String commission_rate_tail;
	
	/**0--关闭, 1--开启**/
	public String reservation_flag;
	
	/**
	 * Getters and setters here only store and return; none validates, trims or copies.
	 */
	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_list_name() {
		return product_list_name;
	}

	public void setProduct_list_name(String product_list_name) {
		this.product_list_name = product_list_name;
	}

	public String getProduct_category() {
		return product_category;
	}

	public void setProduct_category(String product_category) {
		this.product_category = product_category;
	}

	public String getProduct_category_tag() {
		return product_category_tag;
	}

	public void setProduct_category_tag(String product_category_tag) {
		this.product_category_tag = product_category_tag;
	}

	public String getCustom_benefit_rate() {
		return custom_benefit_rate;
	}

	public void setCustom_benefit_rate(String custom_benefit_rate) {
		this.custom_benefit_rate = custom_benefit_rate;
	}

	public String getCustom_benefit_rate_tail() {
		return custom_benefit_rate_tail;
	}

	public void setCustom_benefit_rate_tail(String custom_benefit_rate_tail) {
		this.custom_benefit_rate_tail = custom_benefit_rate_tail;
	}

	public String getLife_time() {
		return life_time;
	}

	public void setLife_time(String life_time) {
		this.life_time = life_time;
	}

	public String getLife_time_tail() {
		return life_time_tail;
	}

	public void setLife_time_tail(String life_time_tail) {
		this.life_time_tail = life_time_tail;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAmount_tail() {
		return amount_tail;
	}

	public void setAmount_tail(String amount_tail) {
		this.amount_tail = amount_tail;
	}

	public String getRemain_amount() {
		return remain_amount;
	}

	public void setRemain_amount(String remain_amount) {
		this.remain_amount = remain_amount;
	}

	public String getHas_percent() {
		return has_percent;
	}

	public void setHas_percent(String has_percent) {
		this.has_percent = has_percent;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getNow_time() {
		return now_time;
	}

	public void setNow_time(String now_time) {
		this.now_time = now_time;
	}

	public String getProduct_status() {
		return product_status;
	}

	public void setProduct_status(String product_status) {
		this.product_status = product_status;
	}

	/**
	 * Returns the primitive, so the result is false when nothing has set it.
	 */
	public boolean getIs_show() {
		return is_show;
	}

	/**
	 * Takes a Boolean but stores it into a primitive boolean, so passing null throws
	 * NullPointerException on unboxing. True or false is stored as given.
	 */
	public void setIs_show(Boolean ishow) {
		this.is_show = ishow;
	}
	
	public boolean getIs_start() {
		return is_start;
	}

	/**
	 * Same unboxing as setIs_show: a null argument throws NullPointerException.
	 */
	public void setIs_start(Boolean isstart) {
		this.is_start = isstart;
	}
	
	/**
	 * is_book is a String flag, unlike is_show and is_start, so callers compare it with equals and
	 * must allow for null.
	 */
	public void setIs_book(String is_book) {
		this.is_book = is_book;
	}
	public String getIs_book() {
		return is_book;
	}
	
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public String getShare_url() {
		return share_url;
	}
	
	public void setCommission_rate(String commission_rate) {
		this.commission_rate = commission_rate;
	}
	public String getCommission_rate() {
		return commission_rate;
	}
	
	public void setCommission_rate_tail(String commission_rate_tail) {
		this.commission_rate_tail = commission_rate_tail;
	}
	public String getCommission_rate_tail() {
		return commission_rate_tail;
	}
	
	/**
	 * Stores the text as given. Only "0" and "1" carry a meaning per the field note, and no check
	 * enforces that.
	 */
	public void setReservation_flag(String reservation_flag) {
		this.reservation_flag = reservation_flag;
	}
	public String getReservation_flag() {
		return reservation_flag;
	}
	
}

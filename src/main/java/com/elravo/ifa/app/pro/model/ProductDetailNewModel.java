/*
 * Holds the full payload of a product detail screen as one flat bean of strings. Several fields,
 * such as top_area, insurance_extend and contract_file_list, carry text that this class never
 * parses, so any structure inside them is left to the caller. Getters and setters do nothing
 * beyond reading and writing their own field, and every field starts as null.
 */
package com.elravo.ifa.app.pro.model;

public class ProductDetailNewModel {
	
	/**
	 * A URL held as text; no format check is made.
	 */
	private String benefit_rate_url;
	
	/**
	 * Raw text; if it holds a list, splitting it is up to the reader.
	 */
	private String contract_file_list;
	
	private String contract_yellow_strip;
	
	/**
	 * Kept whole as a string, whatever shape its content has.
	 */
	private String insurance_extend;
	
	private String product_category;
	
	/**
	 * An id stored as text, so leading zeros or non-digits survive unchanged.
	 */
	private String product_id;
	
	private String product_info_file;
	
	private String product_name;
	
	private String product_tag;
	
	private String product_text;
	
	private String revenue_img;
	
	/**
	 * Raw text for the top area; nothing here converts it into a ProductDetailTopAreaModel.
	 */
	private String top_area;
	
	private String top_remind;
	
	//action_bar
	private String action_bar;
	
	private String commission_area;
	
	/**
	 * Held as text, not a boolean; any value is accepted.
	 */
	private String super_booking;
	
	/**
	 * Unlike its neighbours, named in camelCase; code that fills or reads fields by name must use
	 * this exact spelling.
	 */
	private String companyFinancialDetail;
	
	private String fund_manager;
	
	/**
	 * Text rather than a boolean or number, so no range is enforced.
	 */
	private String collect_type;
	
	/**
	 * Not validated as a URL.
	 */
	private String share_url;

	
	/**
	 * Accessors are listed alphabetically rather than in field order.
	 */
	public String getAction_bar() {
		return action_bar;
	}

	public String getBenefit_rate_url() {
		return benefit_rate_url;
	}

	public String getCollect_type() {
		return collect_type;
	}

	public String getCommission_area() {
		return commission_area;
	}

	public String getCompanyFinancialDetail() {
		return companyFinancialDetail;
	}

	public String getContract_file_list() {
		return contract_file_list;
	}

	public String getContract_yellow_strip() {
		return contract_yellow_strip;
	}

	public String getFund_manager() {
		return fund_manager;
	}

	public String getInsurance_extend() {
		return insurance_extend;
	}

	public String getProduct_category() {
		return product_category;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getProduct_info_file() {
		return product_info_file;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_tag() {
		return product_tag;
	}

	public String getProduct_text() {
		return product_text;
	}

	public String getRevenue_img() {
		return revenue_img;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getSuper_booking() {
		return super_booking;
	}

	public String getTop_area() {
		return top_area;
	}

	public String getTop_remind() {
		return top_remind;
	}

	public void setAction_bar(String action_bar) {
		this.action_bar = action_bar;
	}

	public void setBenefit_rate_url(String benefit_rate_url) {
		this.benefit_rate_url = benefit_rate_url;
	}

	public void setCollect_type(String collect_type) {
		this.collect_type = collect_type;
	}

	public void setCommission_area(String commission_area) {
		this.commission_area = commission_area;
	}

	public void setCompanyFinancialDetail(String companyFinancialDetail) {
		this.companyFinancialDetail = companyFinancialDetail;
	}

	public void setContract_file_list(String contract_file_list) {
		this.contract_file_list = contract_file_list;
	}

	public void setContract_yellow_strip(String contract_yellow_strip) {
		this.contract_yellow_strip = contract_yellow_strip;
	}

	public void setFund_manager(String fund_manager) {
		this.fund_manager = fund_manager;
	}

	public void setInsurance_extend(String insurance_extend) {
		this.insurance_extend = insurance_extend;
	}

	public void setProduct_category(String product_category) {
		this.product_category = product_category;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setProduct_info_file(String product_info_file) {
		this.product_info_file = product_info_file;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public void setProduct_tag(String product_tag) {
		this.product_tag = product_tag;
	}

	public void setProduct_text(String product_text) {
		this.product_text = product_text;
	}

	public void setRevenue_img(String revenue_img) {
		this.revenue_img = revenue_img;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public void setSuper_booking(String super_booking) {
		this.super_booking = super_booking;
	}

	public void setTop_area(String top_area) {
		this.top_area = top_area;
	}

	public void setTop_remind(String top_remind) {
		this.top_remind = top_remind;
	}
	
}

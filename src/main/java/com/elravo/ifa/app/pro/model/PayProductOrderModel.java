package com.elravo.ifa.app.pro.model;

/**
 * 定单支付页接口(结构)
 * 
 */
public class PayProductOrderModel {
	/**
	 * Every field is a raw server string with no validation. Amounts must be parsed before any
	 * comparison, and a field the server omits stays null.
	 */
	public String product_id;
    public String product_name;
    /** 起投金额**/
	public String min_single;
	/** 追加起投金额**/
	public String min_single_add;
	/** 最大金额**/
	public String max_single;
	/** 剩余额度**/
  	public String remain_amount;
  	/** 渠道收费标示**/
  	public String charge_flag;
  	/** 回款设置列表**/
  	public String rate_list;
  	/** 协议**/
  	public String agreement;
  	/** 风险等级**/
  	public String risk_level;
  	/** 可拿手数**/
  	public String has_order;
  	/** 0:不拿券1:拿券**/
  	public String stock_strategy;
  	
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	/**
	 * The minimum for a first purchase. min_single_add is the minimum for adding to an existing
	 * holding.
	 */
	public String getMin_single() {
		return min_single;
	}
	public void setMin_single(String min_single) {
		this.min_single = min_single;
	}
	public String getMin_single_add() {
		return min_single_add;
	}
	public void setMin_single_add(String min_single_add) {
		this.min_single_add = min_single_add;
	}
	/**
	 * max_single and remain_amount are separate limits, and a purchase has to respect both.
	 */
	public String getMax_single() {
		return max_single;
	}
	public void setMax_single(String max_single) {
		this.max_single = max_single;
	}
	public String getRemain_amount() {
		return remain_amount;
	}
	public void setRemain_amount(String remain_amount) {
		this.remain_amount = remain_amount;
	}
	public String getCharge_flag() {
		return charge_flag;
	}
	public void setCharge_flag(String charge_flag) {
		this.charge_flag = charge_flag;
	}
	public String getRate_list() {
		return rate_list;
	}
	public void setRate_list(String rate_list) {
		this.rate_list = rate_list;
	}
	public String getAgreement() {
		return agreement;
	}
	public void setAgreement(String agreement) {
		this.agreement = agreement;
	}
	public String getRisk_level() {
		return risk_level;
	}
	public void setRisk_level(String risk_level) {
		this.risk_level = risk_level;
	}
	public String getHas_order() {
		return has_order;
	}
	public void setHas_order(String has_order) {
		this.has_order = has_order;
	}
	/**
	 * Per the field comment, "0" means no coupon is taken and "1" means one is taken.
	 */
	public String getStock_strategy() {
		return stock_strategy;
	}
	public void setStock_strategy(String stock_strategy) {
		this.stock_strategy = stock_strategy;
	}
 
}

/*
 * Carries the data the order payment page needs for one product: limits, fees, agreement, risk
 * level, booking options and prompt texts. Every value is a string, so callers parse numbers,
 * flags and nested lists themselves. The first group of fields has getters and setters. The later
 * group has no setters, and booking_type and time_array have no getters either, so those are
 * written and read through the public fields.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 定单支付页接口(结构)
 * 
 */
public class PayProductOrderModel {
	/**
	 * No field has an initializer, so whatever the payload leaves out stays null. Every getter
	 * returns its field unchanged, with no defaults, trimming or parsing.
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
	/**
	 * Returns the repayment list as one unparsed string, so each caller decodes it.
	 */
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
	 * Returns the coupon choice as text, so compare it with equals rather than treating it as a
	 * boolean, and allow for null.
	 */
	public String getStock_strategy() {
		return stock_strategy;
	}
	public void setStock_strategy(String stock_strategy) {
		this.stock_strategy = stock_strategy;
	}
 
	/** 产品类别 (3为契约产品) **/
	public String product_category;
	/** 金额单位: 2为元, 其余为万元 **/
	public String unit;
	/** 募集类型 (2显示投资提示, 3按计算后费率收费) **/
	public String collectType;
	/** 是否支持超级预约: 1支持, 0不支持 **/
	public String booking_type;
	/** 超级预约可选的缴款日期 [{key, value}] **/
	public String time_array;
	/** 是否收取加入费: 1收取 **/
	public String has_join_fee;
	/** 加入费率 (百分比) **/
	public String join_fee_x;
	/** 加入费精度: 1元, 2角, 3分 **/
	public String join_precision;
	/** 契约产品首期缴款比例 (百分比) **/
	public String first_payment;
	/** 认购费基数: 1按投资金额, 其余按缴款金额 **/
	public String subscription_target;
	/** 预约明细 {items: [{name, value}]} **/
	public String orderConfirmDetail;
	/** 预约截止提示 **/
	public String expiration_time;
	/** 小黄条 {title, url} **/
	public String contract_yellow_strip;
	/** 投资提示, $$ 处换行 **/
	public String investTips;
	/** 费率提示 (有则不显示认购费明细) **/
	public String rateTips;
	/** 是否首次购买: 1是 **/
	public String isFirstInvest;

	/**
	 * From here on there are only getters, so these fields are filled by writing the public fields
	 * directly.
	 */
	public String getProduct_category() {
		return product_category;
	}

	public String getUnit() {
		return unit;
	}

	public String getCollectType() {
		return collectType;
	}

	public String getHas_join_fee() {
		return has_join_fee;
	}

	public String getJoin_fee_x() {
		return join_fee_x;
	}

	public String getJoin_precision() {
		return join_precision;
	}

	public String getFirst_payment() {
		return first_payment;
	}

	public String getSubscription_target() {
		return subscription_target;
	}

	/**
	 * The items structure arrives as a single string and must be parsed before its name and value
	 * pairs can be shown.
	 */
	public String getOrderConfirmDetail() {
		return orderConfirmDetail;
	}

	public String getExpiration_time() {
		return expiration_time;
	}

	public String getContract_yellow_strip() {
		return contract_yellow_strip;
	}

	/**
	 * Returns the text with any $$ markers still in place; breaking it into lines happens in the
	 * caller.
	 */
	public String getInvestTips() {
		return investTips;
	}

	public String getRateTips() {
		return rateTips;
	}

	public String getIsFirstInvest() {
		return isFirstInvest;
	}
}

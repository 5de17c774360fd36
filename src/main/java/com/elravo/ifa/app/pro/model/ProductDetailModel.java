/*
 * Holds one product's detail as returned by the server: identity, category, return rate, term,
 * amounts, sale times, status, fees, commission, prompts and display flags. Every field is a
 * public String with a matching getter and setter, so values can be set either directly or through
 * the accessors. Numbers, times and flags stay as text until a caller parses them.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 产品详情(结构)
 * 
 */
public class ProductDetailModel {
	/**
	 * Like every field here, this starts null and stays so unless set. Nothing in the class
	 * derives one field from another.
	 */
	public String product_id;
	public String product_name;
	public String product_category;
	/**
	 * custom_benefit_rate, life_time and amount each have a matching _tail field kept as a
	 * separate string, so the two parts are set and read independently.
	 */
	public String custom_benefit_rate;
	public String life_time;
	public String life_time_tail;
	/**
	 * Holds the whole rate list as one string; parsing it is left to callers.
	 */
	public String benefit_rate_list;
	/**
	 * amount, remain_amount, invest_amount and total_investment_amount are separate texts, and
	 * nothing here checks how they relate to one another.
	 */
	public String amount;
	public String amount_tail;
	public String remain_amount;
	/**
	 * Comparing start_time, end_time and now_time requires parsing them first. String order only
	 * matches time order when every value uses the same fixed-width format.
	 */
	public String start_time;
	public String end_time;
	public String now_time;
	public String product_tag;
	public String product_text;
	public String invest_amount;
	public String risk_level;
	public String fee;
	public String product_category_tag;
	public String product_status;
	public String share_url;
	/** 总投入**/
	public String total_investment_amount;
	/** 佣金描述**/
	public String commission_tag;
	/** 佣金百分比**/
	public String commission_rate;
	/** 百分比单位：，以后更换单位方便**/
	public String commission_rate_tail;
	/** 购买提示**/
	public String top_remind;
	/** 产品资料显示：0为不显示，1为显示**/
	public String product_info_file;
	/** 佣金页面地址**/
	public String commission_detail_url;
	/**是否显示预约：0为不显示 1为显示**/
	public String reservation_flag;
	
	
	
	/**
	 * These accessors only store and return. None validates, copies or trims, so a setter accepts
	 * null and blank values.
	 */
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
	public String getProduct_category() {
		return product_category;
	}
	public void setProduct_category(String product_category) {
		this.product_category = product_category;
	}
	public String getCustom_benefit_rate() {
		return custom_benefit_rate;
	}
	public void setCustom_benefit_rate(String custom_benefit_rate) {
		this.custom_benefit_rate = custom_benefit_rate;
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
	public String getBenefit_rate_list() {
		return benefit_rate_list;
	}
	public void setBenefit_rate_list(String benefit_rate_list) {
		this.benefit_rate_list = benefit_rate_list;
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
	public String getProduct_tag() {
		return product_tag;
	}
	public void setProduct_tag(String product_tag) {
		this.product_tag = product_tag;
	}
	public String getProduct_text() {
		return product_text;
	}
	public void setProduct_text(String product_text) {
		this.product_text = product_text;
	}
	public String getInvest_amount() {
		return invest_amount;
	}
	public void setInvest_amount(String invest_amount) {
		this.invest_amount = invest_amount;
	}
	public String getRisk_level() {
		return risk_level;
	}
	public void setRisk_level(String risk_level) {
		this.risk_level = risk_level;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getProduct_category_tag() {
		return product_category_tag;
	}
	public void setProduct_category_tag(String product_category_tag) {
		this.product_category_tag = product_category_tag;
	}
	public String getProduct_status() {
		return product_status;
	}
	public void setProduct_status(String product_status) {
		this.product_status = product_status;
	}
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public String getTotal_investment_amount() {
		return total_investment_amount;
	}
	public void setTotal_investment_amount(String total_investment_amount) {
		this.total_investment_amount = total_investment_amount;
	}
	public String getCommission_tag() {
		return commission_tag;
	}
	public void setCommission_tag(String commission_tag) {
		this.commission_tag = commission_tag;
	}
	/**
	 * Returns the number text without its unit. The unit lives in commission_rate_tail, so the two
	 * are read separately.
	 */
	public String getCommission_rate() {
		return commission_rate;
	}
	public void setCommission_rate(String commission_rate) {
		this.commission_rate = commission_rate;
	}
	public String getCommission_rate_tail() {
		return commission_rate_tail;
	}
	public void setCommission_rate_tail(String commission_rate_tail) {
		this.commission_rate_tail = commission_rate_tail;
	}
	public String getTop_remind() {
		return top_remind;
	}
	public void setTop_remind(String top_remind) {
		this.top_remind = top_remind;
	}
	/**
	 * Returns the flag as text, so callers compare it with equals and must allow for null when the
	 * server left it out.
	 */
	public String getProduct_info_file() {
		return product_info_file;
	}
	public void setProduct_info_file(String product_info_file) {
		this.product_info_file = product_info_file;
	}
	public String getCommission_detail_url() {
		return commission_detail_url;
	}
	public void setCommission_detail_url(String commission_detail_url) {
		this.commission_detail_url = commission_detail_url;
	}
	public void setReservation_flag(String reservation_flag) {
		this.reservation_flag = reservation_flag;
	}
	/**
	 * Same text-flag handling as getProduct_info_file.
	 */
	public String getReservation_flag() {
		return reservation_flag;
	}
	
}

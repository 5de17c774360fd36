/*
 * One customer shared by several endpoints and serializable for passing between screens; besides
 * the server fields it carries list-only display flags, and the pinyin search keys stay private
 * behind null-safe getters.
 */
package com.elravo.ifa.app.pro.model;

import java.io.Serializable;

/**
 * 我的客户 (fa.customer_list, fa.customer_to_be_contact, fa.potential_customer, fa.customer_info,
 * fa.customer_invest_list); iconId, isLast 和 customer_no 只在列表里使用
 */
public class MyCustomerModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uid;
	public String customerId;
	public String name;
	public String realName;
	/** 姓名拼音, 按首字母分组 */
	public String pinyin;
	public String tel;
	public String email;
	public String address;
	public String birthDay;
	public String birthMonth;
	/** 是否已绑卡: 1-是 */
	public String supportOrder;
	public String sex;
	public String customer_fund_sum_amt;
	/** 姓名拼音首字母键与完整键, 搜索时匹配 */
	private String firstKey;
	private String allKey;

	/** 列表中操作项的图标 */
	public int iconId;
	/** 列表末尾的客户总数项 */
	public boolean isLast;
	/** 无客户时的占位项 */
	public boolean customer_no;

	/**
	 * An empty string instead of null lets search code call string methods on both keys without
	 * its own null check.
	 */
	public String getFirstKey() {
		return firstKey == null ? "" : firstKey;
	}

	public String getAllKey() {
		return allKey == null ? "" : allKey;
	}
}

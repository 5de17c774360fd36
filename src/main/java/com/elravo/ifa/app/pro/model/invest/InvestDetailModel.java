package com.elravo.ifa.app.pro.model.invest;

/**
 * 资产详情 (order.asset_detail)
 */
public class InvestDetailModel {
	/**项目名称*/
	public String name;
	/**项目属性, ProjectAttribute 的json数组*/
	public String detail;
	/**子产品id, 查看历史净值用*/
	public String subProductId;
	/**净值更新时间说明*/
	public String valueTimeDesc;
	/**当前净值*/
	public String value;
	/**总收益: 元*/
	public String totalRevenue;
	/**提示文字*/
	public String tips;
}

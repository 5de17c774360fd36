package com.elravo.ifa.app.pro.model.invest;

/**
 * 历史净值 (order.asset_value)
 */
public class NetValueListModel {
	/**历史净值介绍*/
	public String banner;
	/**NetValueDetailModel 的json数组*/
	public String items;
}

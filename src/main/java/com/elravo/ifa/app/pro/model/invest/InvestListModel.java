/*
 * One row type shared by the asset list and the holdings list: the first field group fills asset
 * rows, the second holdings rows, and noResult marks an empty placeholder.
 */
package com.elravo.ifa.app.pro.model.invest;

/**
 * 客户投资列表的一项 (order.asset_list)
 */
public class InvestListModel {
	public String assetId;
	/**资产类型: 2-浮动收益, 其它为固定收益*/
	public String assetType;
	public String assetName;
	public String name;
	/**收益, json: text, name, style*/
	public String profit;
	/**明细, json数组: name, value*/
	public String detail;
	public String label;

	/**存量资产: 产品, 持仓数量*/
	public String productId;
	public String productName;
	public String productTypeId;
	public String sum;
	public String supportOrder;
	public String isLive;
	/**无存量资产时的占位项*/
	public boolean noResult;
}

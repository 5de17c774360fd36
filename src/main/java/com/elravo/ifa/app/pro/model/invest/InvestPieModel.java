/*
 * Holds one slice of an asset pie chart: text values for name, profit, share and totals, plus a
 * float sweep angle and a colour string. The sweep angle can be set through the constructor or its
 * setter, and it stays 0 when the no-argument constructor is used.
 */
package com.elravo.ifa.app.pro.model.invest;

/**
 * 用于资产分析饼状图的Model
 */

public class InvestPieModel {

	/**资产配置名称*/
	public String name;
	/**此处的收益为需要展示的收益*/
	public String profit;
	/**某一资产占全部资产估值的益处*/
	public String proportion;
	/**截止当前的收益，及未来所有收益的总和*/
	public String sum;
	/**花费的总额*/
	public String sumval;
	/**饼状图角度*/
	public float investSweepAngle;
	/**颜色*/
	public String color = "#f86d6d";
	/**收益率的正负文案,0-负   1-0   2-正*/
	public String profitStyle;
	/**资产配置类型标识*/
	public String assetType;
	/**产品类别*/
	public String categoryId;
	/**
	 * Has no accessors, like categoryId, value and supportStock, so these four fields are read and
	 * written only by direct field access.
	 */
	public String categoryName;
	/**金额*/
	public String value;
	/**是否可查看存量资产: 1-是*/
	public String supportStock;
	
	public InvestPieModel() {
		super();
	}
	public InvestPieModel(float sweepAngle) {
		super();
		this.investSweepAngle = sweepAngle;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getProfit() {
		return profit;
	}
	public void setProfit(String profit) {
		this.profit = profit;
	}
	
	public String getProportion() {
		return proportion;
	}
	public void setProportion(String proportion) {
		this.proportion = proportion;
	}
	public String getSum() {
		return sum;
	}
	public void setSum(String sum) {
		this.sum = sum;
	}
	public String getSumval() {
		return sumval;
	}
	public void setSumval(String sumval) {
		this.sumval = sumval;
	}
	public float getInvestSweepAngle() {
		return investSweepAngle;
	}
	/**
	 * Returns the field's initial colour string unless setColor replaced it, so a slice with no
	 * explicit colour still draws in that one colour.
	 */
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	
	public void setInvestSweepAngle(float investSweepAngle) {
		this.investSweepAngle = investSweepAngle;
	}

	public String getProfitStyle() {
		return profitStyle;
	}
	public void setProfitStyle(String profitStyle) {
		this.profitStyle = profitStyle;
	}
	public String getAssetType() {
		return assetType;
	}
	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}
	
}

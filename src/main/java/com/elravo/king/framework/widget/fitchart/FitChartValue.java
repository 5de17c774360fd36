package com.elravo.king.framework.widget.fitchart;

/**
 * 环形图的一段: 占比(总和为100)和颜色
 */
public class FitChartValue {
	public float value;
	public int color;

	public FitChartValue(float value, int color) {
		this.value = value;
		this.color = color;
	}
}

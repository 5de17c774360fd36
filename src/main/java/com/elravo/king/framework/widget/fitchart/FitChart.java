package com.elravo.king.framework.widget.fitchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 环形图: 各段按占比(总和为100)从顶部顺时针依次画出
 */
public class FitChart extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private List<FitChartValue> values = new ArrayList<FitChartValue>();

	public FitChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setValues(List<FitChartValue> values) {
		this.values = values;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		paint.setStrokeWidth(stroke);
		bounds.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
		float start = -90f;
		for (FitChartValue value : values) {
			float sweep = value.value * 360f / 100f;
			paint.setColor(value.color);
			canvas.drawArc(bounds, start, sweep, false, paint);
			start += sweep;
		}
	}
}

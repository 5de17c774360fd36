package com.elravo.king.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益走势折线图: 两条折线 (对比指数与产品收益), 底部为日期刻度, 左侧为收益率刻度.
 * 纵轴范围取刻度的首尾值 (如 "-2%" 到 "6%"), 两条线都按它缩放.
 */
public class NoahLineChart_2 extends View {

	private static final int[] LINE_COLORS = { Color.parseColor("#f5a623"), Color.parseColor("#517bdf") };

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint gridPaint = new Paint();

	private List<Float> firstPoints = new ArrayList<Float>();
	private List<Float> secondPoints = new ArrayList<Float>();
	private List<String> xLabels = new ArrayList<String>();
	private List<String> yLabels = new ArrayList<String>();

	public NoahLineChart_2(Context context) {
		this(context, null);
	}

	public NoahLineChart_2(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2 * density);
		textPaint.setColor(Color.parseColor("#999999"));
		textPaint.setTextSize(10 * density);
		gridPaint.setColor(Color.parseColor("#e5e5e5"));
	}

	/**
	 * 画图数据: 两条线的点 (同一时间轴), 横轴日期和纵轴收益率刻度; 缺的按空处理
	 */
	public void setChartData(List<Float> first, List<Float> second, List<String> xRays, List<String> yRays) {
		firstPoints = first != null ? first : new ArrayList<Float>();
		secondPoints = second != null ? second : new ArrayList<Float>();
		xLabels = xRays != null ? xRays : new ArrayList<String>();
		yLabels = yRays != null ? yRays : new ArrayList<String>();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = textPaint.measureText("00.00%") + 8;
		float bottom = getHeight() - textPaint.getTextSize() - 8;
		float top = textPaint.getTextSize();
		float width = getWidth() - left - 8;
		if (width <= 0 || bottom <= top) {
			return;
		}
		float min = yLabels.isEmpty() ? 0 : parse(yLabels.get(0));
		float max = yLabels.isEmpty() ? 1 : parse(yLabels.get(yLabels.size() - 1));
		if (max == min) {
			max = min + 1;
		}
		for (int i = 0; i < yLabels.size(); i++) {
			float y = bottom - (bottom - top) * (yLabels.size() > 1 ? i / (float) (yLabels.size() - 1) : 0);
			canvas.drawLine(left, y, left + width, y, gridPaint);
			canvas.drawText(yLabels.get(i), 0, y + textPaint.getTextSize() / 3, textPaint);
		}
		for (int i = 0; i < xLabels.size(); i++) {
			float x = left + width * (xLabels.size() > 1 ? i / (float) (xLabels.size() - 1) : 0);
			String label = xLabels.get(i);
			canvas.drawText(label, Math.min(x, left + width - textPaint.measureText(label)), getHeight() - 4, textPaint);
		}
		List<List<Float>> lines = new ArrayList<List<Float>>();
		lines.add(firstPoints);
		lines.add(secondPoints);
		for (int l = 0; l < lines.size(); l++) {
			List<Float> points = lines.get(l);
			Path path = new Path();
			for (int i = 0; i < points.size(); i++) {
				float x = left + width * (points.size() > 1 ? i / (float) (points.size() - 1) : 0);
				float y = bottom - (bottom - top) * (points.get(i) - min) / (max - min);
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			linePaint.setColor(LINE_COLORS[l]);
			canvas.drawPath(path, linePaint);
		}
	}

	private static float parse(String label) {
		try {
			return Float.parseFloat(label.replace("%", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

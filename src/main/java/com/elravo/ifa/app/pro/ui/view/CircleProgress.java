/*
 * Ring-shaped progress view: a full background circle, a progress arc drawn over it and the
 * percent text in the middle. The arc and the text have separate values. An animator can drive the
 * arc through the float setter while the text already shows the final percent.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * [圆形进度条部件类] 圆环、进度弧和中间的百分数. 进度(动画属性 "progress")取 0~1, 百分数取 0~100.
 */
@SuppressLint("DrawAllocation")
public class CircleProgress extends View {
    /**
     * One paint is reused for the ring, the arc and the text; each draw step sets the style, width
     * and colour it needs.
     */
    private Paint paint = new Paint();
    private int roundColor = 0xFFD5E6FF;
    private int roundProgressColor = 0xFF4791FF;
    private int textColor = 0xFF1972F6;
    private float roundWidth;
    private float textSize;
    private float progress;
    private int percent;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 4 dp for the ring and 12 dp for the text; at density 2 that is 8 px and 24 px.
        roundWidth = 4 * density;
        textSize = 12 * density;
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre is taken from the width alone and used for both axes.
        int center = getWidth() / 2;
        // Half the stroke is subtracted so the ring stays inside the view: width 100 px with an 8
        // px stroke gives radius 46, and the stroke reaches out to 50.
        float radius = center - roundWidth / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(center, center, radius, paint);
        paint.setColor(roundProgressColor);
        // The arc starts at -90 degrees (12 o'clock) and sweeps clockwise; progress 0.25 sweeps 90
        // degrees.
        canvas.drawArc(new RectF(center - radius, center - radius, center + radius, center + radius), -90,
                360 * progress, false, paint);
        // Switches to fill with no stroke so the text is drawn solid.
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        String text = percent + "%";
        // Centred horizontally by the measured text width; putting the baseline half a text size
        // below the centre places the digits roughly in the middle.
        canvas.drawText(text, center - paint.measureText(text) / 2, center + textSize / 2, paint);
    }

    /**
     * [设置圆环的颜色]
     */
    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
        invalidate();
    }

    /**
     * [设置进度弧的颜色]
     */
    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
        invalidate();
    }

    /**
     * [设置百分数的颜色]
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * 设置进度弧 (0~1), 属性动画逐帧调用
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * 设置百分数 (0~100); animated 为 true 时进度弧交给动画, 否则立即画到该值
     */
    public void setProgress(int percent, boolean animated) {
        this.percent = percent;
        if (!animated) {
            // Without animation the arc jumps straight to the percent, so 75 gives 0.75.
            this.progress = percent / 100f;
        }
        invalidate();
    }
}

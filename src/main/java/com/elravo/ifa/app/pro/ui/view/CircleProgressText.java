/*
 * Custom view that draws a stroked circle with a bold text value centred inside it. Colours, text
 * size and ring width come from the CircleProgressText styleable attributes, with defaults when
 * they are absent. onDraw reads those fields on every draw. setProgress can be called from any
 * thread and triggers the redraw itself; the plain setters only change the fields and leave
 * redrawing to the caller.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.elravo.ifa.app.pro.R;

/**
 * @Title: CircleProgressText.java
 * <p/>
 * [圆形进度条部件类(带文字数值显示)]
 */
@SuppressLint("DrawAllocation")
public class CircleProgressText extends View {
    private Paint paint;
    private int roundTextColor;
    private int textColor;
    private float textSize;
    private float roundTextWidth;
    /**
     * Starts empty so onDraw can measure and draw it before any value arrives.
     */
    private String nowText = "";

    public static final int STROKE = 0;
    public static final int FILL = 1;
    private int style;

    /**
     * [Canvas绘图构造函数]
     *
     * @param context
     */
    public CircleProgressText(Context context) {
        this(context, null);
    }

    /**
     * [Canvas绘图构造函数]
     *
     * @param context
     * @param attrs
     */
    public CircleProgressText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CircleProgressText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressText);
        try {
            // Both colours default to opaque red.
            roundTextColor = mTypedArray.getColor(R.styleable.CircleProgressText_roundTextColor, 0xFFFF0000);
            // 没有等于时,默认红色
            textColor = mTypedArray.getColor(R.styleable.CircleProgressText_textColor, 0xFFFF0000);
            // getDimension defaults are raw pixels here: 15 px text and a 3 px ring.
            textSize = mTypedArray.getDimension(R.styleable.CircleProgressText_textSize, 15);
            roundTextWidth = mTypedArray.getDimension(R.styleable.CircleProgressText_roundTextWidth, 3);
            style = mTypedArray.getInt(R.styleable.CircleProgressText_style, 0);
        } finally {
            mTypedArray.recycle();
        }
        ininPaint();
        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);
    }

    /**
     * [画笔初始化]
     */
    private void ininPaint() {
        paint = new Paint();
    }

    /**
     * [Canvas drawBackType]
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 内容宽度
        int mCanvasWidth = getWidth();
        // 中心点
        int mCenter = mCanvasWidth / 2;
        // 半径
        int mRadius = (int) (mCenter - roundTextWidth / 2);
        paint.setColor(roundTextColor);
        // 透明画圈
        paint.setStyle(Paint.Style.STROKE);
        // 画笔宽度
        paint.setStrokeWidth(roundTextWidth);
        // 画笔消除锯齿功能
        paint.setAntiAlias(true);
        canvas.drawCircle(mCenter, mCenter, mRadius, paint);
        // Stroke width and style are reset after the ring so the text is drawn as a filled glyph
        // and not outlined.
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setStyle(Paint.Style.FILL);
        float textWidth = paint.measureText(nowText);
        // Centred horizontally by the measured width. The baseline is placed half the text size
        // below centre to roughly centre the text vertically.
        canvas.drawText(nowText, mCenter - (textWidth / 2), mCenter + (textSize / 2), paint);
    }

    /**
     * 获取圆点的颜色
     *
     * @return
     */
    public int getCricleColor() {
        return roundTextColor;
    }

    /**
     * 除外没有特殊用法
     *
     * @return 勿暂用
     */
    public String getNowText() {
        return nowText;
    }

    /**
     * [获取圆形线的宽度]
     *
     * @return
     */
    public float getRoundWidth() {
        return roundTextWidth;
    }

    /**
     * [获取字体颜色]
     *
     * @return
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * [获取圆字体大小]
     *
     * @return
     */
    public float getTextSize() {
        return textSize;
    }

    /**
     * [设置圆点的颜色]
     *
     * @param cricleColor
     */
    public void setCricleColor(int cricleColor) {
        // Like the other plain setters, this does not invalidate; the change shows at the next
        // redraw.
        this.roundTextColor = cricleColor;
    }

    /**
     * 除外没有特殊用法
     *
     * @param nowText
     */
    public void setNowText(String nowText) {
        this.nowText = nowText;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面通过postInvalidate()方法 此方法不提倡在UI主线程中调用
     */
    public synchronized void setProgress(String nowText) {
        // An empty string is ignored, so the last shown value stays. postInvalidate lets callers
        // off the UI thread request the redraw.
        if (!"".equals(nowText)) {
            this.nowText = nowText;
            this.postInvalidate();
        }
    }

    /**
     * [设置圆形线的宽度]
     *
     * @param roundWidth
     */
    public void setRoundWidth(float roundWidth) {
        this.roundTextWidth = roundWidth;
    }

    /**
     * [设置圆形字体的颜色]
     *
     * @param textColor
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * [设置圆形字体的大小]
     *
     * @param textSize
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

}

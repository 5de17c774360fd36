/*
 * Draws a two-slice pie inside a coloured ring for the asset ratio screen. Its size comes from the
 * display width at construction, not from layout. invalidate_ supplies the first slice's fraction
 * and the colours. onDraw paints the ring, a white disc and both slices from twelve o'clock, then
 * calls invalidate again so the view keeps redrawing.
 */
package com.elravo.ifa.app.pro.ui.invest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.elravo.ifa.app.pro.R;

// 自定义view绘制饼图 。 用于：资产配比
public class PinChart extends View {
    private int width;
    private int height;
    // 默认扇形 颜色配置
    private int radius = 100; // 半径
    private int to_top = 100; // 距离顶部
    private int[] resId = { R.color.common_gray_bbb, R.color.common_ratio_no };
    private int loopResId = R.color.common_ratio_loop;
    private Paint[] mPaints; // Paint数组
    // 扇形数据配置
    private RectF mBigOval;
    private float[] mSweep = { 0, 0 }; // 每个扇形当前绘制的角度
    // 每次重绘扇形增加的角度
    private float SWEEP_INC = 1;
    // 扇形角度
    public float[] investSweepAngle = { 0, 0 };

    public PinChart(Context context) {
        super(context);
        this.initWH();
    }

    public PinChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initWH();
    }

    // 初始化 宽高及绘制区域
    private void initWH() {
        // Sizes from the whole screen. On a display 1080 pixels wide the radius is 360, the oval
        // spans x 180..900 and y 100..820, and the centre is (540, 460).
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        radius = width / 3;
        mBigOval = new RectF(width / 2 - radius, to_top, width / 2 + radius, to_top + radius * 2);
    }

    // 强制PinChart刷新。
    /*
     * param float ratio 0 至 1
     */
    public void invalidate_(float ratio, int[] _ResId, int _loopResId) {
        // _ResId needs at least two colour ids, one per slice, because onDraw indexes mPaints by
        // slice. Angles are truncated to whole degrees: 0.6 gives 216 and 144, and 0.333 gives 119
        // and 241.
        resId = _ResId;
        loopResId = _loopResId;
        investSweepAngle[0] = (int) (ratio * 360);
        investSweepAngle[1] = 360 - investSweepAngle[0];
        // mSweep starts at the full target, so the slices appear at their final size at once.
        mSweep[0] = investSweepAngle[0];
        mSweep[1] = investSweepAngle[1];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        mPaints = new Paint[resId.length];
        for (int i = 0; i < resId.length; i++) {
            mPaints[i] = new Paint();
            mPaints[i].setAntiAlias(true);
            mPaints[i].setStyle(Paint.Style.FILL);
            mPaints[i].setColor(getResources().getColor(resId[i]));
        }
        // 画大圆
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(loopResId));
        // This disc is 12 px wider than the slice oval, so once the white disc and the slices are
        // drawn over it a 12 px ring remains.
        canvas.drawCircle(width / 2, to_top + radius, radius + 12, paint);

        paint.setColor(getResources().getColor(R.color.common_background_white));
        canvas.drawCircle(width / 2, to_top + radius, radius, paint);

        // 开始画扇形
        int i, sweep_sum = 0;
        // Canvas angles start at three o'clock and run clockwise, so 270 is twelve o'clock.
        float start = 270;
        for (i = 0; i < investSweepAngle.length; i++) {
            canvas.drawArc(mBigOval, start, mSweep[i], true, mPaints[i]);
            sweep_sum += investSweepAngle[i];
            // 角度
            if (sweep_sum < 90) {
                start = 270 + sweep_sum;
            } else {
                start = sweep_sum - 90;
            }
            // 第i个扇形再多动1度（mSweep[i]<= investSweepAngle[i], mSweep[i]
            // +SWEEP_INC）
            if (mSweep[i] < investSweepAngle[i]) {
                mSweep[i] += SWEEP_INC;
            }
        }
        // When the first slice is empty, a radius line in the first colour runs from the centre to
        // twelve o'clock to mark the seam of the full second slice.
        if (investSweepAngle[0] == 0) {
            SWEEP_INC = 10;
            paint.setStrokeWidth(3);
            paint.setColor(getResources().getColor(resId[0]));
            canvas.drawLine(width / 2, to_top + radius, width / 2, to_top, paint);
        }
        // Schedules another frame, so onDraw runs continuously while the view is shown.
        invalidate();
    }
}

/*
 * Image view drawn as a circle. Optional outer and inner rings are painted first, and the drawable
 * is centre-cropped into whatever radius is left. Border thickness and colours come from the
 * roundedimageview attributes, and a colour of 0 skips that ring.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elravo.ifa.app.pro.R;

/**
 * 圆形图片(头像、logo): 图片居中裁成圆形, 可选内外两圈边框
 * (border_thickness, border_inside_color, border_outside_color, 不设颜色就没有那一圈)。
 */
public class RoundImageView extends ImageView {

	private int mBorderThickness;
	private int mInsideColor;
	private int mOutsideColor;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Unset attributes default to 0: without a colour no ring is drawn, and without a
		// thickness the rings take no space.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		mBorderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		mInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		mOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// Nothing to draw yet: there is no image, or the view has not been laid out.
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		float cx = width / 2f;
		float cy = height / 2f;
		// Fits the shorter side: a 100 x 80 view gives radius 40.
		int radius = Math.min(width, height) / 2;
		// 由外到内: 外圈边框, 内圈边框, 图片
		if (mOutsideColor != 0) {
			mPaint.setShader(null);
			mPaint.setColor(mOutsideColor);
			canvas.drawCircle(cx, cy, radius, mPaint);
			// Each ring drawn shrinks the radius by one thickness: with 4 px and both colours, 40
			// becomes 36 and then 32.
			radius -= mBorderThickness;
		}
		if (mInsideColor != 0) {
			mPaint.setShader(null);
			mPaint.setColor(mInsideColor);
			canvas.drawCircle(cx, cy, radius, mPaint);
			radius -= mBorderThickness;
		}
		// The rings have used up the whole radius, and Bitmap.createBitmap rejects a zero size.
		if (radius <= 0) {
			return;
		}
		int size = radius * 2;
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas bitmapCanvas = new Canvas(bitmap);
		// Drawables without an intrinsic size (-1, such as plain colours) are treated as already
		// square.
		int dw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
		int dh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
		// The larger scale covers the square and the overflow is cropped evenly: 200 x 100 into 64
		// gives scale 0.64, a 128 x 64 image and a left edge of -32.
		float scale = Math.max(size / (float) dw, size / (float) dh);
		int sw = Math.round(dw * scale);
		int sh = Math.round(dh * scale);
		// The drawable's bounds are saved and restored so the ImageView's own measuring and
		// drawing still see them unchanged.
		Rect bounds = drawable.copyBounds();
		drawable.setBounds((size - sw) / 2, (size - sh) / 2, (size - sw) / 2 + sw, (size - sh) / 2 + sh);
		drawable.draw(bitmapCanvas);
		drawable.setBounds(bounds);
		mPaint.setColor(0xFFFFFFFF);
		// The shader paints the bitmap; the white colour only keeps the paint fully opaque.
		mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.save();
		// Moves the origin to the circle's top-left so the shader's bitmap lines up with the
		// circle.
		canvas.translate(cx - radius, cy - radius);
		canvas.drawCircle(radius, radius, radius, mPaint);
		canvas.restore();
		// Cleared so the next frame's rings start from a plain paint.
		mPaint.setShader(null);
	}
}

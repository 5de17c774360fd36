package com.elravo.king.framework.widget.gesture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的九宫格: 九个点铺满屏宽的正方形, 下面叠着画连线、收手势的GestureDrawline
 */
public class GestureContentView extends ViewGroup {

	private final int blockWidth;
	private final List<GesturePoint> list = new ArrayList<GesturePoint>();
	private final GestureDrawline gestureDrawline;

	/**
	 * @param isVerify 是否为验证 (passWord为存储的手势密码); 否则把画出的手势交给callBack.onGestureCodeInput
	 */
	public GestureContentView(Context context, boolean isVerify, String passWord, GestureDrawline.GestureCallBack callBack) {
		super(context);
		blockWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
		int margin = blockWidth / 4;
		for (int i = 0; i < 9; i++) {
			ImageView image = new ImageView(context);
			addView(image);
			int row = i / 3;
			int col = i % 3;
			list.add(new GesturePoint(col * blockWidth + margin, (col + 1) * blockWidth - margin,
					row * blockWidth + margin, (row + 1) * blockWidth - margin, image, i + 1));
		}
		gestureDrawline = new GestureDrawline(context, list, isVerify, passWord, callBack);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (GesturePoint p : list) {
			p.image.layout(p.left, p.top, p.right, p.bottom);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(blockWidth / 2, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(blockWidth / 2, MeasureSpec.EXACTLY));
		}
	}

	/**
	 * 把九宫格与连线层放进容器 (连线层在下, 收触摸)
	 */
	public void setParentView(ViewGroup parent) {
		LayoutParams params = new LayoutParams(blockWidth * 3, blockWidth * 3);
		setLayoutParams(params);
		gestureDrawline.setLayoutParams(params);
		parent.addView(gestureDrawline);
		parent.addView(this);
	}

	/**
	 * delayTime之后清除连线与选中状态; 大于0时先把画过的点标为错误
	 */
	public void clearDrawlineState(long delayTime) {
		gestureDrawline.clearDrawlineState(delayTime);
	}

	public void recycle() {
		gestureDrawline.recycle();
	}
}

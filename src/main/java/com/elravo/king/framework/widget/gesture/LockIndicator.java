package com.elravo.king.framework.widget.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.elravo.ifa.app.pro.R;

/**
 * 设置手势时上方的小九宫格: 标出已画的点
 */
public class LockIndicator extends View {

	private final Drawable normal;
	private final Drawable pressed;
	private String path = "";

	public LockIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		normal = context.getResources().getDrawable(R.drawable.lock_pattern_node_normal);
		pressed = context.getResources().getDrawable(R.drawable.lock_pattern_node_pressed);
	}

	/**
	 * @param path 已画的点的编号串 (如"1235"), 空串为都未画
	 */
	public void setPath(String path) {
		this.path = path;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int cell = Math.min(getWidth(), getHeight()) / 3;
		int gap = cell / 5;
		for (int i = 0; i < 9; i++) {
			Drawable node = path.indexOf(String.valueOf(i + 1)) >= 0 ? pressed : normal;
			int x = (i % 3) * cell;
			int y = (i / 3) * cell;
			node.setBounds(x + gap, y + gap, x + cell - gap, y + cell - gap);
			node.draw(canvas);
		}
	}
}

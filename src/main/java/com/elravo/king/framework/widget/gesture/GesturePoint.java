package com.elravo.king.framework.widget.gesture;

import android.widget.ImageView;

import com.elravo.ifa.app.pro.R;

/**
 * 九宫格上的一个点: 所占方格, 中心, 编号 (1-9) 与状态
 */
class GesturePoint {

	static final int STATE_NORMAL = 0;
	static final int STATE_CHECK = 1;
	static final int STATE_WRONG = 2;

	final int left, right, top, bottom;
	final int centerX, centerY;
	final int num;
	final ImageView image;
	private int state = STATE_NORMAL;

	GesturePoint(int left, int right, int top, int bottom, ImageView image, int num) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		this.centerX = (left + right) / 2;
		this.centerY = (top + bottom) / 2;
		this.image = image;
		this.num = num;
		setState(STATE_NORMAL);
	}

	int getState() {
		return state;
	}

	void setState(int state) {
		this.state = state;
		if (state == STATE_CHECK) {
			image.setBackgroundResource(R.drawable.gesture_node_pressed);
		} else if (state == STATE_WRONG) {
			image.setBackgroundResource(R.drawable.gesture_node_wrong);
		} else {
			image.setBackgroundResource(R.drawable.gesture_node_normal);
		}
	}

	boolean contains(float x, float y) {
		return x >= left && x < right && y >= top && y < bottom;
	}
}

package com.elravo.king.framework.widget.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.elravo.king.framework.util.MD5Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 收手势、画连线的一层: 按下、划过的点依次连起来, 抬手时得到手势 (点的编号串, 如"1235")
 */
public class GestureDrawline extends View {

	public interface GestureCallBack {
		/** 设置手势时画完一次 */
		void onGestureCodeInput(String inputCode);

		/** 验证时与存储的手势一致 */
		void checkedSuccess();

		/** 验证时与存储的手势不一致 */
		void checkedFail();
	}

	private final List<GesturePoint> list;
	private final List<GesturePoint> lineList = new ArrayList<GesturePoint>();
	private final boolean isVerify;
	private final String passWord;
	private final GestureCallBack callBack;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final StringBuilder passWordSb = new StringBuilder();
	private boolean isDrawEnable = true;
	private float moveX, moveY;
	private boolean wrong;

	public GestureDrawline(Context context, List<GesturePoint> list, boolean isVerify, String passWord, GestureCallBack callBack) {
		super(context);
		this.list = list;
		this.isVerify = isVerify;
		this.passWord = passWord;
		this.callBack = callBack;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 4);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isDrawEnable) {
			return true;
		}
		moveX = event.getX();
		moveY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			GesturePoint point = pointAt(moveX, moveY);
			if (point != null && point.getState() != GesturePoint.STATE_CHECK) {
				point.setState(GesturePoint.STATE_CHECK);
				lineList.add(point);
				passWordSb.append(point.num);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (lineList.isEmpty()) {
				break;
			}
			isDrawEnable = false;
			invalidate();
			String code = passWordSb.toString();
			if (!isVerify) {
				callBack.onGestureCodeInput(code);
			} else if (passWord.equals(MD5Util.md5(MD5Util.md5(code)))) {
				callBack.checkedSuccess();
			} else {
				callBack.checkedFail();
			}
			break;
		}
		return true;
	}

	private GesturePoint pointAt(float x, float y) {
		for (GesturePoint p : list) {
			if (p.contains(x, y)) {
				return p;
			}
		}
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(wrong ? Color.RED : Color.rgb(25, 114, 246));
		for (int i = 1; i < lineList.size(); i++) {
			GesturePoint a = lineList.get(i - 1);
			GesturePoint b = lineList.get(i);
			canvas.drawLine(a.centerX, a.centerY, b.centerX, b.centerY, paint);
		}
		if (isDrawEnable && !lineList.isEmpty()) {
			GesturePoint last = lineList.get(lineList.size() - 1);
			canvas.drawLine(last.centerX, last.centerY, moveX, moveY, paint);
		}
	}

	void clearDrawlineState(long delayTime) {
		if (delayTime > 0) {
			wrong = true;
			for (GesturePoint p : lineList) {
				p.setState(GesturePoint.STATE_WRONG);
			}
			invalidate();
		}
		handler.postDelayed(clearState, delayTime);
	}

	private final Runnable clearState = new Runnable() {
		@Override
		public void run() {
			passWordSb.setLength(0);
			lineList.clear();
			for (GesturePoint p : list) {
				p.setState(GesturePoint.STATE_NORMAL);
			}
			wrong = false;
			isDrawEnable = true;
			invalidate();
		}
	};

	void recycle() {
		handler.removeCallbacks(clearState);
	}
}

package com.elravo.king.framework.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * 重发验证码的60秒倒计时: 倒计时期间按钮不可用并显示剩余秒数,
 * 结束后恢复原文字并回调监听者, 由监听者决定是否重新启用按钮.
 */
public class CustomCountdown {

	/**
	 * 倒计时结束回调
	 */
	public interface ICountdownFinishedListener {
		void onCountdownFinished();
	}

	private static final int COUNTDOWN_SECONDS = 60;

	private final ICountdownFinishedListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean isCountdown = false;
	private int mSeconds;
	private TextView mView;
	private CharSequence mOriginalText;

	public CustomCountdown(ICountdownFinishedListener listener) {
		mListener = listener;
	}

	/**
	 * 开始倒计时 (须在主线程调用), 倒计时中再次调用无效
	 */
	public void StartCountdown(TextView view) {
		if (isCountdown) {
			return;
		}
		isCountdown = true;
		mView = view;
		mOriginalText = view.getText();
		mSeconds = COUNTDOWN_SECONDS;
		mView.setEnabled(false);
		mHandler.post(mTick);
	}

	/**
	 * 是否正在倒计时
	 */
	public boolean getIsCountdown() {
		return isCountdown;
	}

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (mSeconds > 0) {
				mView.setText(mSeconds + "秒后重发");
				mSeconds--;
				mHandler.postDelayed(this, 1000);
			} else {
				isCountdown = false;
				mView.setText(mOriginalText);
				if (mListener != null) {
					mListener.onCountdownFinished();
				}
			}
		}
	};
}

/*
 * Adds a common header bar on top of BaseActivity. onCreate looks up the title, back button, back
 * panel, subtitle and right button by fixed ids, then calls initViews. The setters null-check each
 * view, because a layout may lack any of them. onStart wires the back panel and reapplies the
 * stored title. When setPageName has been called, resume and pause are reported to UmengMain.
 * Inherited onHandleMessage is forwarded to handleMessage.
 */
package com.elravo.king.framework.app;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.umeng.UmengMain;

public class BaseHeadActivity extends BaseActivity {

	protected Button mBack;
	protected TextView mTitle;
	protected View mBackBgPanel;
	private String titleStr = "";
	private View.OnClickListener mListener = null;
	protected TextView mSubtitle;
	/** 头部左侧（后退）区域与右侧按钮 */
	protected View headLeftView;
	protected Button headRightView;
	private String pageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化头方法
		mTitle = (TextView) findViewById(R.id.common_head_title);
		mBack = (Button) findViewById(R.id.common_head_back);
		mBackBgPanel = (View) findViewById(R.id.common_head_back_panel);
		mSubtitle = (TextView) findViewById(R.id.common_head_subtitle);
		// The left head area is the back panel itself, not the back button.
		headLeftView = mBackBgPanel;
		headRightView = (Button) findViewById(R.id.common_head_right);
		// Runs after the head views are looked up, so subclasses can use them there.
		initViews();
	}

	/** 在onCreate里头部控件找到之后调用，子类在此找自己的控件 */
	protected void initViews() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Nothing is reported to UmengMain until setPageName has been called.
		if (pageName != null) {
			UmengMain.onPageResume(pageName);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (pageName != null) {
			UmengMain.onPagePause(pageName);
		}
	}

	@Override
	public void onBackPressed() {
		if (!handleBackPressed()) {
			super.onBackPressed();
		}
	}

	/** 返回键的处理，返回true表示已处理 */
	protected boolean handleBackPressed() {
		return false;
	}

	@Override
	protected void onHandleMessage(Message msg) {
		handleMessage(msg);
	}

	/** 处理子类自己发送的消息 */
	protected void handleMessage(Message msg) {
	}

	/**
	 * Posts code `what` with no payload after the delay, through the inherited sendMessageDelayed.
	 */
	protected final void sendEmptyMessageDelayed(int what, long delayMillis) {
		sendMessageDelayed(what, delayMillis);
	}

	protected void setPageName(String name) {
		pageName = name;
	}

	protected void setHeadTitle(String title) {
		// The title is stored as well, so onStart reapplies it when the activity returns.
		titleStr = title;
		if (mTitle != null) {
			mTitle.setText(title);
		}
	}

	protected void setHeadSubtitle(String subtitle) {
		if (mSubtitle != null) {
			mSubtitle.setText(subtitle);
			mSubtitle.setVisibility(View.VISIBLE);
		}
	}

	protected void setHeadLeftText(String text) {
		if (mBack != null) {
			mBack.setText(text);
		}
	}

	protected void setHeadRightButton(String text, View.OnClickListener listener) {
		if (headRightView != null) {
			headRightView.setText(text);
			headRightView.setOnClickListener(listener);
			headRightView.setVisibility(View.VISIBLE);
		}
	}

	protected void setHeadBackListener(View.OnClickListener listener) {
		// Rewires the back panel at once. initListener only stores the listener until the next
		// onStart.
		mListener = listener;
		initHead();
	}

	protected void showLoading() {
		doShowProgressDialog();
	}

	protected void hideLoading() {
		doHideProgressDialog();
	}

	protected void showToast(String message) {
		doToast(message);
	}

	protected void showToast(String message, int len) {
		doToast(message, len);
	}

	protected void showAlert(String title, String message) {
		doAlert(title, message);
	}

	protected void showAlert(String title, String message, String okText, String cancelText, View.OnClickListener listener) {
		doConfirm(title, message, okText, cancelText, listener);
	}

	/** 点击后交给onViewClick处理 */
	protected void registerClickView(int id) {
		// The id must exist in the layout. A click passes the clicked view's id to onViewClick.
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onViewClick(v.getId());
			}
		});
	}

	public void onViewClick(int id) {
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, so a listener stored through initListener takes effect here.
		initHead();

		if (mTitle != null) {
			mTitle.setText(titleStr);
		}
	}

	private void initHead() {
		// Wires only when the back button exists. With no custom listener, a click on the panel
		// finishes this activity.
		if (mBack != null) {
			if (mListener != null) {
				mBackBgPanel.setOnClickListener(mListener);
			} else {
				mBackBgPanel.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

			}
		}
	}

	/**
	 * 初始后退方法的后处理回调方法 默认是finish()，返回上一页
	 * 
	 * @param listener
	 */
	protected void initListener(View.OnClickListener listener) {
		mListener = listener;
	}

	/**
	 * 初始化Title的方法
	 * 
	 * @param title
	 */
	protected void initTitle(String title) {
		// Only stores the title. It becomes visible at the next onStart.
		titleStr = title;
	}
}

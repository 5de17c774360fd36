package com.elravo.king.framework.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;

public class BaseHeadActivity extends BaseActivity {

	protected Button mBack;
	protected TextView mTitle;
	protected View mBackBgPanel;
	private String titleStr = "";
	private View.OnClickListener mListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化头方法
		mTitle = (TextView) findViewById(R.id.common_head_title);
		mBack = (Button) findViewById(R.id.common_head_back);
		mBackBgPanel = (View) findViewById(R.id.common_head_back_panel);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every onStart, so a listener set with initListener before the activity becomes
		// visible again takes effect.
		initHead();

		if (mTitle != null) {
			mTitle.setText(titleStr);
		}
	}

	/**
	 * Guarded by mBack but sets the listener on mBackBgPanel, so a layout that has the back button
	 * must also have the back panel.
	 */
	private void initHead() {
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
		// Must be called before onStart, or before the next onStart, to replace the default
		// finish().
		mListener = listener;
	}

	/**
	 * 初始化Title的方法
	 * 
	 * @param title
	 */
	protected void initTitle(String title) {
		// Applied in onStart; a call made after that shows only on the next start.
		titleStr = title;
	}
}

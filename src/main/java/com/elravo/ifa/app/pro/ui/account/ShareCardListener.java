/*
 * Looks up the btnShare view and passes it to the activity's own onClick, so the header share and
 * the card's share button run the same code.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.view.View;

import com.elravo.ifa.app.pro.R;

/**
 * 头部"分享": 与名片下方的分享按钮相同
 */
public class ShareCardListener implements View.OnClickListener {

	private final BusinessCardActivity activity;

	public ShareCardListener(BusinessCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(activity.findViewById(R.id.btnShare));
	}
}

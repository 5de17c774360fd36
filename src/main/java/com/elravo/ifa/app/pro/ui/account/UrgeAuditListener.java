/*
 * When auditFlag is 778, opens ApplyTasteActivity with the stored audit model under
 * "FAAUDITMODEL". Otherwise it increments the click count, records the current time, saves both to
 * preferences and starts a countdown of 3,600,000 ms (one hour).
 */
package com.elravo.ifa.app.pro.ui.account;

import android.content.Intent;
import android.view.View;

/**
 * 审核结果页的按钮: 退回时"重新提交申请" (回到100天体验申请, 带上审核资料);
 * 审核中"提醒舟舟，加快审核", 记下次数与时间, 一小时内不能再提醒
 */
public class UrgeAuditListener implements View.OnClickListener {

	private final AccountAuditActivity activity;

	public UrgeAuditListener(AccountAuditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.auditFlag == 778) {
			Intent intent = new Intent(activity, ApplyTasteActivity.class);
			intent.putExtra("FAAUDITMODEL", activity.auditModel);
			activity.startActivity(intent);
			return;
		}
		activity.click_count++;
		AccountAuditActivity.putIntPref(activity, "CLICK_COUNT", activity.click_count);
		activity.save_time = System.currentTimeMillis();
		AccountAuditActivity.putLongPref(activity, "SAVE_TIME", activity.save_time);
		activity.countdown_time = 3600000L;
		activity.startCountdown();
	}
}

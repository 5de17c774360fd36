/*
 * Parses the "result" entry of a successful reply into an FaAuditModel. Only when that model is
 * non-null and its auditing status is "2" does it store the model on the audit activity and switch
 * the page to the rejected view. Any other status changes nothing.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.content.Context;

import com.elravo.ifa.app.pro.model.FaAuditModel;
import com.elravo.king.framework.util.JsonUtils;

import java.util.Map;

/**
 * 审核中重新取理财师信息 (fa.get_fa_info): 审核被退回 (auditingStatus为"2") 时
 * 页面改为退回页并显示退回原因
 */
public class GetFaInfoTask extends AccountAuditActivity.Request {

	private final AccountAuditActivity activity;

	public GetFaInfoTask(Context context, AccountAuditActivity activity, String postData) {
		activity.super(postData, false);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(Map<?, ?> map) {
		FaAuditModel model = JsonUtils.bindData(map.get("result"), FaAuditModel.class);
		if (model != null && "2".equals(model.getAuditingStatus())) {
			// Kept on the activity because UrgeAuditListener later passes auditModel to
			// ApplyTasteActivity when the user resubmits.
			activity.auditModel = model;
			AccountAuditActivity.markAuditRefused(activity);
			AccountAuditActivity.showAuditRejected(activity, model);
		}
	}
}

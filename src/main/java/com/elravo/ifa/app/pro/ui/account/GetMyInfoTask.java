/*
 * Binds the "result" entry to FaInfoModel, then stores it in the global Ifa.faInfo and its tel in
 * the card activity's phoneNumber. showCardInfo runs even when binding yields null, so the card
 * then shows whatever faInfo and phoneNumber already held.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.content.Context;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.model.FaInfoModel;
import com.elravo.king.framework.util.JsonUtils;

import java.util.Map;

/**
 * 名片信息 (fa.get_my_info): 更新理财师信息与电话后显示名片
 */
public class GetMyInfoTask extends BusinessCardActivity.Request {

	private final BusinessCardActivity activity;

	public GetMyInfoTask(Context context, BusinessCardActivity activity, String postData) {
		activity.super(postData);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(Map<?, ?> map) {
		FaInfoModel info = JsonUtils.bindData(map.get("result"), FaInfoModel.class);
		if (info != null) {
			Ifa.faInfo = info;
			activity.phoneNumber = info.tel;
		}
		BusinessCardActivity.showCardInfo(activity);
	}
}

/*
 * Builds the fa.apply_experience JSON-RPC body from the three photo URLs stored on the activity by
 * UploadThread and runs the activity's Request on a new thread. On success it shows a toast and
 * finishes the activity.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.view.View;

import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交100天体验申请 (fa.apply_experience): 三张照片的地址; 审核退回后完善资料时
 * 另带登录信息 (手机号、身份证、姓名、密码). 成功后离开申请页
 */
public class SubmitClickListener implements View.OnClickListener {

	private final ApplyTasteActivity activity;

	public SubmitClickListener(ApplyTasteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Capacity 7 matches the most keys ever put: three image URLs plus four login fields.
		Map<String, String> params = new HashMap<String, String>(7);
		params.put("businessCardImg", activity.businessCardUrl);
		params.put("idCardImg", activity.idCardUrl);
		params.put("idCardImgFull", activity.fullIdCardUrl);
		// A non-null mobilePhone marks the resubmission case. The ID number, real name and
		// password are then sent too, even if any of them is null.
		if (activity.mobilePhone != null) {
			params.put("mobilePhone", activity.mobilePhone);
			params.put("idCard", activity.idCardNo);
			params.put("realName", activity.realName);
			params.put("password", activity.password);
		}
		String postData = JsonrpcUtil.getPostData("1", "fa.apply_experience", params);
		new Thread(activity.new Request(postData) {
			@Override
			protected void onSuccess(Map<?, ?> map) {
				ToastUtil.showMessage(activity, "提交成功");
				activity.finish();
			}
		}).start();
	}
}

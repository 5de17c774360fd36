/*
 * Closes the shared confirm dialog and then finishes the apply activity, so giving up leaves no
 * dialog behind.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.view.View;

import com.elravo.king.framework.util.DialogUtil;

/**
 * "申请未完成，是否继续？"的"放弃": 关闭提示并离开申请页
 */
public class ExitDialogListener implements View.OnClickListener {

	private final ApplyTasteActivity activity;

	public ExitDialogListener(ApplyTasteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DialogUtil.dismissConfirmDialog();
		activity.finish();
	}
}

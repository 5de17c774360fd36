/*
 * Only logs the uploading flag when the progress dialog closes. It neither cancels nor waits for
 * the upload, so UploadThread still delivers its 333 or 334 result afterwards.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.content.DialogInterface;

import com.elravo.king.framework.log.LogDebugger;

/**
 * 上传进度框关闭 (上传完成或用户按返回键); 上传线程仍会把结果 (333/334) 交给页面
 */
public class ProgressDismissListener implements DialogInterface.OnDismissListener {

	private final ApplyTasteActivity activity;

	public ProgressDismissListener(ApplyTasteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		LogDebugger.debug("HundredDaysActivity", "upload progress closed, uploading=" + activity.uploading);
	}
}

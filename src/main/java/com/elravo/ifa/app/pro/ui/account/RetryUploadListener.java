/*
 * Keeps the bitmap whose upload failed, closes the confirm dialog and hands that same bitmap back
 * to activity.uploadBitmap, so no new photo has to be picked.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.graphics.Bitmap;
import android.view.View;

import com.elravo.king.framework.util.DialogUtil;

/**
 * 上传超时后的"重新上传": 再次上传同一张照片
 */
public class RetryUploadListener implements View.OnClickListener {

	private final ApplyTasteActivity activity;
	private final Bitmap bitmap;

	public RetryUploadListener(ApplyTasteActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void onClick(View v) {
		DialogUtil.dismissConfirmDialog();
		activity.uploadBitmap(bitmap);
	}
}

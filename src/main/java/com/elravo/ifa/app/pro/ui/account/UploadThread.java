/*
 * Compresses the bitmap to JPEG at quality 80, base64-encodes it without line breaks and posts it
 * with the photo type as fa.upload_audit_image. On success the returned URL is stored in the
 * activity field for that type and 333 is sent. On failure or a network error, 334 is sent with
 * the bitmap so it can be retried.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Base64;

import com.elravo.king.framework.util.JsonrpcUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传当前photoType的照片 (fa.upload_audit_image, JPEG的base64), 记下服务器返回的地址;
 * 成功时页面收到333, 失败或网络错误时收到334 (obj为该照片, 供重新上传)
 */
public class UploadThread extends Thread {

	private final ApplyTasteActivity activity;
	private final Bitmap bitmap;
	private final int photoType;

	public UploadThread(ApplyTasteActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
		// Copied at construction, so a later tap that changes activity.photoType cannot change
		// where this upload's URL is stored.
		this.photoType = activity.photoType;
	}

	@Override
	public void run() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		Map<String, String> params = new HashMap<String, String>(2);
		params.put("type", String.valueOf(photoType));
		params.put("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
		String postData = JsonrpcUtil.getPostData("1", "fa.upload_audit_image", params);
		// run() is called directly, so the request executes synchronously on this upload thread
		// instead of starting another one.
		activity.new Request(postData, false, false) {
			@Override
			protected void onSuccess(Map<?, ?> map) {
				String url = map.get("result").toString();
				switch (photoType) {
				case 1:
					activity.businessCardUrl = url;
					break;
				case 2:
					activity.idCardUrl = url;
					break;
				case 3:
					activity.fullIdCardUrl = url;
					break;
				}
				sendResult(333, null);
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				sendResult(334, bitmap);
			}

			@Override
			protected void onNetworkError() {
				sendResult(334, bitmap);
			}
		}.run();
	}

	private void sendResult(int what, Object obj) {
		// handleMessage is called directly on this worker thread rather than posted through a
		// Handler, so the message is handled off the main thread.
		activity.handleMessage(Message.obtain(null, what, obj));
	}
}

/*
 * Records which photo slot was tapped, then opens a dialog offering the gallery or the camera.
 * Both choices dismiss the dialog before starting their activity. Taps are ignored while
 * activity.uploading is true, so a new pick cannot start during an upload.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.elravo.ifa.app.pro.ui.view.PhotoPickDialog;

/**
 * 点击照片位置 (1名片, 2身份证, 3手持身份证): 选择拍照或相册, 上传中不再选取
 */
public class PhotoClickListener implements View.OnClickListener {

	/** 拍照文件名, 与onActivityResult按photoType读回的文件一致 */
	private static final String[] CAMERA_FILES = { "bcard_photo.jpg", "idcard_photo.jpg", "withcard_photo.jpg" };

	private final ApplyTasteActivity activity;
	private final int photoType;
	private final String title;

	public PhotoClickListener(ApplyTasteActivity activity, int photoType, String title) {
		this.activity = activity;
		this.photoType = photoType;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		if (activity.uploading) {
			return;
		}
		// Stored on the activity before the dialog opens, because the picked or captured image
		// returns later through onActivityResult, and UploadThread reads activity.photoType in its
		// constructor.
		activity.photoType = photoType;
		activity.photoPickDialog = new PhotoPickDialog(activity, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 相册: 结果以请求码2回到onActivityResult
				activity.photoPickDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				activity.startActivityForResult(intent, 2);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.photoPickDialog.dismiss();
				// photoType must be 1 to 3 and maps to index 0 to 2; for example, type 2 uses
				// "idcard_photo.jpg".
				activity.startCamera(CAMERA_FILES[photoType - 1]);
			}
		}, title);
		activity.photoPickDialog.show();
	}
}

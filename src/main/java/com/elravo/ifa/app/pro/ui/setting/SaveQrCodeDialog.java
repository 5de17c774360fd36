/*
 * Dialog offering to save the MyQRCodeActivity screen as an image. The save button dismisses the
 * dialog, captures the activity's content view and writes it as a PNG under the app's external
 * pictures directory. It then reports the outcome to the activity's handleMessage, storing the
 * file path in savePath on success.
 */
package com.elravo.ifa.app.pro.ui.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;

import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.util.FileSystemUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 保存二维码对话框: 把我的二维码页面存成图片, 结果交给页面处理 (1003 已保存到 savePath, 1004 保存失败)
 */
public class SaveQrCodeDialog extends AlertDialog {

	private MyQRCodeActivity activity;

	public SaveQrCodeDialog(Context context, MyQRCodeActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_save_qrcode);
		findViewById(R.id.save_qrcode_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				save();
			}
		});
		findViewById(R.id.save_qrcode_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void save() {
		Bitmap bitmap = MyQRCodeActivity.captureView(activity.findViewById(android.R.id.content));
		// Starts as the failure code and changes only after the PNG is written and the stream
		// closed, so a null capture or an IOException both report failure.
		int what = 1004;
		if (bitmap != null) {
			File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), FileSystemUtil.genRandomFileName("qrcode") + ".png");
			try {
				OutputStream stream = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				stream.close();
				activity.savePath = file.getPath();
				what = 1003;
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The bitmap is recycled whether or not the write succeeded, so it cannot be used
			// after save returns.
			bitmap.recycle();
		}
		activity.handleMessage(Message.obtain(null, what));
	}
}

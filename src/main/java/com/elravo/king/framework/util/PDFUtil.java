/*
 * Opens a file in an external PDF viewer through a FileProvider content Uri, granting the viewer
 * temporary read access. A toast is shown when no viewer is installed.
 */
package com.elravo.king.framework.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 用手机上的PDF阅读器打开下载好的文件
 */
public class PDFUtil {

	/** 清单中 FileProvider 的 authority, 把应用私有目录下的文件交给阅读器 */
	public static final String AUTHORITY = "com.elravo.ifa.app.pro.fileprovider";

	public static void openPdfReader(Context context, File file) {
		// getUriForFile throws IllegalArgumentException when the file lies outside the paths that
		// the provider declares.
		Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/pdf");
		// NEW_TASK lets a context that isn't an activity start the viewer.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// 没有可以打开PDF的应用
			ToastUtil.showMessage(context, "请先安装PDF阅读器");
		}
	}
}

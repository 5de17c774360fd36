/*
 * Names and locates files under the app's internal files directory, and reads a file as Base64
 * text.
 */
package com.elravo.king.framework.util;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * 应用私有目录下的文件
 */
public class FileSystemUtil {

	public static String genRandomFileName(String prefix) {
		// Dashes are stripped, leaving the prefix, an underscore and 32 new random hex characters
		// on each call.
		return prefix + "_" + UUID.randomUUID().toString().replace("-", "");
	}

	public static File createFilePath(Context context, String dir, String fileName) {
		File folder = new File(context.getFilesDir(), dir);
		// Only the folder is created on demand; the returned File itself is not created.
		folder.mkdirs();
		return new File(folder, fileName);
	}

	/**
	 * 地址的MD5加扩展名, 同一地址总得到同一文件名
	 */
	public static String getMd5FileName(String url, String ext) {
		return MD5Util.md5(url) + "." + ext;
	}

	/**
	 * 图片文件的 Base64 文本, 读不出时为 ""
	 */
	public static String imageToBase64String(String path) {
		try {
			InputStream in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buff = new byte[4096];
			for (int n = in.read(buff); n != -1; n = in.read(buff)) {
				out.write(buff, 0, n);
			}
			in.close();
			// Base64.DEFAULT inserts line breaks every 76 characters, so the text spans several
			// lines.
			return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
		} catch (IOException e) {
			return "";
		}
	}
}

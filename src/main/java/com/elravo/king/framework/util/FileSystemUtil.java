package com.elravo.king.framework.util;

import android.content.Context;

import java.io.File;
import java.util.UUID;

/**
 * 应用私有目录下的文件
 */
public class FileSystemUtil {

	public static String genRandomFileName(String prefix) {
		return prefix + "_" + UUID.randomUUID().toString().replace("-", "");
	}

	public static File createFilePath(Context context, String dir, String fileName) {
		File folder = new File(context.getFilesDir(), dir);
		folder.mkdirs();
		return new File(folder, fileName);
	}

	/**
	 * 地址的MD5加扩展名, 同一地址总得到同一文件名
	 */
	public static String getMd5FileName(String url, String ext) {
		return MD5Util.md5(url) + "." + ext;
	}
}

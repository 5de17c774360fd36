/*
 * Reads text files line by line, and locates files in private storage by delegating to
 * FileSystemUtil, so both classes share one directory layout.
 */
package com.elravo.king.framework.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件读写
 */
public class FileUtil {

	/**
	 * 应用私有目录 dir 下的文件 fileName (目录不存在时建好)
	 */
	public static File getFile(Context context, String dir, String fileName) {
		return FileSystemUtil.createFilePath(context, dir, fileName);
	}

	/**
	 * 按行读出文本文件 (UTF-8); 文件不存在时抛出 IOException
	 */
	public static List<String> readLines(File file) throws IOException {
		List<String> lines = new ArrayList<String>();
		// Decoding is always UTF-8, whatever the platform default is, and line terminators are
		// dropped from each entry.
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} finally {
			// The reader is closed in finally, so an IOException during the read still releases
			// the file.
			reader.close();
		}
		return lines;
	}
}

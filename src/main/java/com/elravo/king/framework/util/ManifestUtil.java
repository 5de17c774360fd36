/*
 * Reads the running app's own version code and name from PackageManager, and returns the fallback
 * values only when the package lookup throws.
 */
package com.elravo.king.framework.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ManifestUtil {

	/**
	 * 版本号, 取不到时为 "0"
	 */
	public static String getApkVersionCode(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}

	/**
	 * 版本名, 取不到时为 ""
	 */
	public static String getApkVersionName(Context context) {
		try {
			// versionName itself can be null when the manifest declares none.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}

/*
 * Reads the signing certificates of the running app's own package through PackageManager and
 * returns the first one as an MD5 hash string from MD5Util. getSign relies on getRawSignature,
 * which turns every lookup failure into null.
 */
package com.elravo.king.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class ApkSignUtil{
	
	public static String getSign(Context context){        
	    String pkgName = context.getPackageName();
	    Signature[] signs = getRawSignature(context, pkgName);
	    if (signs == null || signs.length == 0) {
	    	return null;
	    } else {
	    	// Only the first signature is hashed, so any further signers of the package do not
	    	// change the result.
	    	Signature sign = signs[0];
	    	return MD5Util.md5(sign.toByteArray());
	    }        
	}
	
	public static Signature[] getRawSignature(Context context, String pkgName) {
		// A null or empty package name, an unknown package or missing PackageInfo all give null
		// instead of throwing.
		if ((pkgName == null) || (pkgName.length() == 0)) {
			return null;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo info;
		try {
			info = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
			if (info == null) {
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		return info.signatures;
	}
	
}

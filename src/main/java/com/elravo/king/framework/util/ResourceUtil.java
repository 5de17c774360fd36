/*
 * Looks up resource ids by name at run time within this app's own package, with one helper per
 * resource type.
 */
package com.elravo.king.framework.util;

import android.content.Context;

/**
 * 按名字取资源 id(如 "bank_" + 银行编号), 没有这个名字时返回 0。
 */
public class ResourceUtil {

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getColorId(Context context, String name) {
		return getIdentifier(context, name, "color");
	}

	private static int getIdentifier(Context context, String name, String type) {
		// The name is resolved as a string at run time, not through the generated R fields.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}

/*
 * Holds the name of the app's custom JPush message permission.
 */
package com.elravo.ifa.app.pro;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.elravo.ifa.app.pro.permission.JPUSH_MESSAGE";
	}
}

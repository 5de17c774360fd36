package com.elravo.ifa.app.pro;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}

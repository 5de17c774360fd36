/*
 * All fields are strings, versionCode included, so it must be parsed before any numeric
 * comparison.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 版本更新信息 (etc.update_interface)
 */
public class UpdateModel {
	/** "0" 为已是最新版本 */
	public String isUpdate;
	/** "1" 为强制更新 */
	public String isForced;
	public String version;
	public String versionCode;
	public String message;
	/** 安装包下载地址 */
	public String url;
}

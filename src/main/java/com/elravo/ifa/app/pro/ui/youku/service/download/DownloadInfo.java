/*
 * Plain holder filled by DownloadManager.getDownloadInfo, where title equals videoId.
 */
package com.elravo.ifa.app.pro.ui.youku.service.download;

/**
 * 一个已下载的视频
 */
public class DownloadInfo {
	public String videoId;
	public String title;
	/** 下载目录 */
	public String savePath;
}

/*
 * Decides whether a video is on disk only by whether its folder under the app's files directory
 * exists, and builds a DownloadInfo from that path.
 */
package com.elravo.ifa.app.pro.ui.youku.service.download;

import com.elravo.king.framework.util.EnvUtil;

import java.io.File;

/**
 * 已下载的视频: 每个视频一个目录 (files/youku/download/视频id)
 */
public class DownloadManager {
	private static final DownloadManager instance = new DownloadManager();

	public static DownloadManager getInstance() {
		return instance;
	}

	/** 视频没有下载时为null */
	public DownloadInfo getDownloadInfo(String videoId) {
		// Example: id abc maps to the files directory plus youku/download/abc. The title is the id
		// itself, since nothing else is read from disk.
		File dir = new File(EnvUtil.getApplicationContext().getFilesDir(), "youku/download/" + videoId);
		if (!dir.isDirectory()) {
			return null;
		}
		DownloadInfo info = new DownloadInfo();
		info.videoId = videoId;
		info.title = videoId;
		info.savePath = dir.getAbsolutePath();
		return info;
	}
}

package com.elravo.ifa.app.pro.ui.view;

import java.util.Random;

/**
 * 上传中进度前进一小步 (最多到99%, 100%由onComplet给出), 进度框关闭后停止
 */
class UploadProgressTask implements Runnable {

	private final FileUploadProgressBar bar;

	UploadProgressTask(FileUploadProgressBar bar) {
		this.bar = bar;
	}

	@Override
	public void run() {
		if (bar.isShowing() && bar.progress < 99) {
			bar.progress = Math.min(99, bar.progress + 1 + new Random().nextInt(10));
			bar.onProgress();
		}
	}
}

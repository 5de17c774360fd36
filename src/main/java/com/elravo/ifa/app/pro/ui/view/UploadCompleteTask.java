package com.elravo.ifa.app.pro.ui.view;

/**
 * 显示100%之后关闭进度框
 */
class UploadCompleteTask implements Runnable {

	private final FileUploadProgressBar bar;

	UploadCompleteTask(FileUploadProgressBar bar) {
		this.bar = bar;
	}

	@Override
	public void run() {
		bar.dismiss();
	}
}

/*
 * Runnable for FileUploadProgressBar; the isShowing check keeps it from dismissing a dialog that
 * is already closed.
 */
package com.elravo.ifa.app.pro.ui.view;

/**
 * Closes the upload dialog once 100% has been shown.
 */
class UploadCompleteTask implements Runnable {

	private final FileUploadProgressBar bar;

	UploadCompleteTask(FileUploadProgressBar bar) {
		this.bar = bar;
	}

	@Override
	public void run() {
		if (bar.isShowing()) {
			bar.dismiss();
		}
	}
}

/*
 * Runnable that advances the dialog's progress field by one step; it does not reschedule itself.
 */
package com.elravo.ifa.app.pro.ui.view;

/**
 * One step of the shown upload percentage: up by one while the dialog shows, holding at 99% until
 * onComplet.
 */
class UploadProgressTask implements Runnable {

	private final FileUploadProgressBar bar;

	UploadProgressTask(FileUploadProgressBar bar) {
		this.bar = bar;
	}

	@Override
	public void run() {
		// From 98, one run shows 99, and later runs change nothing.
		if (bar.isShowing() && bar.progress < 99) {
			bar.progress++;
			bar.onProgress();
		}
	}
}

/*
 * Hands FileService's message 101 to the service's single background executor, so the download
 * never runs on the handler's thread, and the job always ends by stopping the service.
 */
package com.elravo.ifa.app.pro;

import android.os.Handler;
import android.os.Message;

import com.elravo.king.framework.network.HttpConnecter;
import com.elravo.king.framework.util.FileUtil;

/**
 * FileService's handler. On message 101 (the stored list has been read) it fetches the H5 address
 * list on FileService's single thread into NoahKing_ProFiles/urlFile.txt, for the next start, and
 * then stops the service; a service already destroyed fetches nothing.
 */
class ServiceHandler extends Handler {

	private final FileService service;

	ServiceHandler(FileService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 101) {
			FileService.executor.execute(new Runnable() {
				@Override
				public void run() {
					// Checked inside the job rather than when the message arrives, so a service
					// destroyed while the job waited in the queue skips the download.
					if (service.running) {
						HttpConnecter.download(FileUtil.getFile(service.getApplicationContext(), "NoahKing_ProFiles", "urlFile.txt"),
								H5URL.URL_LIST);
					}
					service.stopSelf();
				}
			});
		}
	}
}

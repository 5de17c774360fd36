/*
 * Switches the shared player to a new url: reset returns MediaPlayer to idle, the only state that
 * accepts setDataSource, and prepareAsync returns at once; failures are only logged.
 */
package com.elravo.ifa.app.pro.service;

/**
 * 播放指定链接的音频: 准备好后 onPrepared 开始播放; 显示播放通知
 */
class PlayUrlTask implements Runnable {
	final MediaPlayService service;
	private final String url;

	PlayUrlTask(MediaPlayService service, String url) {
		this.service = service;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			MediaPlayService.resetDuration(service);
			service.mediaPlayer.reset();
			service.mediaPlayer.setDataSource(url);
			service.mediaPlayer.prepareAsync();
			MediaPlayService.showNotification(service);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

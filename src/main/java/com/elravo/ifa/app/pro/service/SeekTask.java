/*
 * Starts the player after seeking, whatever its prior state, so seeking a paused track resumes it;
 * the notification and state broadcast follow.
 */
package com.elravo.ifa.app.pro.service;

/**
 * 拖动到指定位置(毫秒)并继续播放
 */
class SeekTask implements Runnable {
	final MediaPlayService service;
	private final int seekTo;

	SeekTask(MediaPlayService service, int seekTo) {
		this.service = service;
		this.seekTo = seekTo;
	}

	@Override
	public void run() {
		service.mediaPlayer.seekTo(seekTo);
		service.mediaPlayer.start();
		MediaPlayService.showNotification(service);
		MediaPlayService.sendPlayState(service);
	}
}

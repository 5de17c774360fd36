/*
 * Resumes the service's shared player and refreshes the notification before broadcasting, so
 * listeners hear the new state only after the player has started.
 */
package com.elravo.ifa.app.pro.service;

/**
 * 继续播放当前音频
 */
class PlayCurrentTask implements Runnable {
	final MediaPlayService service;

	PlayCurrentTask(MediaPlayService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// 没有当前音频时(还没播放过)不做什么
		if (service.audioModel != null && !service.mediaPlayer.isPlaying()) {
			service.mediaPlayer.start();
			MediaPlayService.showNotification(service);
			MediaPlayService.sendPlayState(service);
		}
	}
}

/*
 * Works on the service's shared player; checking isPlaying first means a pause while already
 * paused changes nothing and broadcasts nothing.
 */
package com.elravo.ifa.app.pro.service;

/**
 * 暂停播放并广播播放状态
 */
class PausePlaybackTask implements Runnable {
	final MediaPlayService service;

	PausePlaybackTask(MediaPlayService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (service.mediaPlayer.isPlaying()) {
			service.mediaPlayer.pause();
			MediaPlayService.sendPlayState(service);
		}
	}
}

/*
 * Runs on the Timer's thread, so it posts the work to service.handler; the null checks skip ticks
 * before any audio is chosen or once the player is gone.
 */
package com.elravo.ifa.app.pro.service;

import java.util.TimerTask;

/**
 * 每秒一次: 正在播放时在主线程广播播放进度和播放状态
 */
class ProgressTask extends TimerTask {
	final MediaPlayService service;

	ProgressTask(MediaPlayService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.handler.post(new Runnable() {
			@Override
			public void run() {
				if (service.audioModel != null && service.mediaPlayer != null && service.mediaPlayer.isPlaying()) {
					MediaPlayService.sendProgressInfo(service);
					MediaPlayService.sendPlayState(service);
				}
			}
		});
	}
}

/*
 * Resets the shared player to idle and calls resetDuration; it neither hides the notification nor
 * broadcasts a state.
 */
package com.elravo.ifa.app.pro.service;

/**
 * 停止播放: 播放器回到初始状态
 */
class StopTask implements Runnable {
	final MediaPlayService service;

	StopTask(MediaPlayService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.mediaPlayer.reset();
		MediaPlayService.resetDuration(service);
	}
}

/*
 * Acts for the service: on screen-off with a current audio it passes title, course name, cover and
 * the playing flag to showScreenOffPlayer; other actions, or no audio, are ignored.
 */
package com.elravo.ifa.app.pro.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 屏幕关闭时, 有音频(播放或暂停中)就显示锁屏播放界面
 */
class ScreenOffReceiver extends BroadcastReceiver {
	final MediaPlayService service;

	ScreenOffReceiver(MediaPlayService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && service.audioModel != null) {
			service.showScreenOffPlayer(service.audioModel.title, service.audioModel.courseWareName,
					service.audioModel.coverImage, service.mediaPlayer.isPlaying());
		}
	}
}

/*
 * Gives bound clients a direct reference to the service itself.
 */
package com.elravo.ifa.app.pro.service;

import android.os.Binder;

/**
 * 绑定播放服务时返回的Binder
 */
class PlayerBinder extends Binder {
	final MediaPlayService service;

	PlayerBinder(MediaPlayService service) {
		this.service = service;
	}
}

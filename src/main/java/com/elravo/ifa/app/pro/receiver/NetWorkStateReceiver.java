/*
 * Bridges connectivity broadcasts to the MediaPlayService given at construction. When neither
 * mobile data nor Wi‑Fi is connected, it pauses playback directly on that service. When only
 * mobile data is connected, it sends a "networkState" command to the service instead, and the
 * service decides whether to pause and prompt. A Wi‑Fi connection leads to no action.
 */
package com.elravo.ifa.app.pro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elravo.ifa.app.pro.service.MediaPlayService;
import com.elravo.king.framework.log.LogDebugger;

/**
 * 网络状态改变广播接收器
 */
public class NetWorkStateReceiver extends BroadcastReceiver{
	private final String tag = "NetWorkStateReceiver";
	private MediaPlayService mediaPlayService;

	public NetWorkStateReceiver(MediaPlayService mediaPlayService) {
		super();
		this.mediaPlayService = mediaPlayService;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// A missing mobile NetworkInfo counts as disconnected, so devices without a mobile
			// radio still reach the pause branch once Wi‑Fi drops.
			if ((mobNetInfo == null || !mobNetInfo.isConnected()) && !wifiNetInfo.isConnected()) {
				LogDebugger.warn(tag, "网络不可以用");
				//停止播放
				mediaPlayService.pausePlayback();
			} else if (mobNetInfo != null && mobNetInfo.isConnected() && !wifiNetInfo.isConnected()) {
				// This goes through startService rather than the held service reference, so the
				// playing and foreground checks in the service's "networkState" case decide the
				// outcome.
				Intent newWorkChangeintent = new Intent(context,MediaPlayService.class);
				newWorkChangeintent.putExtra("what", "networkState");
				context.startService(newWorkChangeintent);
			} 
		}
	}
}

/*
 * One static, writable flag, true unless changed, shared across the process.
 */
package com.elravo.ifa.app.pro.ui.youku.player;

/**
 * 播放器配置: 高端设备下载的是m3u8, 其他设备是3gp
 */
public class PlayerConfig {
	public static boolean isHighEnd = true;
}

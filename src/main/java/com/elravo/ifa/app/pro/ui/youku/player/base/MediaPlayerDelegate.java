/*
 * Holds the full-screen flag that PlayerDelegate sets and YoukuPlayerView reads.
 */
package com.elravo.ifa.app.pro.ui.youku.player.base;

/**
 * 播放器的屏幕状态
 */
public class MediaPlayerDelegate {
	public boolean isFullScreen = false;
}

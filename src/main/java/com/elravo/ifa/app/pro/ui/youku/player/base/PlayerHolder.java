/*
 * Carries the initialized YoukuPlayerView from initialize to onInitializationSuccess.
 */
package com.elravo.ifa.app.pro.ui.youku.player.base;

/**
 * 初始化好的播放器
 */
public class PlayerHolder {
	public final YoukuPlayerView player;

	public PlayerHolder(YoukuPlayerView player) {
		this.player = player;
	}
}

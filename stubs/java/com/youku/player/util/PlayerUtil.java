package com.youku.player.util;

/**
 * Stand-in of the Youku video SDK's PlayerUtil (the SDK is served by no registry): the app's
 * player stand-in plays a file by its own path, so the SDK's own player (Uplayer) is never used.
 */
public class PlayerUtil {

	public static boolean useUplayer() {
		return false;
	}

	public static String getM3u8File(String path) {
		return path;
	}
}

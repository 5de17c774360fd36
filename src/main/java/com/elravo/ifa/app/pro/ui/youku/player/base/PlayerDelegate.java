/*
 * Base for a page's player delegate. The page forwards lifecycle, key and back events to these
 * hooks, which do nothing by default. YoukuPlayerView.initialize calls onInitializationSuccess.
 * The only built-in behaviour keeps mediaPlayerDelegate.isFullScreen in step with screen
 * orientation, and initialize reads that flag to choose layout parameters.
 */
package com.elravo.ifa.app.pro.ui.youku.player.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * 播放页与播放器之间的代理: 播放页把生命周期和按键交给它; 播放器初始化好后回调 onInitializationSuccess
 */
public abstract class PlayerDelegate {
	private final Activity baseActivity;
	public final MediaPlayerDelegate mediaPlayerDelegate = new MediaPlayerDelegate();

	public PlayerDelegate(Activity baseActivity) {
		this.baseActivity = baseActivity;
	}

	public Activity getBaseActivity() {
		return baseActivity;
	}

	/** 播放器可以播放了 */
	public abstract void onInitializationSuccess(PlayerHolder holder);

	public void onCreate() {
	}

	public void handleStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/** 按键是否还交给页面处理 */
	public boolean shouldCallSuperKeyDown() {
		return true;
	}

	public void handleBackPressed() {
	}

	/** 横屏时为全屏 */
	public void handleConfigurationChanged(Configuration newConfig) {
		// Every orientation other than landscape, undefined included, clears the flag.
		mediaPlayerDelegate.isFullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static void handleLowMemory() {
	}
}

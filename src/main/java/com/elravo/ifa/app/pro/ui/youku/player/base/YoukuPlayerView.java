/*
 * Stands in for the video surface. A full-size, centred text view shows the path or link last
 * passed to a play method, and playing keeps the same string. Set both layout parameter sets
 * before initialize: it picks one by the delegate's full-screen flag, applies it, then calls
 * onInitializationSuccess at once with a new PlayerHolder.
 */
package com.elravo.ifa.app.pro.ui.youku.player.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 播放器视图. 视频的解码和画面是设备(优酷SDK)的工作, 这里是它的简单替身: 显示正在播放的视频
 */
public class YoukuPlayerView extends FrameLayout {
	public static final String TAG = "YoukuPlayerView";

	private final TextView screen;
	private ViewGroup.LayoutParams smallScreenLayoutParams;
	private ViewGroup.LayoutParams fullScreenLayoutParams;
	/** 正在播放的视频 (在线为链接, 本地为文件路径) */
	public String playing;

	public YoukuPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		screen = new TextView(context);
		screen.setGravity(Gravity.CENTER);
		screen.setTextColor(0xFFFFFFFF);
		addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setSmallScreenLayoutParams(ViewGroup.LayoutParams params) {
		smallScreenLayoutParams = params;
	}

	public void setFullScreenLayoutParams(ViewGroup.LayoutParams params) {
		fullScreenLayoutParams = params;
	}

	/** 初始化播放器(客户端id、版本、UA...), 好了就交给代理 */
	public void initialize(PlayerDelegate delegate, String clientId, String version, String userAgent, long pid, String secret) {
		// The choice is made once, here. This class never applies layout parameters again when
		// isFullScreen changes later.
		setLayoutParams(delegate.mediaPlayerDelegate.isFullScreen ? fullScreenLayoutParams : smallScreenLayoutParams);
		delegate.onInitializationSuccess(new PlayerHolder(this));
	}

	public void playVideoWithPassword(String link, String password) {
		play(link);
	}

	public void playLocalVideo(String videoId, String path, String title) {
		play(path);
	}

	/**
	 * Both play methods end here; the last call replaces the stored string and the shown text.
	 */
	private void play(String video) {
		playing = video;
		screen.setText(video);
	}
}

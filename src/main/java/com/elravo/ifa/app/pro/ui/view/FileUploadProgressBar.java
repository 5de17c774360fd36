/*
 * Shows a loading dialog with a frame animation and a percentage text. show resets progress,
 * creates the Handler and finds the text view, then calls onProgress. onProgress writes the
 * percentage and posts UploadProgressTask after a random delay under 500 ms. onComplet sets 100
 * and posts UploadCompleteTask after 200 ms. Both tasks receive this dialog, and progress and
 * progressText are package-private, so those tasks can reach them.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;

import java.util.Random;

/**
 * 这个是进度条,通过Dialog实现
 */
public class FileUploadProgressBar extends Dialog {
	protected FileUploadProgressBar(Context context) {
		super(context);
	}

	public FileUploadProgressBar(Context context, int theme) {
		super(context, theme);
	}
	private Handler handler;
	TextView progressText;
	// 逐帧动画
	private AnimationDrawable loading = null;
	int progress = 0;
	final void onProgress() {
		int time = new Random().nextInt(500);
		progressText.setText("正在上传 " + this.progress + "%");
		handler.postDelayed(new UploadProgressTask(this), time);
	}

	public void onComplet() {
		progress = 100;
		progressText.setText("正在上传" + this.progress + "%");
		handler.postDelayed(new UploadCompleteTask(this), 200);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_view);
		setCanceledOnTouchOutside(false);
		// Back can cancel the dialog, but a touch outside it cannot.
		setCancelable(true);

	}

	/* 窗口获得焦点时启动动画 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus change, gained or lost; the ImageView's background must be an
		// AnimationDrawable, or the cast throws ClassCastException.
		super.onWindowFocusChanged(hasFocus);
		// 获得ImageView对象
		ImageView iv_loading = (ImageView) findViewById(R.id.iv_loading);
		// 获得帧动画的背景
		loading = (AnimationDrawable) iv_loading.getBackground();
		// 启动动画
		loading.start();
	}

	@Override
	public void show() {
		progress = 0;
		// The no-argument Handler binds to the calling thread's Looper, so show must be called on
		// a thread that has one, and the posted tasks run on that thread.
		handler = new Handler();
		progressText = (TextView) findViewById(R.id.progressText);
		onProgress();
		super.show();
	}

}

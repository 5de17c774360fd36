/*
 * A dialog that offers taking a photo or picking one, each through a text view wired to a listener
 * from the caller. The constructor only stores the title and listeners. onCreate, which runs
 * during the first show, inflates the layout, finds the views and sets the title. show then
 * attaches the listeners.
 */
package com.elravo.ifa.app.pro.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;

/**
 * 拍照或选取图片对话框
 */

public class PhotoPickDialog extends AlertDialog{

	private Context context;
	private String title;
	private TextView txt_takePhoto;
	private View.OnClickListener galleryListener;
	private View.OnClickListener cameraListener;
	private TextView txt_title;
	private TextView txt_pickPhoto;
	
	public PhotoPickDialog(Context context,
			View.OnClickListener galleryListener,
			View.OnClickListener cameraListener, String title) {
		super(context);
		this.title = title;
		this.context = context;
		this.galleryListener = galleryListener;
		this.cameraListener = cameraListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_photo_pick);
		txt_takePhoto = (TextView) findViewById(R.id.tv_take_photo);
		txt_title = (TextView) findViewById(R.id.tv_title);
		txt_pickPhoto = (TextView) findViewById(R.id.tv_photo_pick);
		txt_title.setText(title);
	}

	@Override
	public void show() {
		// super.show must come first: on the first call it triggers onCreate, and before that the
		// text view fields are still null.
		super.show();
		txt_takePhoto.setOnClickListener(cameraListener);
		txt_pickPhoto.setOnClickListener(galleryListener);
	}
}

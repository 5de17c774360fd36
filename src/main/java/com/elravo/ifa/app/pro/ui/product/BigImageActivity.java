/*
 * Shows one image from the "imageurl" extra full screen in a zoomable PhotoView, loaded through
 * ImageloaderWrapper. A tap on the photo or elsewhere in the view acts as Back and closes the
 * screen.
 */
package com.elravo.ifa.app.pro.ui.product;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.imageloader.ImageloaderWrapper;
import com.elravo.ifa.app.pro.ui.view.photo.PhotoView;
import com.elravo.ifa.app.pro.ui.view.photo.PhotoViewAttacher;
import com.elravo.king.framework.app.BaseActivity;

public class BigImageActivity extends BaseActivity {

	private PhotoView bigimage;
	private String bigurl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, and super.onCreate sets the
		// layout that findViewById reads next.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		if (getIntent() != null) {
			bigurl = getIntent().getStringExtra("imageurl");
		}

		bigimage = (PhotoView) findViewById(R.id.big_image);
		// 最大缩放倍数设为10
		bigimage.setMaximumScale(10);
		// Taps outside the photo and on the photo both close the viewer, so any tap leaves.
		bigimage.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				onBackPressed();
			}
		});
		bigimage.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				onBackPressed();
			}
		});

		ImageloaderWrapper.displayImage(bigurl, bigimage);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}

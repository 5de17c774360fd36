/*
 * Static front for Universal Image Loader's shared instance: initImageloader must run once with
 * the default configuration before any displayImage call, which passes the url and view to that
 * instance.
 */
package com.elravo.ifa.app.pro.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Universal Image Loader 的初始化
 */
public class ImageloaderWrapper {

	public static void initImageloader(Context context) {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}

	public static void displayImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}
}

/*
 * Hands a URL and a target ImageView to the ImageLoader singleton, which fetches the image in the
 * background and fills the view when it arrives.
 */
package com.elravo.king.framework.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 按url显示网络图片 (Universal Image Loader, IFAApplication里初始化)
 */
public class ImageUtil {

	public static void displayImage(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	/** 加载中、加载失败时显示defaultImage */
	public static void displayImage(ImageView imageView, String url, Drawable defaultImage) {
		// The options are built fresh on each call, so any setting not given here takes the
		// builder's own default for this request, not the loader's configured default.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultImage)
				.showImageOnFail(defaultImage).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * Avatars are handled like any other image, with no placeholder.
	 */
	public static void displayAvatar(ImageView imageView, String url) {
		displayImage(imageView, url);
	}
}

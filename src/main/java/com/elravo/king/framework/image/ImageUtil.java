package com.elravo.king.framework.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 按url显示网络图片 (Universal Image Loader, IFAApplication里初始化)
 */
public class ImageUtil {

	public static void displayImage(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}
}

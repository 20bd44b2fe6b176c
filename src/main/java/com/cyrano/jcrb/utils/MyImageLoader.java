/*
 * Shows a placeholder at once, then starts an asynchronous xUtils load that replaces the
 * placeholder when the image arrives.
 */
package com.cyrano.jcrb.utils;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.cyrano.jybl.R;

/**
 * 图片加载：先显示默认图，图片下载（并存入磁盘缓存）后再显示。
 */
public class MyImageLoader {

	public static void loadBitmap(String url, ImageView imageView, Context context) {
		loadBitmap(url, imageView, context, R.drawable.default_img);
	}

	public static void loadBitmap(String url, ImageView imageView, Context context, int defaultImage) {
		imageView.setImageResource(defaultImage);
		// A null url keeps the placeholder and starts no load.
		if (url == null) {
			return;
		}
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(defaultImage);
		bitmapUtils.display(imageView, url);
	}
}

// Stand-in for xUtils 2's BitmapUtils: shows images from a disk cache in the app's cache dir (file name = MD5 of the url);
// missing images are downloaded on a background thread and set on the main thread, with the default image shown meanwhile.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BitmapUtils {

	private final File cacheDir;
	private int defaultLoadingImage;

	public BitmapUtils(Context context) {
		cacheDir = context.getCacheDir();
	}

	public void configDefaultLoadingImage(int resId) {
		defaultLoadingImage = resId;
	}

	/**
	 * Unlike xUtils 2, which checks a memory cache first, loads on a shared pool and ties each
	 * load to its view so a reused view drops the old load, this starts a new thread on every miss
	 * and sets the bitmap whatever the view then shows.
	 */
	public void display(final ImageView imageView, final String url) {
		final File file = cacheFile(url);
		if (file.exists()) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
			return;
		}
		imageView.setImageResource(defaultLoadingImage);
		new Thread() {
			@Override
			public void run() {
				try {
					download(url, file);
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		}.start();
	}

	/** 缓存中的图片文件，没有时返回 null */
	public File getBitmapFileFromDiskCache(String url) {
		File file = cacheFile(url);
		return file.exists() ? file : null;
	}

	private File cacheFile(String url) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
			return new File(cacheDir, String.format("%032x", new BigInteger(1, md5)));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	/** 先写入临时文件，下载完整后再改名，缓存里不会出现半个文件 */
	private void download(String url, File file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		File tmp = File.createTempFile("download", null, cacheDir);
		try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			conn.disconnect();
		}
		tmp.renameTo(file);
	}
}

/*
 * Collects preference key names for user and login state, plus two helpers: an MD5 digest of a
 * string and a Wi-Fi check.
 */
package com.cyrano.jcrb.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 用户信息的偏好设置键名，以及密码摘要、网络类型等工具。
 */
public class PersonUtil {
	public static final String PERSONSHEARD = "personinfo";// 偏好设置文件名
	public static final String USERID = "user_id";
	public static final String LOGIN_STATUS = "login_status";// 空串表示未登录
	public static final String ISSUE_STATUS = "issue_status";// "1" 有阅读权限，"0" 无

	/** 字符串（UTF-8）的 MD5 摘要 **/
	public static byte[] getMD5(String str) {
		try {
			// Returns the raw 16-byte digest, not a hex string. A caller that needs text must
			// encode it.
			return MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions become IllegalStateException, since the Java platform must
			// support MD5 and UTF-8.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 当前网络是否为 WiFi **/
	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the result is null, which counts as not Wi-Fi.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}

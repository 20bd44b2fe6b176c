/*
 * Holds the preference key names for the help page address and the QR image address.
 */
package com.cyrano.jcrb.utils;

/**
 * 应用配置在偏好设置（PersonUtil.PERSONSHEARD）中的键名。
 */
public class Global {
	public static final String HELP_DOC_URL = "help_doc_url";// 帮助页面地址
	public static final String QR_IMG_URL = "qr_img_url";// 二维码图片地址
}

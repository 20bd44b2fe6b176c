/*
 * Stand-in for Umeng social SDK's UMSocialService: keeps the share content per platform and
 * openShare shows a panel listing each platform with the text it would get. It shares nowhere:
 * choosing a platform only closes the panel.
 */
package com.umeng.socialize.controller;

import java.util.EnumMap;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
	private SocializeConfig config = new SocializeConfig();
	private Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(BaseShareContent content) {
		contents.put(content.platform, content);
	}

	public void openShare(Activity activity, boolean forceLogin) {
		String[] items = new String[config.platforms.length];
		for (int i = 0; i < items.length; i++) {
			BaseShareContent c = contents.get(config.platforms[i]);
			items[i] = config.platforms[i] + ": " + (c.title != null ? c.title : c.shareContent);
		}
		new AlertDialog.Builder(activity).setItems(items, null).show();
	}
}

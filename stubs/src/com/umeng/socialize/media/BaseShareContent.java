/*
 * Stand-in for Umeng social SDK's share content classes: title, text and image for one platform.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class BaseShareContent {
	public final SHARE_MEDIA platform;
	public String title, shareContent;
	public UMImage image;

	protected BaseShareContent(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareImage(UMImage image) {
		this.image = image;
	}
}

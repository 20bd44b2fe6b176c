/*
 * Stand-in for Umeng social SDK's SinaShareContent: share content for Sina Weibo.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaShareContent extends BaseShareContent {
	public SinaShareContent() {
		super(SHARE_MEDIA.SINA);
	}
}

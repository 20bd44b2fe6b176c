/*
 * Stand-in for Umeng social SDK's SHARE_MEDIA: the share platforms the app offers.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA
}

/*
 * Stand-in for Umeng social SDK's UMWXHandler: the WeChat handler. addToSocialSDK registers it
 * under its request code (10086 for friends, 10087 for Moments).
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	private boolean toCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	// 不真正发送，不压缩图片，也没有要显示的默认标题
	public void showCompressToast(boolean show) {
	}

	public void setTitle(String title) {
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	public void addToSocialSDK() {
		SocializeConfig.addSsoHandler(toCircle ? 10087 : 10086, this);
	}

	// 微信授权不经过 onActivityResult，没有要完成的授权
	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}

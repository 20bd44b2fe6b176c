/*
 * Shows a QR code whose image URL is read from the app's private shared preferences, and lets the
 * user share that image to WeChat friends or Moments through the Umeng social SDK. Tapping the
 * image or the background toggles a share button. Tapping that button registers the two WeChat
 * handlers, builds the share content and opens the share panel. The controller used for sharing
 * and for SSO results in onActivityResult is assigned only inside share().
 */
package com.cyrano.jcrb;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.cyrano.jcrb.utils.Global;
import com.cyrano.jcrb.utils.MyImageLoader;
import com.cyrano.jcrb.utils.PersonUtil;
import com.cyrano.jybl.R;

public class QrActivity extends BaseActivity implements OnClickListener {
	private ImageView img_qr;
	private RelativeLayout root_layout;
	private TextView text_share, text_content;
	/**
	 * Tracks whether text_share is visible; because it starts false, the first toggle makes the
	 * button visible.
	 */
	private boolean isShow = false;
	private String app_name = "";
	private String qr_img_url;
	private UMSocialService mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qr);
		init();

	}

	private void init() {
		app_name=getApplicationContext().getResources().getString(R.string.app_name);
		img_qr = (ImageView) findViewById(R.id.img_qr);
		text_share = (TextView) findViewById(R.id.text_share);
		text_content = (TextView) findViewById(R.id.text_content);
		root_layout = (RelativeLayout) findViewById(R.id.root_layout);
		text_content.setText("扫描上面的二维码图案，下载"+app_name+"手机客户端（点击图片即可分享二维码分享到微信）");
		img_qr.setOnClickListener(this);
		text_share.setOnClickListener(this);
		root_layout.setOnClickListener(this);
		SharedPreferences sharedPreferences = getSharedPreferences(
				PersonUtil.PERSONSHEARD, MODE_PRIVATE);
		// Yields null when no QR URL has been saved under Global.QR_IMG_URL.
		qr_img_url = sharedPreferences.getString(Global.QR_IMG_URL, null);
		System.out.println("---------qr_img_url--" + qr_img_url);
		MyImageLoader.loadBitmap(qr_img_url, img_qr, this,
				R.drawable.ic_launcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.root_layout:
			showOf();
			break;
		case R.id.img_qr:
			showOf();
			break;
		case R.id.text_share:
			// share() has to run first because it assigns mController, which the next two lines
			// use; each tap registers the handlers and share content again.
			share();
			// Only WeChat friends and Moments are listed in the share panel, even though Sina
			// content is also set.
			mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
					SHARE_MEDIA.WEIXIN_CIRCLE);
			mController.openShare(this, false);
			break;
		default:
			break;
		}
	}

	// Toggles the visibility of the share button
	private void showOf() {
		if (isShow) {
			text_share.setVisibility(View.GONE);
			isShow = false;
		} else {
			text_share.setVisibility(View.VISIBLE);
			isShow = true;
		}
	}

	private void share() {
		// 添加微信平台
		String appID = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信好友
		UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
		wxHandler.showCompressToast(false);
		wxHandler.setTitle(app_name);
		wxHandler.addToSocialSDK();
		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.showCompressToast(false);
		wxCircleHandler.setTitle(app_name);
		wxCircleHandler.addToSocialSDK();

		mController = UMServiceFactory.getUMSocialService("com.umeng.share");

		setSharedContent();
	}

	/**
	 * Builds one content object per platform, all carrying the same QR image, so the controller
	 * can pick the one matching the platform the user chooses.
	 */
	private void setSharedContent() {
		WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
		weiXinShareContent.setTitle(null);
		weiXinShareContent.setShareContent("扫一扫二维码图案，下载"+app_name+"手机客户端");
		weiXinShareContent.setShareImage(new UMImage(this, qr_img_url));
		CircleShareContent circleShareContent = new CircleShareContent();
		// For Moments the message text goes into the title, with a single space as content, while
		// the friend and Sina shares put it in the content and leave the title null.
		circleShareContent.setTitle("扫一扫二维码图案，下载"+app_name+"手机客户端");
		circleShareContent.setShareContent(" ");
		circleShareContent.setShareImage(new UMImage(this, qr_img_url));

		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.setTitle(null);
		sinaShareContent.setShareContent("扫一扫二维码图案，下载"+app_name+"手机客户端");
		sinaShareContent.setShareImage(new UMImage(this, qr_img_url));
		// 设置分享内容
		mController.setShareMedia(weiXinShareContent);
		mController.setShareMedia(circleShareContent);
		mController.setShareMedia(sinaShareContent);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**
		 * 使用SSO授权必须添加如下代码
		 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		// A null handler means the request code is not an SSO authorization, so such results go
		// straight to the superclass.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}

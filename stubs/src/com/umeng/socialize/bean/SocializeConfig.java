/*
 * Stand-in for Umeng social SDK's SocializeConfig: keeps the platforms of the share panel and
 * the SSO handlers registered by request code.
 */
package com.umeng.socialize.bean;

import java.util.HashMap;
import java.util.Map;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	private static Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();
	public SHARE_MEDIA[] platforms = {};

	public static void addSsoHandler(int requestCode, UMSsoHandler handler) {
		ssoHandlers.put(requestCode, handler);
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}
}

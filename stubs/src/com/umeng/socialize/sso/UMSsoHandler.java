/*
 * Stand-in for Umeng social SDK's UMSsoHandler: a platform handler that takes the activity
 * result of its authorization.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}

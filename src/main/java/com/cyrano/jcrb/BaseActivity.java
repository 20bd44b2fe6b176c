/*
 * Gives each screen that extends it the current user's id, which it rereads from private shared
 * preferences on every call.
 */
package com.cyrano.jcrb;

import android.support.v4.app.FragmentActivity;

import com.cyrano.jcrb.utils.PersonUtil;

/**
 * 所有页面的基类，提供当前登录用户的 id（未登录时为空串）。
 */
public class BaseActivity extends FragmentActivity {

	public String getUser_id() {
		return getSharedPreferences(PersonUtil.PERSONSHEARD, MODE_PRIVATE).getString(PersonUtil.USERID, "");
	}
}

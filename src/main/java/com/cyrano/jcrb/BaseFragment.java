/*
 * Base for pages placed in the sliding menu. It holds the menu they can toggle, and once attached
 * it loads the stored user id into a field that subclasses read. user_id stays empty until
 * onAttach has run, so subclasses should read it only after attachment.
 */
package com.cyrano.jcrb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.cyrano.jcrb.utils.PersonUtil;

/**
 * 侧滑菜单中的页面基类：持有 SlidingMenu，并在附加到页面时读出用户信息。
 */
@SuppressLint("ValidFragment")
public class BaseFragment extends Fragment {
	protected SlidingMenu slidingMenu;
	protected SharedPreferences sp;
	protected SharedPreferences user_id_sp;
	protected String user_id = "";

	/**
	 * This constructor leaves slidingMenu null, so a subclass that calls toggle on it must be
	 * built with the other constructor.
	 */
	public BaseFragment() {
	}

	public BaseFragment(SlidingMenu slidingMenu) {
		this.slidingMenu = slidingMenu;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		sp = activity.getSharedPreferences(PersonUtil.PERSONSHEARD, Context.MODE_PRIVATE);
		// Both preference fields refer to the same object.
		user_id_sp = sp;
		user_id = user_id_sp.getString(PersonUtil.USERID, "");
	}

	public interface OnArticleSelectedListener {
		public void onArticleSelected(int pos);
	}
}

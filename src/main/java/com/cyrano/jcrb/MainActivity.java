/*
 * Wraps the main screen in a left-hand sliding menu and fills its content and menu panels with one
 * fragment each, both given the same SlidingMenu instance. Pressing Back once shows a "press again
 * to exit" toast; a second press within two seconds cancels all app notifications, sends the user
 * to the home screen and ends the process.
 */
package com.cyrano.jcrb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.cyrano.jcrb.fragment.WgbxbFragment;
import com.cyrano.jcrb.fragment.MenuFragment;
import com.cyrano.jybl.R;

public class MainActivity extends BaseActivity implements
		BaseFragment.OnArticleSelectedListener {
	private SlidingMenu menu = null;

	private final int COMEBACK = 1;
	private FragmentTransaction ft;
	private WgbxbFragment homeFragment = null;
	private MenuFragment menuFragment = null;
	public static final String MAGAZINEACTION = "com.cyrano.wbk.magazineaction";
	/**
	 * Time of the last Back press that showed the toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.slidingmenu_main);
		menu = new SlidingMenu(this);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		menu.setFadeDegree(0.35f);
		// The menu leaves a third of the screen width uncovered, e.g. 1080 × 30 / 90 = 360 pixels
		// on a 1080-pixel-wide display.
		menu.setBehindOffset((dm.widthPixels * 30) / 90);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMode(SlidingMenu.LEFT);
		menu.setContent(R.layout.slidingmenu_content);
		menu.setMenu(R.layout.slidingmenu_menu);
		// Both panels are filled in a single transaction, so they appear together after one
		// commit.
		ft = this.getSupportFragmentManager().beginTransaction();
		homeFragment = new WgbxbFragment(menu);
		menuFragment = new MenuFragment(menu);
		ft.replace(R.id.slidingmenu_content, homeFragment);
		ft.replace(R.id.slidingmenu_menu, menuFragment);
		ft.commit();
	}

	public void onArticleSelected(int pos) {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Only the second press within 2000 ms exits; a slower press restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				if (App.notificationManager != null)
					App.notificationManager.cancelAll();
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.addCategory(Intent.CATEGORY_HOME);
				home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(home);
				System.exit(0);
			}
			// Returning true consumes Back, so the default handler never finishes the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static interface OnActivateCallBack {
		public void onActivateCallBack();
	}
}

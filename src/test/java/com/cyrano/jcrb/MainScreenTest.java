/*
 * Robolectric tests for the splash, main menu, help, QR and guide screens, run against a test
 * server that is started before each test. The helpers wait for asynchronous work: opens waits
 * until an activity has started the next one, and open waits for the main screen to store its
 * configuration before clicking a menu entry. refuse makes one named request fail by rewriting its
 * body inside the shared HTTP client, so error paths can be driven without changing the server.
 */
package com.cyrano.jcrb;

import static com.cyrano.jcrb.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.AsyncHttpClient;
import com.cyrano.jcrb.person.MyDownloadActivity;
import com.cyrano.jcrb.utils.Global;
import com.cyrano.jcrb.utils.HttpClient;
import com.cyrano.jcrb.utils.PersonUtil;
import com.cyrano.jcrb.view.MyPoint;
import com.cyrano.jybl.R;

import java.lang.reflect.Field;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/** a 接着打开的是 c，返回那个 intent */
	static Intent opens(Class<?> c, Activity a) throws Exception {
		// Screens start other screens only after their HTTP replies arrive, so the queue is polled
		// with a peek before the intent is taken off it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	static String pref(Activity a, String key) {
		// Returns null when the key is absent, which the waits use to tell whether the
		// configuration has been stored yet.
		return a.getSharedPreferences(PersonUtil.PERSONSHEARD, 0).getString(key, null);
	}

	/** 主页菜单存下配置后点条目，打开它发出的 c 页面 */
	static <T extends Activity> T open(int entry, Class<T> c) throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Waiting for the QR key makes sure the configuration reply was handled before an entry is
		// clicked.
		waitFor(() -> pref(main, Global.QR_IMG_URL) != null);
		main.findViewById(entry).performClick();
		// The captured intent is used to build the new activity, so the target screen gets the
		// same extras as in the app.
		return Robolectric.buildActivity(c, opens(c, main)).setup().get();
	}

	/** 请求里带 act 时，服务器收到的是未知接口，答 110 “未知接口” */
	static void refuse(String act, ThrowingRunnable r) throws Throwable {
		// Reflection reaches the private static client inside HttpClient, which the app's posts go
		// through.
		Field f = HttpClient.class.getDeclaredField("client");
		f.setAccessible(true);
		DefaultHttpClient c = (DefaultHttpClient) ((AsyncHttpClient) f.get(null)).getHttpClient();
		HttpRequestInterceptor swap = (req, ctx) -> {
			HttpEntityEnclosingRequest post = (HttpEntityEnclosingRequest) req;
			// Any request whose form body contains the act text is rewritten to act=none, and
			// other requests pass through unchanged. Inserted at index 0, this interceptor runs
			// before the others.
			if (EntityUtils.toString(post.getEntity()).contains(act))
				post.setEntity(new StringEntity("act=none"));
		};
		c.addRequestInterceptor(swap, 0);
		try {
			r.run();
		} finally {
			// The interceptor is removed by its lambda's class in a finally block, so a failing
			// test body still leaves the client as it was for later tests.
			c.removeRequestInterceptorByClass(swap.getClass());
		}
	}

	@Test
	public void splashLoadsCoverAndHandsOver() throws Exception {
		LatestIssueActivity splash = Robolectric.setupActivity(LatestIssueActivity.class);
		ImageView cover = splash.findViewById(R.id.coverImage);
		opens(MainActivity.class, splash);
		// Passes once the cover no longer shows the error drawable.
		waitFor(() -> shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.bookmark_error);
	}

	@Test
	public void splashHandsOverOnStatusOtherThan100() throws Throwable {
		// Even when the latest-issue request is refused, the splash still moves on to the main
		// screen.
		refuse("magazine.latest.info.get", () -> opens(MainActivity.class, Robolectric.setupActivity(LatestIssueActivity.class)));
	}

	// 图标打开菜单，条目打开页面并收起菜单；第一次返回键只提示
	@Test
	public void menuStoresConfigOpensScreensAndBackToasts() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> pref(main, Global.QR_IMG_URL) != null);
		// The sliding menu wraps the content, so it is the first child of the content frame.
		SlidingMenu menu = (SlidingMenu) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		int[] ids = { R.id.text_menu_help, R.id.text_menu_qr, R.id.text_menu_download };
		Class<?>[] screens = { HelpActivity.class, QrActivity.class, MyDownloadActivity.class };
		for (int i = 0; i < 3; i++) {
			main.findViewById(R.id.icon_commit).performClick();
			assertTrue(menu.isMenuShowing());
			main.findViewById(ids[i]).performClick();
			assertFalse(menu.isMenuShowing());
			opens(screens[i], main);
		}
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
	}

	// 配置请求失败什么也不存；导览请求失败提示服务器的信息
	@Test
	public void menuFailuresStoreNothingAndToast() throws Throwable {
		refuse("module.app", () -> {
			MainActivity main = Robolectric.setupActivity(MainActivity.class);
			main.findViewById(R.id.text_menu_guide).performClick();
			waitFor(() -> "未知接口".equals(ShadowToast.getTextOfLatestToast()));
			// The help address stays unset because the refused configuration request stored
			// nothing.
			assertNull(pref(main, Global.HELP_DOC_URL));
		});
	}

	@Test
	public void helpLoadsStoredUrl() throws Exception {
		HelpActivity help = open(R.id.text_menu_help, HelpActivity.class);
		assertEquals("http://api.reader.example/help.html", shadowOf((WebView) help.findViewById(R.id.webview_help)).getLastLoadedUrl());
	}

	@Test
	public void qrLoadsImageTogglesShareAndListsWeChat() throws Exception {
		QrActivity qr = open(R.id.text_menu_qr, QrActivity.class);
		ImageView img = qr.findViewById(R.id.img_qr);
		// Waits until the downloaded QR image replaces the launcher placeholder.
		waitFor(() -> shadowOf(img.getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher);
		View share = qr.findViewById(R.id.text_share);
		img.performClick();
		assertEquals(View.VISIBLE, share.getVisibility());
		qr.findViewById(R.id.root_layout).performClick();
		assertEquals(View.GONE, share.getVisibility());
		share.performClick();
		// The share dialog lists one row per platform, and both checked rows carry the same share
		// text.
		ListView rows = ShadowAlertDialog.getLatestAlertDialog().getListView();
		assertEquals("WEIXIN: 扫一扫二维码图案，下载悦读期刊手机客户端", rows.getItemAtPosition(0));
		assertEquals("WEIXIN_CIRCLE: 扫一扫二维码图案，下载悦读期刊手机客户端", rows.getItemAtPosition(1));
	}

	@Test
	public void guidePagesDotsAndEnter() throws Exception {
		IntroduceActivity guide = open(R.id.text_menu_guide, IntroduceActivity.class);
		ViewPager pager = guide.findViewById(R.id.news_baseViewPager);
		LinearLayout dots = guide.findViewById(R.id.linear_introduce);
		View enter = guide.findViewById(R.id.guide_button);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		int red = guide.getResources().getColor(R.color.title_color);
		pager.setCurrentItem(1, false);
		assertEquals(red, ((MyPoint) dots.getChildAt(1)).getColor().getDefaultColor());
		assertNotEquals(red, ((MyPoint) dots.getChildAt(0)).getColor().getDefaultColor());
		assertEquals(View.GONE, enter.getVisibility());
		pager.setCurrentItem(2, false);
		// The enter button appears only on the last of the three pages, and no activity starts
		// until it is clicked.
		assertEquals(View.VISIBLE, enter.getVisibility());
		assertNull(shadowOf(guide).getNextStartedActivity());
		enter.performClick();
		opens(MainActivity.class, guide);
	}
}

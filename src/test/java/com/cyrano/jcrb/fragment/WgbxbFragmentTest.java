/*
 * Drives the home screen's magazine list through MainActivity against the server started in setUp:
 * header text, per-style row layouts, paging up and refreshing down, the offline cache, the rights
 * check on tap, the reading screen and search. Each test builds a fresh activity through start,
 * which waits until the pull-to-refresh list holds the wanted number of articles. Helpers count
 * positions from the first article and add the header count before asking the ListView. Login
 * state is written to shared preferences before the activity is built, or the activity is paused
 * and resumed afterwards.
 */
package com.cyrano.jcrb.fragment;

import static com.cyrano.jcrb.TestSupport.*;
import static com.cyrano.jybl.R.id.*;
import static com.cyrano.jybl.R.string.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;

import com.cyrano.jcrb.MainActivity;
import com.cyrano.jcrb.magazine.activity.MagazineArticlesReadActivity;
import com.cyrano.jcrb.magazine.bean.MagazineArticleListInfo;
import com.cyrano.jcrb.magazine.download.MagazineDownloadService;
import com.cyrano.jcrb.search.activity.MySearchActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WgbxbFragmentTest {
	/**
	 * Intent extra key under which the article id is handed to the reading screen.
	 */
	private static final String ID = "FROMMAGAZINEARTICLESLISTID";
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() {
		startServer();
	}

	// 打开主页，等列表有 n 篇文章（前面是下拉头和期刊头部）
	private ListView start(int n) throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		// The rows live in the refreshable view inside the pull-to-refresh widget, not in the
		// widget itself.
		ListView list = ((PullToRefreshListView) main.findViewById(list_zgbxblistview)).getRefreshableView();
		waitFor(() -> rows(list) == n);
		return list;
	}

	private static int rows(ListView list) {
		// Counts article rows only. For example, a count of 12 with 2 headers and no footer gives
		// 10.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static MagazineArticleListInfo row(ListView list, int i) {
		return (MagazineArticleListInfo) list.getItemAtPosition(list.getHeaderViewsCount() + i);
	}

	private Intent tap(ListView list, int i) {
		int position = list.getHeaderViewsCount() + i;
		// A null view is enough for performItemClick. The caller reads the started intent, which
		// is null when the tap was refused.
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		return shadowOf(main).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsHeaderAndPages() throws Exception {
		login("1", 0);
		ListView list = start(10);
		assertEquals("江城文摘", text(main, text_magazinearticlesname));
		assertEquals("2026年第12期", text(main, text_magazinearticlesdate));
		// style_type_id 1-4 各用自己的行布局
		int[] ids = { rela_list, image_magazinelist, image_magazinethreetype_one, text_page_name };
		// Style ids run from 1 to 4, so subtracting 1 indexes the id array. Each row's view must
		// contain the view of its own layout.
		for (int i = 0; i < 10; i++)
			assertNotNull(list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list)
					.findViewById(ids[Integer.parseInt(row(list, i).getStyle_type_id()) - 1]));
		PullToRefreshListView ptr = main.findViewById(list_zgbxblistview);
		// The listener is private to the pull-to-refresh widget, so it is read by reflection and
		// called directly instead of simulating a drag.
		OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
		pull.onPullUpToRefresh(ptr);
		// One pull up adds 2 articles to the first 10. The next pull finds none and shows the
		// no_more toast.
		waitFor(() -> rows(list) == 12);
		pull.onPullUpToRefresh(ptr);
		waitFor(() -> main.getString(no_more).equals(getTextOfLatestToast()));
		// Pulling down reloads the first page, so the list drops back to 10 rows.
		pull.onPullDownToRefresh(ptr);
		waitFor(() -> main.getString(new_data).equals(getTextOfLatestToast()));
		assertEquals(10, rows(list));
	}

	@Test
	public void offlineShowsCachedRows() throws Exception {
		login("1", 0);
		String first = row(start(10), 0).getTitle();
		// With no active network, the second activity must fill the list from what the first load
		// stored, with the same first title.
		shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals(first, row(start(10), 0).getTitle());
	}

	@Test
	public void tapFollowsRightsAndOpensArticle() throws Exception {
		// No login is written before this start, so the first tap is refused with the no_login
		// toast.
		ListView list = start(10);
		assertEquals(View.GONE, main.findViewById(layout_top_search1).getVisibility());
		assertNull(tap(list, 0));
		assertEquals(main.getString(no_login), getTextOfLatestToast());
		login("0", 2);
		// Pausing and resuming makes the activity pick up the login state just written.
		controller.pause().resume();
		// With issueStatus "0" and freeNum 2, the second article is refused with no_permissions
		// while the first still opens.
		assertNull(tap(list, 1));
		assertEquals(main.getString(no_permissions), getTextOfLatestToast());
		assertEquals("a1012-01", tap(list, 0).getStringExtra(ID));
		login("1", 0);
		controller.pause().resume();
		assertNull(tap(list, -1));// 期刊头部不是文章
		Intent read = tap(list, 1);
		assertEquals("a1012-02", read.getStringExtra(ID));
		// 阅读页显示文章；已下载的文章显示文件里的返回，不再请求
		Activity a = Robolectric.buildActivity(MagazineArticlesReadActivity.class, read).setup().get();
		waitFor(() -> "老街巷里的年味".equals(text(a, text_read_title)));
		assertTrue(text(a, text_read_content).contains("腊肉香"));
		File f = MagazineDownloadService.getArticleFile(a, "a1012-02");
		f.getParentFile().mkdirs();
		// Single quotes are swapped for double quotes to make valid JSON, and the result is
		// written as UTF-8 where the reader looks for the saved article.
		Files.write(f.toPath(), "{'result':{'status_info':{'status_code':100},'article_info':{'title':'本地','content':''}}}"
				.replace('\'', '"').getBytes("UTF-8"));
		Activity b = Robolectric.buildActivity(MagazineArticlesReadActivity.class, read).setup().get();
		// A fixed sleep and a single idle of the main looper give the reader time to load the
		// file; the title is checked once, without polling.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("本地", text(b, text_read_title));
	}

	@Test
	public void searchListsMatches() throws Exception {
		login("1", 0);
		start(10);
		main.findViewById(layout_top_search1).performClick();
		EditText box = main.findViewById(search_edittext);
		// Tapping the search bar must focus the box and show the soft keyboard.
		assertTrue(box.hasFocus());
		assertTrue(shadowOf(main.getSystemService(InputMethodManager.class)).isSoftInputVisible());
		box.setText("江城");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Robolectric does not launch started activities itself, so the search screen is built
		// from the intent the search action started.
		Activity s = Robolectric.buildActivity(MySearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = s.findViewById(list_search);
		waitFor(() -> rows(list) == 10);
		for (int i = 0; i < 10; i++)
			assertTrue(row(list, i).getTitle().contains("江城"));
		// The click uses position 3 and id 3; the started intent must carry the article id of the
		// row at index 3.
		list.performItemClick(null, 3, 3);
		assertEquals(row(list, 3).getMagazine_article_id(),
				shadowOf(s).getNextStartedActivity().getStringExtra(ID));
		// An empty query still opens the search screen, which then asks for a keyword in a toast.
		box.setText("");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Robolectric.buildActivity(MySearchActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		waitFor(() -> "请输入搜索关键词".equals(getTextOfLatestToast()));
	}
}

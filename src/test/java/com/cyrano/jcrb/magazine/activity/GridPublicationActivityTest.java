/*
 * Tests the back-issue grid and the issue article list against the test server, both online and
 * from the database cache. Grids are opened with a magazine id extra and paged by calling the
 * private pull-up listener. Their contents are read through the adapters while waitFor runs the
 * main looper. Going offline clears the active network, after which each screen must list only the
 * cached rows of its own magazine or issue. setUp starts the server and logs in with rights before
 * each test.
 */
package com.cyrano.jcrb.magazine.activity;

import static com.cyrano.jcrb.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrano.jcrb.TestSupport;
import com.cyrano.jcrb.magazine.bean.MagazineArticleListInfo;
import com.cyrano.jcrb.magazine.bean.MagazineHistoryInfo;
import com.cyrano.jybl.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.DbUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GridPublicationActivityTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login("1", 0);
	}

	@Test
	public void pagesOnlineToNoMoreThenTenAtATimeFromCacheOffline() throws Exception {
		// Online, the first page holds 10 issues and one pull up adds 2. A further pull finds
		// nothing and shows a toast.
		PullToRefreshGridView ptr = ptr(openGrid());
		final GridView grid = ptr.getRefreshableView();
		waitFor(() -> grid.getAdapter().getCount() == 10);
		assertEquals("2026年第11期", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.text_history_volume)).getText());
		pullUp(ptr);
		waitFor(() -> grid.getAdapter().getCount() == 12);
		pullUp(ptr);
		waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

		// Offline, the reopened grid reads the issues cached by the online run, still in pages: 10
		// first, then 12 after one pull.
		offline();
		ptr = ptr(openGrid());
		final GridView cached = ptr.getRefreshableView();
		waitFor(() -> cached.getAdapter().getCount() == 10);
		pullUp(ptr);
		waitFor(() -> cached.getAdapter().getCount() == 12);
		// 别的刊只列它自己的缓存
		List<MagazineHistoryInfo> other = new Gson().fromJson("[{'item_id':'7','magazine_id':'777'}]",
				new TypeToken<List<MagazineHistoryInfo>>() {
				}.getType());
		DbUtils.create(RuntimeEnvironment.getApplication()).saveOrUpdateAll(other);
		final GridView otherGrid = ptr(openGrid("777")).getRefreshableView();
		waitFor(() -> otherGrid.getAdapter().getCount() == 1);
	}

	@Test
	public void firstCellOpensItsIssueWhichListsItsArticlesAndOpensOne() throws Exception {
		GridPublicationActivity activity = openGrid();
		final GridView grid = ptr(activity).getRefreshableView();
		waitFor(() -> grid.getAdapter().getCount() == 10);
		// Cell 0 holds issue 1011 and must open the issue screen with wherefrom set to "history".
		grid.performItemClick(null, 0, 0);
		Intent issue = shadowOf(activity).getNextStartedActivity();
		assertEquals("1011", issue.getStringExtra("frommagazinefrist_magazineid"));
		assertEquals("history", issue.getStringExtra("wherefrom"));

		// The header shows the issue name and date right after setup, while the article rows
		// arrive later and are waited for.
		MagazineArticlesListActivity screen = Robolectric.buildActivity(MagazineArticlesListActivity.class, issue).setup().get();
		assertEquals("秋收时节", ((TextView) screen.findViewById(R.id.text_magazinearticlesname)).getText().toString());
		assertEquals("2026年第11期", ((TextView) screen.findViewById(R.id.text_magazinearticlesdate)).getText().toString());
		final ListView list = (ListView) screen.findViewById(R.id.list_magazinearticles);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// View types count from 0, so a style_type_id of 2 gives type 1.
		assertEquals(1, list.getAdapter().getItemViewType(1));// style_type_id 2 -> 单图行
		list.performItemClick(null, 0, 0);
		Intent read = shadowOf(screen).getNextStartedActivity();
		assertEquals(MagazineArticlesReadActivity.class.getName(), read.getComponent().getClassName());
		assertEquals("a1011-01", read.getStringExtra("FROMMAGAZINEARTICLESLISTID"));

		// The close button must finish the grid activity.
		activity.findViewById(R.id.publication_close).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void issueScreenToastsUnknownIdAndListsOnlyThatIssuesCacheOffline() throws Exception {
		// The server does not know issue 9999, so the screen shows a toast that the issue does not
		// exist.
		issueScreen("9999");
		waitFor(() -> "该期刊不存在".equals(ShadowToast.getTextOfLatestToast()));

		// The two cached rows belong to issues 1011 and 1010. Offline, the 1011 screen must show
		// only c1, and the count is checked right after setup without waiting.
		List<MagazineArticleListInfo> rows = new Gson().fromJson("[{'magazine_article_id':'c1','item_id':'1011','style_type_id':'3'},"
				+ "{'magazine_article_id':'c2','item_id':'1010'}]", new TypeToken<List<MagazineArticleListInfo>>() {
				}.getType());
		DbUtils.create(RuntimeEnvironment.getApplication()).saveOrUpdateAll(rows);
		offline();
		ListView list = (ListView) issueScreen("1011").findViewById(R.id.list_magazinearticles);
		assertEquals(1, list.getAdapter().getCount());
		// Same offset as above: style_type_id 3 gives view type 2.
		assertEquals(2, list.getAdapter().getItemViewType(0));// style_type_id 3 -> 三图行
	}

	private static GridPublicationActivity openGrid() {
		// Default magazine id for these tests; the issue numbers and counts checked above belong
		// to it.
		return openGrid("31678");
	}

	private static GridPublicationActivity openGrid(String magazineId) {
		// WgbxbFragment 打开往期列表时用的 intent
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GridPublicationActivity.class);
		intent.putExtra("magazinehistorymagazineid", magazineId);
		return Robolectric.buildActivity(GridPublicationActivity.class, intent).setup().get();
	}

	private static PullToRefreshGridView ptr(GridPublicationActivity activity) {
		return (PullToRefreshGridView) activity.findViewById(R.id.grid_magazine);
	}

	@SuppressWarnings("unchecked")
	private static void pullUp(PullToRefreshGridView ptr) throws Exception {
		// mOnRefreshListener2 is private in PullToRefreshBase, so it is fetched by reflection and
		// invoked as if the user had pulled up.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<GridView>) f.get(ptr)).onPullUpToRefresh(ptr);
	}

	/**
	 * Opens the issue screen the same way the history grid does, with the issue id and wherefrom
	 * "history".
	 */
	private static MagazineArticlesListActivity issueScreen(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagazineArticlesListActivity.class);
		intent.putExtra("frommagazinefrist_magazineid", id);
		intent.putExtra("wherefrom", "history");
		return Robolectric.buildActivity(MagazineArticlesListActivity.class, intent).setup().get();
	}

	private static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network is how these tests switch to offline for the rest of the
		// test.
		shadowOf(cm).setActiveNetworkInfo(null);
	}
}

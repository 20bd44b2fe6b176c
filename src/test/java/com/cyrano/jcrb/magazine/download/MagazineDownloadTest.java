/*
 * Downloads the newest issue from the home screen and checks what gets stored, and that the
 * Wi-Fi-only setting blocks the download on mobile data. tapDownload sets the network type, logs
 * in, opens MainActivity, waits for the first 10 articles and clicks the download button. download
 * calls it with Wi-Fi and polls the database until the download record reaches state 1. The static
 * app field is set inside tapDownload and read by the tests afterwards, so tapDownload must run
 * first. download is public so other tests can begin from a finished download.
 */
package com.cyrano.jcrb.magazine.download;

import static com.cyrano.jcrb.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrano.jcrb.MainActivity;
import com.cyrano.jcrb.TestSupport;
import com.cyrano.jcrb.magazine.activity.MagazineArticlesReadActivity;
import com.cyrano.jcrb.magazine.bean.MagazineArticleListImageInfo;
import com.cyrano.jcrb.magazine.bean.MagazineArticleListInfo;
import com.cyrano.jybl.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MagazineDownloadTest {
	static Application app;

	/** 网络类型为 type 时，首页列表载入后点下载按钮 */
	static void tapDownload(int type) throws Exception {
		TestSupport.startServer();
		TestSupport.login("1", 0);
		app = RuntimeEnvironment.getApplication();
		// The shadow reports a connected network of the given type, so each test picks the Wi-Fi
		// or the mobile path.
		shadowOf((ConnectivityManager) app.getSystemService("connectivity")).setActiveNetworkInfo(ShadowNetworkInfo
				.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView list = (ListView) main.findViewById(android.R.id.list);
		// Header and footer views are subtracted, so the wait ends when 10 articles are listed.
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
		main.findViewById(R.id.news_download).performClick();
	}

	/** 在 WiFi 下下载最新一期，等到下载完成，返回其记录 */
	public static MagazineDownloadInfo download() throws Exception {
		tapDownload(ConnectivityManager.TYPE_WIFI);
		Selector s = Selector.from(MagazineDownloadInfo.class);
		MagazineDownloadInfo[] info = new MagazineDownloadInfo[1];
		// The record is read again on each poll and kept in a one-element array, because the
		// lambda cannot assign a local; the wait ends once a record exists with state 1.
		waitFor(() -> (info[0] = DbUtils.create(app).findFirst(s)) != null && info[0].getState() == 1);
		return info[0];
	}

	@Test
	public void downloadStoresEveryArticle() throws Exception {
		MagazineDownloadInfo info = download();
		List<MagazineArticleListInfo> rows = DbUtils.create(app).findAll(
				Selector.from(MagazineArticleListInfo.class).where("item_id", "=", info.getMagazine_id()));
		// Both the total and the completed article counts in the record must equal the number of
		// article rows stored for the issue.
		assertEquals(rows.size(), info.getAll_article_number());
		assertEquals(rows.size(), info.getArticle_number());
		for (MagazineArticleListInfo row : rows) {
			assertTrue(MagazineDownloadService.getArticleFile(app, row.getMagazine_article_id()).exists());
			for (MagazineArticleListImageInfo image : row.getArticle_image_list()) {
				// Every image must be switched to a local path (switchPath 1) that points to a
				// non-empty file.
				assertTrue(image.getSwitchPath() == 1 && new File(image.getArticle_image_path()).length() > 0);
			}
		}
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		// The last broadcast must report progress equal to the article count and name the
		// downloaded issue.
		assertEquals(rows.size(), last.getIntExtra("magazineprogress", 0));
		assertEquals(info.getMagazine_id(), last.getStringExtra("magazinedownloadingid"));
		// 断网后阅读页在 onCreate 里就显示存下的全文
		shadowOf((ConnectivityManager) app.getSystemService("connectivity")).setActiveNetworkInfo(null);
		Intent read = new Intent(app, MagazineArticlesReadActivity.class).putExtra("FROMMAGAZINEARTICLESLISTID",
				rows.get(2).getMagazine_article_id());
		// Only create is run, so the title must already be filled from the saved file during
		// onCreate, with no network.
		TextView title = (TextView) Robolectric.buildActivity(MagazineArticlesReadActivity.class, read).create().get()
				.findViewById(R.id.text_read_title);
		assertEquals(rows.get(2).getTitle(), title.getText().toString());
	}

	@Test
	public void wifiOnlyRuleStopsDownloadOnMobile() throws Exception {
		tapDownload(ConnectivityManager.TYPE_MOBILE);
		waitFor(() -> app.getString(R.string.wifi_config).equals(ShadowToast.getTextOfLatestToast()));
		// The test expects findAll to give null, meaning no download record was saved, and expects
		// no magazine folder under the files directory.
		assertNull(DbUtils.create(app).findAll(Selector.from(MagazineDownloadInfo.class)));
		assertFalse(new File(app.getFilesDir(), "magazine").exists());
	}
}

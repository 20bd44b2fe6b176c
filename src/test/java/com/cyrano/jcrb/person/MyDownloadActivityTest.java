/*
 * Checks the personal downloads screen. Its magazine tab lists a finished download, opens it, and
 * in edit mode deletes the record and its files. Its three tabs also follow the pager.
 * listsOpensAndDeletesDownload first runs MagazineDownloadTest.download so that one issue is
 * stored. Rows are read from the list's first child view, so waitFor runs the looper until the
 * list is laid out. The delete button is reached through the static field on
 * MagazineDownloadFragment.
 */
package com.cyrano.jcrb.person;

import static com.cyrano.jcrb.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrano.jcrb.magazine.activity.MagazineArticlesListActivity;
import com.cyrano.jcrb.magazine.download.MagazineDownloadInfo;
import com.cyrano.jcrb.magazine.download.MagazineDownloadTest;
import com.cyrano.jcrb.person.fragment.MagazineDownloadFragment;
import com.cyrano.jybl.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadActivityTest {

	@Test
	public void listsOpensAndDeletesDownload() throws Exception {
		MagazineDownloadInfo info = MagazineDownloadTest.download();
		MyDownloadActivity a = Robolectric.setupActivity(MyDownloadActivity.class);
		// The magazine tab must be selected before its list is looked up.
		a.findViewById(R.id.text_magazine_download).performClick();
		ListView list = (ListView) a.findViewById(R.id.list_magazine_download);
		waitFor(() -> list.getChildCount() == 1);
		assertEquals(info.getMagazine_name(), ((TextView) row(list, R.id.text_download_name)).getText().toString());
		// Tapping the row must open the issue screen marked as coming from downloads.
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MagazineArticlesListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("download", next.getStringExtra("wherefrom"));
		// 编辑后按返回键：退出编辑，页面不关闭
		a.findViewById(R.id.text_download_edit).performClick();
		waitFor(() -> row(list, R.id.check_download).getVisibility() == View.VISIBLE);
		// In edit mode, the back key only leaves edit mode: the checkboxes hide and the activity
		// stays open.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> row(list, R.id.check_download).getVisibility() == View.GONE);
		assertFalse(a.isFinishing());
		// 编辑、勾选、删除：记录、全文和图片都删掉
		a.findViewById(R.id.text_download_edit).performClick();
		waitFor(() -> row(list, R.id.check_download).getVisibility() == View.VISIBLE);
		row(list, R.id.check_download).performClick();
		MagazineDownloadFragment.but_delete.performClick();
		// Right after the delete, the adapter is empty and the magazine folder under files is left
		// empty but still exists.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, new File(a.getFilesDir(), "magazine").list().length);
		// A fresh activity must also list nothing, so the record is gone from storage and not just
		// from the adapter.
		a = Robolectric.setupActivity(MyDownloadActivity.class);
		assertEquals(0, ((ListView) a.findViewById(R.id.list_magazine_download)).getAdapter().getCount());
	}

	private static View row(ListView list, int id) {
		return list.getChildAt(0).findViewById(id);
	}

	@Test
	public void editWorksAfterRecreate() {
		// The static delete button is checked after a recreate, when the fragment has been built
		// again; edit mode must make it visible.
		MyDownloadActivity a = Robolectric.buildActivity(MyDownloadActivity.class).setup().recreate().get();
		a.findViewById(R.id.text_magazine_download).performClick();
		a.findViewById(R.id.text_download_edit).performClick();
		assertEquals(View.VISIBLE, MagazineDownloadFragment.but_delete.getVisibility());
	}

	@Test
	public void tabsSwitchPages() {
		MyDownloadActivity a = Robolectric.setupActivity(MyDownloadActivity.class);
		TextView novel = (TextView) a.findViewById(R.id.text_novel_download);
		TextView magazine = (TextView) a.findViewById(R.id.text_magazine_download);
		TextView listen = (TextView) a.findViewById(R.id.text_listen_download);
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		int selected = a.getResources().getColor(R.color.title_color);
		listen.performClick();
		// The listen tab is page 2. The selected tab gets a larger text size and the title color.
		assertEquals(2, pager.getCurrentItem());
		assertTrue(listen.getTextSize() > novel.getTextSize() && listen.getCurrentTextColor() == selected);
		pager.setCurrentItem(1);// 滑动
		// The magazine tab, on page 1, must take the selected style once the pager moves there.
		assertTrue(magazine.getTextSize() > listen.getTextSize() && magazine.getCurrentTextColor() == selected);
	}
}

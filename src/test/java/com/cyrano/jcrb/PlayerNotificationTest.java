/*
 * Drives the playback notification only through broadcasts and checks what was posted to the
 * shadow NotificationManager. withItem builds a three-chapter item. send broadcasts an action with
 * a chapter index and runs the main looper so that the receivers act at once. view inflates the
 * normal or expanded RemoteViews of the single notification so the tests can assert on them.
 */
package com.cyrano.jcrb;

import static com.cyrano.jcrb.listen.activity.GlobalListenAction.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrano.jcrb.info.AudioItemInfo;
import com.cyrano.jcrb.info.ListenChapterInfo;
import com.cyrano.jcrb.listen.activity.PlayerActivity;
import com.cyrano.jybl.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerNotificationTest {

	/** 音频 "A"：三章 B0..B2（audio0..2.mp3），封面 cover.png */
	public static Intent withItem(Intent intent) {
		AudioItemInfo item = new AudioItemInfo();
		item.setItem_name("A");
		ArrayList<ListenChapterInfo> chapters = new ArrayList<ListenChapterInfo>();
		for (int i = 0; i < 3; i++) {
			ListenChapterInfo chapter = new ListenChapterInfo();
			chapter.setChapter_name("B" + i);
			chapter.setChapter_url("http://api.reader.example/audio" + i + ".mp3");
			chapters.add(chapter);
		}
		// The chapters are put in an ArrayList so they can travel as a serializable extra next to
		// the item.
		return intent.putExtra("audioItemInfo", item).putExtra("chapterInfos", chapters)
				.putExtra("img_url", "http://api.magazine.example/images/cover.png");
	}

	static void send(String action, int index) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra("audioIndex", index));
		// Idling the main looper delivers the broadcast before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static List<Notification> notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService("notification")).getAllNotifications();
	}

	/** 唯一一条通知的普通视图或展开视图 */
	public static View view(boolean big) {
		// Fails unless exactly one notification exists, so an extra notification is caught here.
		assertEquals(1, notifications().size());
		Notification n = notifications().get(0);
		// Applying the RemoteViews gives real views whose texts, icons and visibility can be read.
		return (big ? n.bigContentView : n.contentView).apply(RuntimeEnvironment.getApplication(), null);
	}

	public static int icon(View v, int id) {
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** 两种视图的标题、播放键图标，上一章、下一章键是否可见 */
	public static void assertShows(String title, int icon, boolean last, boolean next) {
		View norm = view(false), big = view(true);
		assertEquals(title, ((TextView) norm.findViewById(R.id.listen_name_norm_txt)).getText().toString());
		assertEquals(title, ((TextView) big.findViewById(R.id.listen_name_txt)).getText().toString());
		assertEquals(icon, icon(norm, R.id.player_norm_img));
		assertEquals(icon, icon(big, R.id.player_img));
		// The previous-chapter button is checked only in the expanded view, and the next button in
		// both views.
		assertEquals(last ? View.VISIBLE : View.INVISIBLE, big.findViewById(R.id.onto_img).getVisibility());
		assertEquals(next ? View.VISIBLE : View.INVISIBLE, norm.findViewById(R.id.next_norm_img).getVisibility());
		assertEquals(next ? View.VISIBLE : View.INVISIBLE, big.findViewById(R.id.next_img).getVisibility());
	}

	@Test
	public void broadcastsDriveTheNotification() {
		// 还没有发过通知时的停止什么也不做
		App.notificationManager = null;
		send(STOP_AUDIO, 0);
		RuntimeEnvironment.getApplication().sendBroadcast(withItem(new Intent(AUDIOITEMINFO)));
		send(PLAY_AUDIO, 1);
		// After chapter 1 is chosen and playback starts, the notification is ongoing, is titled
		// with the item and chapter names, and shows the pause icon.
		send(PLAYING_ON, 0);
		assertTrue((notifications().get(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertShows("A(B1)", R.drawable.pause_xx, true, true);
		// 暂停换图标；最后一章没有下一章，第一章没有上一章；越界的序号不理会
		send(PLAYING_OFF, 0);
		send(PLAY_AUDIO, 2);
		assertShows("A(B2)", R.drawable.start_xx, true, false);
		send(PLAY_AUDIO, 0);
		// Index 3 is past the last chapter, so it is ignored and chapter 0 stays current.
		send(PLAY_AUDIO, 3);
		assertShows("A(B0)", R.drawable.start_xx, false, true);
		send(STOP_AUDIO, 0);
		// Stop removes the notification entirely.
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void tapOpensPlayerOnCurrentChapter() {
		RuntimeEnvironment.getApplication().sendBroadcast(withItem(new Intent(AUDIOITEMINFO)));
		send(PLAY_AUDIO, 2);
		// The later PLAY_AUDIO wins, so tapping the notification opens the player on chapter 1
		// with the item attached.
		send(PLAY_AUDIO, 1);
		view(false).findViewById(R.id.listen_nt_layout_norm).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("audioIndex", 0));
		assertEquals("A", ((AudioItemInfo) intent.getSerializableExtra("audioItemInfo")).getItem_name());
	}
}

/*
 * Plays three audio chapters in PlayerActivity and checks that the expanded notification's buttons
 * pause, resume, step and stop the player. The notification's text, icons and button states must
 * follow each change. ShadowMediaPlayer is given media info for each chapter URL and records every
 * player created; the test follows the first one. The helpers view, icon, withItem, notifications
 * and assertShows come from PlayerNotificationTest.
 */
package com.cyrano.jcrb.listen.activity;

import static com.cyrano.jcrb.PlayerNotificationTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.cyrano.jcrb.TestSupport;
import com.cyrano.jybl.R;
import com.lidroid.xutils.BitmapUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	/** 点通知展开视图上的按钮，等音频准备好 */
	private static void tap(int id) {
		// Clicks a button on the expanded notification view, then advances the main looper 500 ms
		// to match the 500 ms preparation delay given to each MediaInfo.
		view(true).findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void notificationButtonsMovePlayerAndNotification() throws Exception {
		TestSupport.startServer();
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every MediaPlayer the activity creates is added to the list, so the test can reach the
		// first one.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		for (int i = 0; i < 3; i++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api.reader.example/audio" + i + ".mp3"), new MediaInfo(60000, 500));
		}
		// audioIndex 1 starts on the middle chapter, B1.
		final PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class,
				withItem(new Intent()).putExtra("audioIndex", 1)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ShadowMediaPlayer player = shadowOf(players.get(0));
		assertEquals("A", ((TextView) activity.findViewById(R.id.player_item_name_txt)).getText().toString());
		assertShows("A(B1)", R.drawable.pause_xx, true, true);
		// 封面下载进缓存后，通知再刷新时显示它
		TestSupport.waitFor(() -> new BitmapUtils(activity).getBitmapFileFromDiskCache(activity.getIntent().getStringExtra("img_url")) != null);
		tap(R.id.player_img);
		assertEquals(State.PAUSED, player.getState());
		assertShows("A(B1)", R.drawable.start_xx, true, true);
		assertTrue(icon(view(true), R.id.listen_head_img_n) != R.drawable.ic_launcher);
		tap(R.id.player_img);
		assertEquals(State.STARTED, player.getState());
		// 下一章到最后一章为止，上一章到第一章为止
		tap(R.id.next_img);
		tap(R.id.next_img);
		assertEquals(DataSource.toDataSource("http://api.reader.example/audio2.mp3"), player.getDataSource());
		assertShows("A(B2)", R.drawable.pause_xx, true, false);
		// From B2, three previous taps reach B0 and stay there, the first chapter, with playback
		// still running.
		tap(R.id.onto_img);
		tap(R.id.onto_img);
		tap(R.id.onto_img);
		assertEquals(State.STARTED, player.getState());
		assertEquals("B0", ((TextView) activity.findViewById(R.id.player_chapter_name_txt)).getText().toString());
		assertShows("A(B0)", R.drawable.pause_xx, false, true);
		tap(R.id.stop_img);
		assertTrue(activity.isFinishing());
		assertTrue(notifications().isEmpty());
	}
}

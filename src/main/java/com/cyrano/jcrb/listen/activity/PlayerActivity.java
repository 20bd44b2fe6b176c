/*
 * Plays an audio item chapter by chapter with MediaPlayer. onCreate reads the item, chapter list,
 * start index and cover address from the launching Intent, forwards those extras in an
 * AUDIOITEMINFO broadcast, registers for four control actions and starts the chosen chapter. The
 * page buttons do not act directly: they broadcast the same control actions, so one receiver
 * handles clicks from both sources. Every chapter change and play/pause change is announced with
 * PLAY_AUDIO and PLAYING_ON or PLAYING_OFF.
 */
package com.cyrano.jcrb.listen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrano.jcrb.BaseActivity;
import com.cyrano.jcrb.info.AudioItemInfo;
import com.cyrano.jcrb.info.ListenChapterInfo;
import com.cyrano.jcrb.utils.MyImageLoader;
import com.cyrano.jybl.R;

import java.io.IOException;
import java.util.List;

/***
 * 播放器：播放章节音频，通过广播与通知栏保持一致
 * **/
public class PlayerActivity extends BaseActivity implements View.OnClickListener {
	private List<ListenChapterInfo> chapterInfos;
	/**
	 * Index into chapterInfos of the current chapter. play keeps it current, and the receiver
	 * keeps steps within 0 to size minus 1.
	 */
	private int audioIndex;
	private TextView player_chapter_name_txt;
	private ImageView player_play_img;
	private MediaPlayer mediaPlayer;
	private PlayerBroadcastReceiver playerBroadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_player);
		Intent intent = getIntent();
		AudioItemInfo audioItemInfo = (AudioItemInfo) intent.getSerializableExtra("audioItemInfo");
		chapterInfos = (List<ListenChapterInfo>) intent.getSerializableExtra("chapterInfos");
		// Defaults to the first chapter when the extra is absent.
		audioIndex = intent.getIntExtra("audioIndex", 0);
		((TextView) findViewById(R.id.player_item_name_txt)).setText(audioItemInfo.getItem_name());
		player_chapter_name_txt = (TextView) findViewById(R.id.player_chapter_name_txt);
		MyImageLoader.loadBitmap(intent.getStringExtra("img_url"), (ImageView) findViewById(R.id.player_cover_img), this);
		player_play_img = (ImageView) findViewById(R.id.player_play_img);
		player_play_img.setOnClickListener(this);
		findViewById(R.id.player_last_img).setOnClickListener(this);
		findViewById(R.id.player_next_img).setOnClickListener(this);
		// 告诉通知栏当前音频、章节列表和封面
		Intent info = new Intent(GlobalListenAction.AUDIOITEMINFO);
		// Copies every extra of the launching Intent, so receivers get the same keys the player
		// read.
		info.putExtras(intent);
		sendBroadcast(info);
		playerBroadcastReceiver = new PlayerBroadcastReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(GlobalListenAction.START_PLAY);
		mFilter.addAction(GlobalListenAction.NEXT_AUDIO);
		mFilter.addAction(GlobalListenAction.LAST_AUDIO);
		mFilter.addAction(GlobalListenAction.STOP_AUDIO);
		// Registered here and unregistered in onDestroy. The two calls must stay paired.
		registerReceiver(playerBroadcastReceiver, mFilter);
		mediaPlayer = new MediaPlayer();
		// Playback starts only when asynchronous preparation finishes, so play does not block the
		// UI thread.
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		play(audioIndex);
	}

	/** 播放第 index 章 **/
	private void play(int index) {
		// audioIndex is updated first, so later next and previous steps count from the new
		// chapter.
		audioIndex = index;
		player_chapter_name_txt.setText(chapterInfos.get(index).getChapter_name());
		// reset returns the player to its idle state, which setDataSource requires before a new
		// chapter can be loaded.
		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(chapterInfos.get(index).getChapter_url());
			// prepareAsync returns at once, and the OnPreparedListener set in onCreate starts the
			// audio.
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
		sendBroadcast(new Intent(GlobalListenAction.PLAY_AUDIO).putExtra("audioIndex", index));
		// The pause icon and PLAYING_ON go out as soon as preparation is requested, before any
		// sound is heard.
		setPlaying(true);
	}

	/**
	 * Sets the icon and broadcasts the state together, so the page and other listeners see the
	 * same state.
	 */
	private void setPlaying(boolean on) {
		player_play_img.setImageResource(on ? R.drawable.pause_xx : R.drawable.start_xx);
		sendBroadcast(new Intent(on ? GlobalListenAction.PLAYING_ON : GlobalListenAction.PLAYING_OFF));
	}

	// 页面上的按钮和通知栏的按钮发同样的广播
	@Override
	public void onClick(View v) {
		// The play button is the only other view with this listener, so it maps to START_PLAY,
		// which toggles.
		String action = GlobalListenAction.START_PLAY;
		if (v.getId() == R.id.player_last_img) {
			action = GlobalListenAction.LAST_AUDIO;
		} else if (v.getId() == R.id.player_next_img) {
			action = GlobalListenAction.NEXT_AUDIO;
		}
		sendBroadcast(new Intent(action));
	}

	public class PlayerBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// If audio is playing it pauses and reports off; otherwise it starts and reports on.
			if (action.equals(GlobalListenAction.START_PLAY)) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					setPlaying(false);
				} else {
					mediaPlayer.start();
					setPlaying(true);
				}
			} else if (action.equals(GlobalListenAction.NEXT_AUDIO) && audioIndex < chapterInfos.size() - 1) {
				// Next is ignored on the last chapter and previous on the first. For example, with
				// 5 chapters and audioIndex 4, NEXT_AUDIO matches no branch and nothing happens.
				play(audioIndex + 1);
			} else if (action.equals(GlobalListenAction.LAST_AUDIO) && audioIndex > 0) {
				play(audioIndex - 1);
			} else if (action.equals(GlobalListenAction.STOP_AUDIO)) {
				// Closing the page leads to onDestroy, which frees the player.
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver is removed before the STOP_AUDIO broadcast below, so this activity does not
		// catch its own stop and call finish again.
		unregisterReceiver(playerBroadcastReceiver);
		mediaPlayer.release();
		// 播放器关闭后通知栏也去掉
		sendBroadcast(new Intent(GlobalListenAction.STOP_AUDIO));
		super.onDestroy();
	}
}

/*
 * Posts and updates a playback notification whose content is built from broadcasts, using state
 * that outlives any single screen. At startup the application registers one receiver for five
 * actions. That receiver stores the item info, chapter list, cover URL, chapter index and
 * play/pause state in fields, then calls showNotification. showNotification builds a compact and
 * an expanded RemoteViews from that same shared state. The order of broadcasts matters: nothing is
 * shown until an AUDIOITEMINFO broadcast has supplied a chapter list. The notification's buttons
 * send their own broadcasts (play, next, previous, stop), and tapping its body reopens
 * PlayerActivity with the stored state.
 */
package com.cyrano.jcrb;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.lidroid.xutils.BitmapUtils;
import com.cyrano.jcrb.info.AudioItemInfo;
import com.cyrano.jcrb.info.ListenChapterInfo;
import com.cyrano.jcrb.listen.activity.GlobalListenAction;
import com.cyrano.jcrb.listen.activity.PlayerActivity;
import com.cyrano.jybl.R;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * NewApi lint is suppressed for the whole class; the JELLY_BEAN-only notification fields are
 * written only behind the SDK_INT check in showNotification.
 */
@SuppressLint("NewApi")
public class App extends Application {
	/**
	 * Notification title. It stays empty until a PLAY_AUDIO broadcast with a valid index arrives
	 * after the item info.
	 */
	private String name = "";//音频名称
	/**
	 * Last play state received, PLAYING_ON or PLAYING_OFF. PLAY_AUDIO reuses it so that a chapter
	 * change keeps the current play/pause icon. While it is still empty, neither icon branch in
	 * the view builders matches and the layout's own icon stays.
	 */
	private String action="";
	
	/**
	 * Cover URL from the last AUDIOITEMINFO broadcast. It is used as the key into the bitmap disk
	 * cache and is handed on to PlayerActivity.
	 */
	public static String img_url = "";//图片地址
	/**
	 * Position of the current chapter in chapterInfos. The receiver keeps it inside the list
	 * bounds, and it decides which previous/next buttons are visible.
	 */
	public static int audioIndex = 0;
	/**
	 * Replaced as a whole by every AUDIOITEMINFO broadcast, and set to null when that extra is
	 * missing or of another type.
	 */
	private AudioItemInfo audioItemInfo;
	private List<ListenChapterInfo> chapterInfos;
	private PlayerActivityBroadcastReceiver playerActivityBroadcastReceiver;
	/**
	 * Stays null until the first notification is posted; showNotification assigns it.
	 */
	public static 	NotificationManager notificationManager;
	@Override
	public void onCreate() {
		super.onCreate();
		// The receiver is registered once per process here, so its fields keep playback state for
		// as long as the Application lives.
		addAction();
	}
	/**
	 * Each action is tested in a separate if, so one intent runs only the branch whose action
	 * string it carries.
	 */
	public class PlayerActivityBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(GlobalListenAction.PLAYING_ON)) {
				action = GlobalListenAction.PLAYING_ON;
				showNotification(name, img_url, GlobalListenAction.PLAYING_ON);
			}
			if (intent.getAction().equals(GlobalListenAction.PLAYING_OFF)) {
				action = GlobalListenAction.PLAYING_OFF;
				showNotification(name, img_url, GlobalListenAction.PLAYING_OFF);
			}
			if (intent.getAction().equals(GlobalListenAction.PLAY_AUDIO)) {
				// A missing extra reads as 0. An index outside the list, or any index before a
				// chapter list is known, makes the whole broadcast ignored and leaves audioIndex
				// unchanged; with 3 chapters, index 3 is dropped.
				int index = intent.getIntExtra("audioIndex", 0);
				if (chapterInfos != null && index >= 0 && index < chapterInfos.size()) {
					audioIndex = index;
					if(audioItemInfo!=null){
						// Builds the title as item name plus chapter name in parentheses, e.g.
						// "Book" and "Part 2" give "Book(Part 2)". Without item info the previous
						// title is kept.
						name = audioItemInfo.getItem_name() + "("+ chapterInfos.get(audioIndex).getChapter_name()+")";
					}
					// Passes the stored action rather than PLAY_AUDIO, so the play/pause icon
					// reflects the last known state.
					showNotification(name, img_url, action);
				}
				
			}
			// The manager is only set once a notification was posted, so a stop before that has
			// nothing to cancel.
			if (intent.getAction().equals(GlobalListenAction.STOP_AUDIO) && notificationManager != null) {
				notificationManager.cancelAll();
			}
			if (intent.getAction().equals(GlobalListenAction.AUDIOITEMINFO)) {
				img_url = intent.getStringExtra("img_url");
				Serializable itemExtra = intent.getSerializableExtra("audioItemInfo");
				Serializable chaptersExtra = intent.getSerializableExtra("chapterInfos");
				// The instanceof checks turn a missing or mistyped extra into null instead of a
				// ClassCastException. The list's element type is not checked.
				audioItemInfo = itemExtra instanceof AudioItemInfo ? (AudioItemInfo) itemExtra : null;
				chapterInfos = chaptersExtra instanceof List ? (List<ListenChapterInfo>) chaptersExtra : null;
				// An index left over from an earlier list is reset when the new list is shorter;
				// index 5 with a new list of 3 becomes 0. No notification is drawn here, only on
				// the next play-state or PLAY_AUDIO broadcast.
				if (chapterInfos == null || audioIndex < 0 || audioIndex >= chapterInfos.size()) {
					audioIndex = 0;
				}
				
				
			}
		}
	}

	/** 注册广播 **/

	private void addAction() {
		playerActivityBroadcastReceiver = new PlayerActivityBroadcastReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(GlobalListenAction.PLAYING_ON);
		mFilter.addAction(GlobalListenAction.PLAYING_OFF);
		mFilter.addAction(GlobalListenAction.PLAY_AUDIO);
		mFilter.addAction(GlobalListenAction.STOP_AUDIO);
		mFilter.addAction(GlobalListenAction.AUDIOITEMINFO);
		registerReceiver(playerActivityBroadcastReceiver, mFilter);
	}
	/**
	 * Both view builders call chapterInfos.size(), so returning early while it is null keeps them
	 * from failing.
	 */
	private void showNotification(String audio_name, String img_url,
			String playAction) {
		if (chapterInfos == null) {
			return;
		}
		RemoteViews remoteViewsBig = initBigRemoteViews(audio_name, playAction);
		RemoteViews remoteViewsNorm = initNormRemoteViews(audio_name,
				playAction);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(App.this);
		// The big view set here is replaced as contentView right after getNotification() by the compact
		// layout.
		builder.setContent(remoteViewsBig).setSmallIcon(R.drawable.ic_launcher)
				.setOngoing(true);
		Notification notification = builder.getNotification();
		notification.contentView = remoteViewsNorm;
		// bigContentView and priority exist only from API 16, so older devices show just the
		// compact layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notification.bigContentView = remoteViewsBig;
			notification.priority = Notification.PRIORITY_MAX;

		}
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The fixed id 0 makes each call replace the previous notification instead of adding one.
		// STOP_AUDIO removes it with cancelAll.
		notificationManager.notify(0, notification);

	}
	/**
	 * Compact layout: it has play, next and stop buttons but no previous button.
	 */
	private RemoteViews initNormRemoteViews(String audio_name, String playAction) {
		RemoteViews remoteViewsNorm = new RemoteViews(getPackageName(),
				R.layout.listen_notification_norm_layout);
		// Carries the full playback state so PlayerActivity can resume it. With request code 0 and
		// FLAG_UPDATE_CURRENT, each rebuild replaces the extras of the existing PendingIntent, so
		// a tap always opens the latest chapter.
		Intent reActivity = new Intent(this, PlayerActivity.class);
		reActivity.putExtra("audioItemInfo", audioItemInfo);
		reActivity.putExtra("img_url", img_url);
		reActivity.putExtra("audioIndex", audioIndex);
		reActivity.putExtra("chapterInfos",(Serializable) chapterInfos);
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, reActivity,
				PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViewsNorm.setOnClickPendingIntent(R.id.listen_nt_layout_norm, pIntent);
		// The three broadcast PendingIntents share request code 0 but differ by action, so each
		// stays a distinct PendingIntent.
		Intent play_intent = new Intent();
		play_intent.setAction(GlobalListenAction.START_PLAY);
		PendingIntent play_prepi = PendingIntent.getBroadcast(this, 0,
				play_intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViewsNorm.setOnClickPendingIntent(R.id.player_norm_img, play_prepi);
		Intent next_intent = new Intent();
		next_intent.setAction(GlobalListenAction.NEXT_AUDIO);
		PendingIntent next_prepi = PendingIntent.getBroadcast(this, 0,
				next_intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViewsNorm.setOnClickPendingIntent(R.id.next_norm_img, next_prepi);
		// 设置下一页按钮是否可见
		if (chapterInfos.size() > 1) {
			if (audioIndex == 0) {
				remoteViewsNorm.setViewVisibility(R.id.next_norm_img, View.VISIBLE);
			} else if (audioIndex > 0 && audioIndex < chapterInfos.size() - 1) {
				remoteViewsNorm.setViewVisibility(R.id.next_norm_img, View.VISIBLE);
			} else if (audioIndex == chapterInfos.size() - 1) {
				remoteViewsNorm.setViewVisibility(R.id.next_norm_img, View.INVISIBLE);
			}
		} else {// 如果就一页 那么按钮都隐藏掉
			remoteViewsNorm.setViewVisibility(R.id.next_norm_img, View.INVISIBLE);
		}
		Intent stop_intent = new Intent();
		stop_intent.setAction(GlobalListenAction.STOP_AUDIO);
		PendingIntent stop_prepi = PendingIntent.getBroadcast(this, 0,
				stop_intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViewsNorm.setOnClickPendingIntent(R.id.stop_img, stop_prepi);
		remoteViewsNorm.setTextViewText(R.id.listen_name_norm_txt, audio_name);
		// 当前状态
		if (playAction.equals(GlobalListenAction.PLAYING_ON)) {
			remoteViewsNorm.setImageViewResource(R.id.player_norm_img,
					R.drawable.pause_xx);
		} else if (playAction.equals(GlobalListenAction.PLAYING_OFF)) {
			remoteViewsNorm.setImageViewResource(R.id.player_norm_img,
					R.drawable.start_xx);
		} else if (playAction.equals(GlobalListenAction.PLAY_AUDIO)) {
			remoteViewsNorm.setImageViewResource(R.id.player_norm_img,
					R.drawable.pause_xx);
		}
		// 从本地读取图片
		BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
		File file = bitmapUtils.getBitmapFileFromDiskCache(img_url);
		if (file != null) {
			if (file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				remoteViewsNorm.setImageViewBitmap(R.id.listen_head_img_n, bitmap);
			}
		}
		return remoteViewsNorm;

	}

	/**
	 * Expanded layout: it adds a previous button that broadcasts LAST_AUDIO; otherwise it is wired
	 * the same way as the compact view.
	 */
	private RemoteViews initBigRemoteViews(String audio_name, String playAction) {
		RemoteViews remoteViews = new RemoteViews(getPackageName(),
				R.layout.listen_notification_layout);
		Intent reActivity = new Intent(this, PlayerActivity.class);
		reActivity.putExtra("audioItemInfo", audioItemInfo);
		reActivity.putExtra("img_url", img_url);
		reActivity.putExtra("audioIndex", audioIndex);
		reActivity.putExtra("chapterInfos",(Serializable) chapterInfos);
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, reActivity,
				PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.listen_nt_layout, pIntent);
		Intent play_intent = new Intent();
		play_intent.setAction(GlobalListenAction.START_PLAY);
		PendingIntent play_prepi = PendingIntent.getBroadcast(this, 0,
				play_intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.player_img, play_prepi);
		Intent next_intent = new Intent();
		next_intent.setAction(GlobalListenAction.NEXT_AUDIO);
		PendingIntent next_prepi = PendingIntent.getBroadcast(this, 0,
				next_intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.next_img, next_prepi);
		Intent last_intent = new Intent();
		last_intent.setAction(GlobalListenAction.LAST_AUDIO);
		PendingIntent last_prepi = PendingIntent.getBroadcast(this, 0,
				last_intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.onto_img, last_prepi);
		// 设置上一页、下一页按钮是否可见
		if (chapterInfos.size() > 1) {
			if (audioIndex == 0) {
				remoteViews.setViewVisibility(R.id.onto_img, View.INVISIBLE);
				remoteViews.setViewVisibility(R.id.next_img, View.VISIBLE);
			} else if (audioIndex > 0 && audioIndex < chapterInfos.size() - 1) {
				remoteViews.setViewVisibility(R.id.onto_img, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.next_img, View.VISIBLE);
			} else if (audioIndex == chapterInfos.size() - 1) {
				remoteViews.setViewVisibility(R.id.onto_img, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.next_img, View.INVISIBLE);
			}
		} else {// 如果就一页 那么按钮都隐藏掉
			remoteViews.setViewVisibility(R.id.onto_img, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.next_img, View.INVISIBLE);
		}
		Intent stop_intent = new Intent();
		stop_intent.setAction(GlobalListenAction.STOP_AUDIO);
		PendingIntent stop_prepi = PendingIntent.getBroadcast(this, 0,
				stop_intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.stop_img, stop_prepi);
		remoteViews.setTextViewText(R.id.listen_name_txt, audio_name);
		// 当前状态
		if (playAction.equals(GlobalListenAction.PLAYING_ON)) {
			remoteViews.setImageViewResource(R.id.player_img, R.drawable.pause_xx);
		} else if (playAction.equals(GlobalListenAction.PLAYING_OFF)) {
			remoteViews.setImageViewResource(R.id.player_img, R.drawable.start_xx);
		} else if (playAction.equals(GlobalListenAction.PLAY_AUDIO)) {
			remoteViews.setImageViewResource(R.id.player_img, R.drawable.pause_xx);
		}
		// 从本地读取图片
		BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
		File file = bitmapUtils.getBitmapFileFromDiskCache(img_url);
		if (file != null) {
			if (file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				remoteViews.setImageViewBitmap(R.id.listen_head_img_n, bitmap);
			}
		}
		return remoteViews;

	}
}

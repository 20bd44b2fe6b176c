/*
 * Action strings for the broadcasts between the player and the notification. The player sends the
 * state actions (AUDIOITEMINFO, PLAY_AUDIO, PLAYING_ON, PLAYING_OFF, STOP_AUDIO) and listens for
 * the control actions (START_PLAY, NEXT_AUDIO, LAST_AUDIO, STOP_AUDIO).
 */
package com.cyrano.jcrb.listen.activity;

/** 播放器与通知栏之间的广播 **/
public class GlobalListenAction {
	public static final String AUDIOITEMINFO = "com.cyrano.jcrb.listen.AUDIOITEMINFO";// 当前音频、章节列表、封面
	public static final String PLAY_AUDIO = "com.cyrano.jcrb.listen.PLAY_AUDIO";// 播放第 audioIndex 章
	public static final String PLAYING_ON = "com.cyrano.jcrb.listen.PLAYING_ON";// 正在播放
	public static final String PLAYING_OFF = "com.cyrano.jcrb.listen.PLAYING_OFF";// 已暂停
	public static final String STOP_AUDIO = "com.cyrano.jcrb.listen.STOP_AUDIO";// 停止
	public static final String START_PLAY = "com.cyrano.jcrb.listen.START_PLAY";// 通知栏：暂停/继续
	public static final String NEXT_AUDIO = "com.cyrano.jcrb.listen.NEXT_AUDIO";// 通知栏：下一章
	public static final String LAST_AUDIO = "com.cyrano.jcrb.listen.LAST_AUDIO";// 通知栏：上一章
}

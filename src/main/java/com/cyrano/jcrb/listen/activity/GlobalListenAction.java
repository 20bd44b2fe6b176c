package com.cyrano.jcrb.listen.activity;

/** 播放器与通知栏之间的广播 **/
public class GlobalListenAction {
	public static final String AUDIOITEMINFO = "com.cyrano.jcrb.listen.AUDIOITEMINFO";// 当前音频、章节列表、封面
	public static final String PLAY_ADUIO = "com.cyrano.jcrb.listen.PLAY_ADUIO";// 播放第 aduioIndex 章
	public static final String PLAYING_ON = "com.cyrano.jcrb.listen.PLAYING_ON";// 正在播放
	public static final String PLAYING_OFF = "com.cyrano.jcrb.listen.PLAYING_OFF";// 已暂停
	public static final String STOP_ADUIO = "com.cyrano.jcrb.listen.STOP_ADUIO";// 停止
	public static final String START_PLAY = "com.cyrano.jcrb.listen.START_PLAY";// 通知栏：暂停/继续
	public static final String NEXT_ADUIO = "com.cyrano.jcrb.listen.NEXT_ADUIO";// 通知栏：下一章
	public static final String LAST_ADUIO = "com.cyrano.jcrb.listen.LAST_ADUIO";// 通知栏：上一章
}

/*
 * Serializable holder for one chapter's name and audio address. The player reads a list of these
 * from its Intent and plays chapter_url by index.
 */
package com.cyrano.jcrb.info;

import java.io.Serializable;

/** 音频的一个章节及其音频地址 **/
public class ListenChapterInfo implements Serializable {
	private String chapter_name;
	private String chapter_url;

	public String getChapter_name() {
		return chapter_name;
	}

	public void setChapter_name(String chapter_name) {
		this.chapter_name = chapter_name;
	}

	public String getChapter_url() {
		return chapter_url;
	}

	public void setChapter_url(String chapter_url) {
		this.chapter_url = chapter_url;
	}
}

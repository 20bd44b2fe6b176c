/*
 * Serializable holder for an audio item's name, so it can be passed between screens as an Intent
 * extra.
 */
package com.cyrano.jcrb.info;

import java.io.Serializable;

/** 音频（有声读物） **/
public class AudioItemInfo implements Serializable {
	private String item_name;

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}
}

/*
 * Gson reads one back issue into it. DownloadManagerMagazine saves lists of these and deletes them
 * by the magazine_id field.
 */
package com.cyrano.jcrb.magazine.bean;

/** 往期期刊，也作为往期列表缓存存入数据库 **/
public class MagazineHistoryInfo {
	/**
	 * Local row key, separate from the issue's item_id.
	 */
	private int id;
	private String item_id;
	private String item_name;
	private String volume;
	private String cover_image;
	private String magazine_id;

	public String getItem_id() {
		return item_id;
	}

	public String getItem_name() {
		return item_name;
	}

	public String getVolume() {
		return volume;
	}

	public String getCover_image() {
		return cover_image;
	}
}

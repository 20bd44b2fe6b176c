/*
 * One row per issue and user that tracks a download: the issue's display data, the total and
 * downloaded article counts, and a state. MagazineDownloadService finds it by magazine_id and
 * user_id, raises article_number after each article and sets state to 1 after the last one.
 */
package com.cyrano.jcrb.magazine.download;

/** 一期杂志的下载记录。state：3 下载中，1 已完成 **/
public class MagazineDownloadInfo {
	/**
	 * Local row key, needed when the row is saved again as an update.
	 */
	private int id;
	private String magazine_id;
	private String magazine_Date;
	private String image_url;
	private String magazine_name;
	private String user_id;
	/**
	 * Progress is article_number out of this total, for example 7 of 20.
	 */
	private int all_article_number;
	private int article_number;// 已下载文章数
	private int state;
	private int type;

	public int getId() {
		return id;
	}

	public String getMagazine_id() {
		return magazine_id;
	}

	public void setMagazine_id(String magazine_id) {
		this.magazine_id = magazine_id;
	}

	public String getMagazine_Date() {
		return magazine_Date;
	}

	public void setMagazine_Date(String magazine_Date) {
		this.magazine_Date = magazine_Date;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getMagazine_name() {
		return magazine_name;
	}

	public void setMagazine_name(String magazine_name) {
		this.magazine_name = magazine_name;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public int getAll_article_number() {
		return all_article_number;
	}

	public void setAll_article_number(int all_article_number) {
		this.all_article_number = all_article_number;
	}

	public int getArticle_number() {
		return article_number;
	}

	public void setArticle_number(int article_number) {
		this.article_number = article_number;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setType(int type) {
		this.type = type;
	}
}

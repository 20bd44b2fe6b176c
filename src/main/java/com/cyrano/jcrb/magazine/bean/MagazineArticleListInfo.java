/*
 * Gson fills it from the server's article list using the field names as JSON keys. The cache
 * queries filter on the same names, such as item_id and id, so renaming a field affects both.
 */
package com.cyrano.jcrb.magazine.bean;

import java.util.List;

/** 杂志文章列表的一行，也作为列表缓存存入数据库 **/
public class MagazineArticleListInfo {
	/**
	 * Local key used to order cached rows. The server's identifier for the article is
	 * magazine_article_id.
	 */
	private int id;
	private String magazine_article_id;
	private String item_id;// 所属期刊ID
	private String title;
	private String author;
	private String style_type_id;// 1 文字 2 单图 3 三图 4 版面名
	private String page_name;
	private String pub_date;
	private String item_name;
	private String add_time;
	private boolean picked;
	private boolean dynamic;
	/**
	 * Not sent by the server; showArticles derives it from style_type_id minus one.
	 */
	private int type;// 列表行类型 0-3
	/**
	 * Can be null when an article has no images, and the downloader checks for that before
	 * looping.
	 */
	private List<MagazineArticleListImageInfo> article_image_list;

	public String getMagazine_article_id() {
		return magazine_article_id;
	}

	public String getItem_id() {
		return item_id;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getStyle_type_id() {
		return style_type_id;
	}

	public String getPage_name() {
		return page_name;
	}

	public String getPub_date() {
		return pub_date;
	}

	public String getItem_name() {
		return item_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public boolean isPicked() {
		return picked;
	}

	public boolean isDynamic() {
		return dynamic;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<MagazineArticleListImageInfo> getArticle_image_list() {
		return article_image_list;
	}
}

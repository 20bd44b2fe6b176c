/*
 * Keeps the paging counts as the strings the server sends, so callers must parse them before doing
 * arithmetic.
 */
package com.cyrano.jcrb.magazine.bean;

/** 分页信息 **/
public class MagazineListPageInfo {
	private String current_page_num;
	private String total_page_num;
	private String total_item_num;

	public String getCurrent_page_num() {
		return current_page_num;
	}

	public String getTotal_page_num() {
		return total_page_num;
	}

	public String getTotal_item_num() {
		return total_item_num;
	}
}

/*
 * Read-only holder for the newest issue of a magazine. Its fields are filled by name from the
 * server's JSON keys, including the lastest spelling.
 */
package com.cyrano.jcrb.info;

/** 杂志最新一期 **/
public class MagazineLatestInfo {
	private String magazine_name;
	private String lastest_id;// 最新一期ID
	private String lastest_volume;// 期数（日期）
	private String lastest_image;// 封面

	public String getMagazine_name() {
		return magazine_name;
	}

	public String getLastest_id() {
		return lastest_id;
	}

	public String getLastest_volume() {
		return lastest_volume;
	}

	public String getLastest_image() {
		return lastest_image;
	}
}

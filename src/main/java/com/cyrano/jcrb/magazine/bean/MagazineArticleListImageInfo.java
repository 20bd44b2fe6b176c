/*
 * MagazineDownloadService rewrites each remote path to the saved file's path and sets switchPath
 * to 1, so whoever reads the image can tell which kind of path it holds.
 */
package com.cyrano.jcrb.magazine.bean;

/** 文章图片：switchPath 为 0 时是网络地址，否则是本地文件路径 **/
public class MagazineArticleListImageInfo {
	private String article_image_path;
	private int switchPath;

	public String getArticle_image_path() {
		return article_image_path;
	}

	public void setArticle_image_path(String article_image_path) {
		this.article_image_path = article_image_path;
	}

	public int getSwitchPath() {
		return switchPath;
	}

	public void setSwitchPath(int switchPath) {
		this.switchPath = switchPath;
	}
}

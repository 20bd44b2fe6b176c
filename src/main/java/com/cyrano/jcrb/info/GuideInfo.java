/*
 * Serializable holder for one guide image path, read only through its getter after Gson fills it.
 */
package com.cyrano.jcrb.info;

import java.io.Serializable;

/** 导览页的一张图片 **/
public class GuideInfo implements Serializable {
	private String image_path;

	public String getImage_path() {
		return image_path;
	}
}

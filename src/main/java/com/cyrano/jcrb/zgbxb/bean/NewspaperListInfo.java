/*
 * A bean holding only a private integer id, with no accessors.
 */
package com.cyrano.jcrb.zgbxb.bean;

/** 报纸列表头部缓存 **/
public class NewspaperListInfo {
	private int id;
}

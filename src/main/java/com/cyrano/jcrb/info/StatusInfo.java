/*
 * Status block that comes with every server reply. Callers compare the code and show the message
 * otherwise.
 */
package com.cyrano.jcrb.info;

/** 接口返回的状态：status_code 为 100 表示成功 **/
public class StatusInfo {
	private int status_code;
	private String status_message;

	public int getStatus_code() {
		return status_code;
	}

	public String getStatus_message() {
		return status_message;
	}
}

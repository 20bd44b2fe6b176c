/*
 * Wraps one shared asynchronous client, so every post goes through the same instance and its
 * settings. Responses arrive through the handler passed in.
 */
package com.cyrano.jcrb.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 全局共用的一个异步 HTTP 客户端。
 */
public class HttpClient {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}
}

// Stand-in for xUtils 2's HttpUtils: the project only sets the cache expiry on it (requests go through HttpClient), so it keeps that setting.
package com.lidroid.xutils;

public class HttpUtils {

	private long currentHttpCacheExpiry;

	public void configCurrentHttpCacheExpiry(long currentHttpCacheExpiry) {
		this.currentHttpCacheExpiry = currentHttpCacheExpiry;
	}
}

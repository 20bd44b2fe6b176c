/*
 * Lazily creates one shared pool of three threads, so at most three submitted tasks run at once
 * and later ones wait.
 */
package com.cyrano.jcrb.magazine.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 下载共用的线程池 **/
public class ExecutorServiceFactory {
	private static ExecutorService pool;

	/**
	 * synchronized so that two first callers cannot each create a pool.
	 */
	public static synchronized ExecutorService getInstance() {
		if (pool == null) {
			pool = Executors.newFixedThreadPool(3);
		}
		return pool;
	}
}

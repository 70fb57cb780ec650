/*
 * Runs posted tasks on one shared cached pool: idle threads are reused, new ones created on
 * demand, all daemon threads named dh-worker.
 */
package com.dh.framework.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池。
 */
public class ExecutorManager {
	private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "dh-worker");
		t.setDaemon(true);
		return t;
	});

	public static void post(Runnable runnable) {
		POOL.execute(runnable);
	}
}

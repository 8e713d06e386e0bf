/*
 * Lazily created singleton around one cached thread pool, and run hands each task straight to it.
 */
package com.garterex.toafrica.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each task on a background thread, so a long one (an SMS countdown) holds back no other (the splash wait).
 */
public class SubThreadExecutorImp {

	private static SubThreadExecutorImp instance;

	/**
	 * A cached pool starts a new thread whenever none is idle, so a task never waits in a queue
	 * behind another; idle threads are reused.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();

	private SubThreadExecutorImp() {
	}

	public static synchronized SubThreadExecutorImp getInstance() {
		if (instance == null) {
			instance = new SubThreadExecutorImp();
		}
		return instance;
	}

	public void run(Runnable task) {
		executor.execute(task);
	}
}

package com.garterex.toafrica.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after another on a single background thread.
 */
public class SubThreadExecutorImp {

	private static SubThreadExecutorImp instance;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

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

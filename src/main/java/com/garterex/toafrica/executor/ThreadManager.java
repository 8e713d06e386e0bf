/*
 * Holds two lazily created pool proxies. One lock guards both getters, so concurrent first calls
 * receive the same instance. Each proxy keeps only its sizes and builds a ThreadPoolExecutor when
 * a task arrives, so a stopped pool can take work again later.
 */
package com.garterex.toafrica.executor;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared thread pools: a short pool for quick local work and a download pool for network and file
 * transfers.
 */
public class ThreadManager {

	private static final Object LOCK = new Object();

	private static ThreadPoolProxy shortPool;

	private static ThreadPoolProxy downloadPool;

	public static ThreadPoolProxy getShortPool() {
		synchronized (LOCK) {
			if (shortPool == null) {
				// Two threads. With the unbounded queue, a third concurrent task waits until one
				// of the two finishes.
				shortPool = new ThreadPoolProxy(2, 2, 5000L);
			}
			return shortPool;
		}
	}

	public static ThreadPoolProxy getDownloadPool() {
		synchronized (LOCK) {
			if (downloadPool == null) {
				// Three threads, so at most three tasks run at once and the rest queue.
				downloadPool = new ThreadPoolProxy(3, 3, 5000L);
			}
			return downloadPool;
		}
	}

	/**
	 * Creates its executor on first use and again after stop, so a stopped pool can be reused.
	 */
	public static class ThreadPoolProxy {

		private ThreadPoolExecutor pool;

		private final int corePoolSize;

		private final int maximumPoolSize;

		private final long keepAliveTime;

		private ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
			this.corePoolSize = corePoolSize;
			this.maximumPoolSize = maximumPoolSize;
			this.keepAliveTime = keepAliveTime;
		}

		/**
		 * Synchronized like stop, so a pool is never replaced while it is being shut down. The new
		 * executor starts empty: tasks dropped by shutdownNow are not carried over.
		 */
		private synchronized ThreadPoolExecutor ensurePool() {
			if (pool == null || pool.isShutdown()) {
				pool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
						TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
			}
			return pool;
		}

		public void execute(Runnable run) {
			// Null tasks are ignored here, but submit passes its argument straight to the
			// executor.
			if (run == null) {
				return;
			}
			ensurePool().execute(run);
		}

		public <T> Future<T> submit(Callable<T> task) {
			return ensurePool().submit(task);
		}

		/**
		 * Interrupts the running tasks and drops the queued ones.
		 */
		public synchronized void stop() {
			if (pool != null && !pool.isShutdown()) {
				pool.shutdownNow();
			}
		}
	}
}

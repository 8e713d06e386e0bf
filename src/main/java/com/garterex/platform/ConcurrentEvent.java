/*
 * A set after the latch has opened is ignored. The value is written before countDown, so a waiting
 * get returns it.
 */
package com.garterex.platform;

import java.util.concurrent.CountDownLatch;

/**
 * One-shot event carrying a value: get() blocks until the first set().
 */
public class ConcurrentEvent<T> {
	private final CountDownLatch latch = new CountDownLatch(1);
	private volatile T value;

	public void set(T value) {
		if (latch.getCount() > 0) {
			this.value = value;
			latch.countDown();
		}
	}

	public T get() throws InterruptedException {
		latch.await();
		return value;
	}
}

/*
 * Checks how JobPool treats failing jobs: a ConnectionBrokenException holds the queue until the
 * next success() call, then the same job runs again, while a FatalJobException drops the job so
 * the next one runs. CountingJob records its runs and fails on demand.
 */
package com.garterex.platform.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garterex.toafrica.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class JobPoolTest {

	/**
	 * Job whose runs are counted atomically because the pool runs it off the test thread; the
	 * latch opens on its first run, the first brokenRuns runs throw ConnectionBrokenException, and
	 * fatal makes every later run throw FatalJobException.
	 */
	static class CountingJob extends AbstractPooledJob {
		final AtomicInteger runs = new AtomicInteger();
		final CountDownLatch ran = new CountDownLatch(1);
		int brokenRuns;
		boolean fatal;

		@Override
		public void execute() throws FatalJobException, ConnectionBrokenException {
			int run = runs.incrementAndGet();
			ran.countDown();
			if (run <= brokenRuns) {
				throw new ConnectionBrokenException("down");
			}
			if (fatal) {
				throw new FatalJobException("bad");
			}
		}

		@Override
		public boolean isComplete() {
			return false;
		}

		@Override
		public void restoreState(Map<String, Object> map) {
		}

		@Override
		public void saveState(Map<String, Object> map) {
		}
	}

	@Test
	public void brokenConnectionWaitsForReconnectAndFatalJobIsDropped() throws Exception {
		CountingJob flaky = new CountingJob();
		flaky.brokenRuns = 1;
		CountingJob fatal = new CountingJob();
		fatal.fatal = true;
		CountingJob last = new CountingJob();
		JobPool pool = new JobPool(RuntimeEnvironment.getApplication());
		pool.addJob(flaky);
		pool.addJob(fatal);
		pool.addJob(last);
		pool.start();

		// First success(): flaky runs once and breaks; the 300 ms pause gives the pool time to
		// start the next job, and zero runs of fatal shows it waited instead.
		pool.success();
		assertTrue(flaky.ran.await(5, TimeUnit.SECONDS));
		Thread.sleep(300);
		assertEquals(0, fatal.runs.get());

		// Second success(): flaky reruns and passes (2 runs), fatal runs once and is dropped, and
		// last is reached.
		pool.success();
		assertTrue(last.ran.await(5, TimeUnit.SECONDS));
		assertEquals(2, flaky.runs.get());
		assertEquals(1, fatal.runs.get());
	}
}

/*
 * Keeps an in-memory queue of jobs, each mirrored by a stored JobItem row, and one daemon worker
 * thread. The worker takes the head job whenever the connected flag is set. The ConnectListener
 * callbacks set or clear that flag and count connects. start must be called to load stored rows
 * and launch the worker; addJob may be called from any thread. All shared fields are guarded by
 * the pool's own monitor, which the worker also waits on.
 */
package com.garterex.platform.job;

import android.content.Context;
import android.util.Log;

import com.garterex.oa.im.imconnectionservice.notification.ConnectListener;
import com.garterex.oa.im.imconnectionservice.notification.ConnectionStateEnum;
import com.garterex.platform.job.store.JobItem;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Runs pooled jobs one at a time, in order, while the IM connection is up. A job that hits a
 * broken connection stays first in line and runs again after the next connect; a job that ends
 * or fails for good leaves the pool. Waiting jobs are kept as {@link JobItem} rows.
 */
public class JobPool implements ConnectListener {
	private static final String TAG = "JobPool";

	private final Context context;
	/**
	 * Queue order is run order. The head stays in place while it runs and leaves only when it
	 * completes or fails for good.
	 */
	private final LinkedList<AbstractPooledJob> jobs = new LinkedList<AbstractPooledJob>();
	/**
	 * Links each queued job to its stored row so the row can be updated or deleted later.
	 */
	private final Map<AbstractPooledJob, JobItem> items = new HashMap<AbstractPooledJob, JobItem>();
	private boolean connected = false;
	/**
	 * Counts successful connects. runJob compares this count before and after a job to tell
	 * whether a reconnect happened while the job ran.
	 */
	private int connects = 0;
	private Thread worker;

	public JobPool(Context context) {
		this.context = context;
	}

	/**
	 * A second call returns at once because worker is already set. Stored jobs are appended under
	 * this lock before the worker thread exists.
	 */
	public synchronized void start() {
		if (worker != null) {
			return;
		}
		restoreJobs();
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				runJobs();
			}
		});
		// As a daemon thread, the worker does not keep the process alive.
		worker.setDaemon(true);
		worker.setName("JobPool worker");
		worker.start();
	}

	/**
	 * The row is inserted outside the lock, so a slow insert does not hold up the worker. If the
	 * insert fails, the job is still queued but has no row to come back from.
	 */
	public void addJob(AbstractPooledJob job) {
		job.context = context;
		JobItem item = new JobItem();
		item.setJobId(UUID.randomUUID().toString());
		item.setJobClass(job.getClass().getName());
		item.setJobState(stateOf(job));
		try {
			item.save(context);
		} catch (Exception e) {
			Log.e(TAG, "job not stored: " + e);
		}
		synchronized (this) {
			jobs.add(job);
			items.put(job, item);
			// Wakes the worker if it is waiting for a job.
			notifyAll();
		}
	}

	/**
	 * Wakes the worker. A job that stopped on a broken connection is still the head of the queue,
	 * so it runs again now.
	 */
	@Override
	public synchronized void success() {
		connected = true;
		connects++;
		notifyAll();
	}

	/**
	 * No notify is needed here: the worker reads the flag only before it takes a job, so a job
	 * already running goes on until it returns or throws.
	 */
	@Override
	public synchronized void fail(ConnectionStateEnum state) {
		connected = false;
	}

	/**
	 * Loops until the thread is interrupted while waiting. The head job is read under the lock but
	 * run outside it, so addJob and the connect callbacks are never blocked by a long job.
	 */
	private void runJobs() {
		while (true) {
			AbstractPooledJob job;
			synchronized (this) {
				while (!connected || jobs.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				// The head is only looked at here, not removed; runJob or remove takes it off the
				// queue.
				job = jobs.getFirst();
			}
			runJob(job);
		}
	}

	/**
	 * Runs one job and settles its fate. Completion or a fatal failure removes the job and its
	 * row. A broken connection leaves the job at the head and writes its current state back to the
	 * row.
	 */
	private void runJob(AbstractPooledJob job) {
		int seen;
		synchronized (this) {
			// Snapshot of the connect count before the job runs.
			seen = connects;
		}
		try {
			// A restored job that is already complete is removed without running again.
			if (!job.isComplete()) {
				job.execute();
			}
			remove(job);
		} catch (ConnectionBrokenException e) {
			Log.i(TAG, "connection broken, job waits for the next connect: " + e.getMessage());
			JobItem item;
			synchronized (this) {
				// Clears the flag only if no connect arrived while the job ran. Example: seen is 3
				// and a reconnect during execute makes connects 4. connected then stays true and
				// the job is retried at once, instead of waiting for a connect that has already
				// happened.
				if (connects == seen) {
					connected = false;
				}
				item = items.get(job);
			}
			try {
				// Storing the state lets the job resume from its last saved point after a restart.
				item.setJobState(stateOf(job));
				item.update(context);
			} catch (Exception ex) {
				Log.e(TAG, "job state not stored: " + ex);
			}
		} catch (FatalJobException e) {
			Log.e(TAG, "job failed: " + e.getMessage());
			remove(job);
		}
	}

	/**
	 * Removes the job from the queue and the map under the lock, then deletes its row outside the
	 * lock.
	 */
	private void remove(AbstractPooledJob job) {
		JobItem item;
		synchronized (this) {
			jobs.remove(job);
			item = items.remove(job);
		}
		try {
			item.delete(context);
		} catch (Exception e) {
			Log.e(TAG, "job item not deleted: " + e);
		}
	}

	/**
	 * Runs inside start's lock. A row whose class cannot be loaded, created or restored is
	 * deleted, so it does not fail again on every start.
	 */
	private void restoreJobs() {
		List<JobItem> stored;
		try {
			stored = JobItem.getJobItems(context.getContentResolver().query(JobItem.CONTENT_URI,
					null, null, null, null));
		} catch (Exception e) {
			Log.e(TAG, "stored jobs not read: " + e);
			return;
		}
		for (JobItem item : stored) {
			try {
				// The job class needs an accessible no-argument constructor. If it has none, this
				// throws and the row is dropped.
				AbstractPooledJob job = (AbstractPooledJob) Class.forName(item.getJobClass()).newInstance();
				job.context = context;
				Map<String, Object> state = new HashMap<String, Object>();
				// A null state gives the job an empty map. Values come back as whatever org.json
				// parses them to, so restoreState should not expect exactly the types saveState
				// put in.
				if (item.getJobState() != null) {
					JSONObject json = new JSONObject(item.getJobState());
					Iterator<String> keys = json.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						state.put(key, json.get(key));
					}
				}
				job.restoreState(state);
				jobs.add(job);
				items.put(job, item);
			} catch (Exception e) {
				Log.e(TAG, "stored job dropped: " + item.getJobClass() + " " + e);
				item.delete(context);
			}
		}
	}

	/**
	 * Builds the job's saved map and turns it into the JSON text held in the row's jobState
	 * column.
	 */
	private static String stateOf(AbstractPooledJob job) {
		Map<String, Object> state = new HashMap<String, Object>();
		job.saveState(state);
		return new JSONObject(state).toString();
	}
}

/*
 * Runs the reconnect loop for the shared ConnectionService on its own thread. Each pass checks the
 * connection, leaves early on a duplicate login, tries one reconnect when a network is up, then
 * sleeps on signal for a delay that doubles each time. The outcome goes to the process-wide state
 * in ReconnectService first and to the service's success or fail listeners after it. A static flag
 * that each run sets and clears keeps a second worker from running alongside the first.
 */
package com.garterex.oa.im.imconnectionservice;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.garterex.im.client.ImException;
import com.garterex.im.client.IncompatibleProtocolException;
import com.garterex.im.client.LoginFailedException;
import com.garterex.im.protocol.packet.AuthenticateFailed;
import com.garterex.oa.im.imconnectionservice.notification.ConnectionStateEnum;
import com.garterex.oa.im.imconnectionservice.notification.ReconnectService;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reconnects the service's connection until it is connected again. Only one worker runs at a
 * time; a worker started while another runs ends at once. Waits on signal between attempts, which
 * the network receiver notifies when a network comes up. A login refused by the server, an
 * incompatible protocol or a duplicate login ends the worker without retrying.
 */
public class ReconnectWorker extends Thread {

	/**
	 * Shared lock and wake-up object: notifying it cuts the current delay short so the loop tries
	 * again at once.
	 */
	public static final Object signal = new Object();

	/**
	 * Static, so it is shared by every worker instance; it is true while some run() is inside its
	 * loop.
	 */
	private static final AtomicBoolean running = new AtomicBoolean(false);

	/**
	 * Delays are in milliseconds: the first wait is 5000 and waits never grow past 60000.
	 */
	private static final long MIN_DELAY = 5000;
	private static final long MAX_DELAY = 60000;

	private ConnectivityManager connectivityManager;
	private ConnectionService service;

	public ReconnectWorker(ConnectivityManager connectivityManager, ConnectionService service) {
		this.connectivityManager = connectivityManager;
		this.service = service;
	}

	@Override
	public void run() {
		// The flag is claimed before the try, so a worker that loses the race returns without
		// reaching the finally and never clears the flag the running worker holds.
		if (!running.compareAndSet(false, true)) {
			return;
		}
		try {
			long delay = MIN_DELAY;
			while (!service.isConnected()) {
				// Checked on every pass, so a duplicate login recorded by other code while this
				// worker sleeps stops the retries.
				if (ReconnectService.getConnectState() == ConnectionStateEnum.duplicate_login) {
					return;
				}
				if (networkAvailable()) {
					try {
						Log.d("RIM_log", "Reconnecting");
						service.reconnect();
						// The state becomes connect before listeners run, so a listener that reads
						// getConnectState sees the new state.
						ReconnectService.initConnectState(service);
						service.fireConnectSuccessListener();
						return;
					} catch (LoginFailedException e) {
						fail(loginFailedState(e));
						return;
					} catch (IncompatibleProtocolException e) {
						fail(ConnectionStateEnum.inCompatible);
						return;
					} catch (ImException e) {
						Log.d("RIM_log", "Reconnect failed: " + e.getMessage());
						// Any other IM error is reported but not final: control falls through to
						// the wait and the loop tries again.
						fail(ConnectionStateEnum.disConnect);
					} catch (RuntimeException e) {
						// no connection to reconnect yet
						Log.d("RIM_log", "Reconnect failed", e);
						return;
					}
				}
				// The wait ends at the delay or on a notify, and either way the loop condition
				// re-checks isConnected before anything else.
				synchronized (signal) {
					try {
						signal.wait(delay);
					} catch (InterruptedException e) {
						// An interrupt ends the worker; the finally still clears the flag.
						return;
					}
				}
				// Example: the delays run 5000, 10000, 20000, 40000, then stay at 60000, because
				// min caps the doubled value.
				delay = Math.min(delay * 2, MAX_DELAY);
			}
		} finally {
			// Runs on every exit from the loop (success, final failure, interrupt or exception),
			// so a later worker can start.
			running.set(false);
		}
	}

	private boolean networkAvailable() {
		// With no ConnectivityManager the network is assumed up and every pass attempts a
		// reconnect.
		if (connectivityManager == null) {
			return true;
		}
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private ConnectionStateEnum loginFailedState(LoginFailedException e) {
		AuthenticateFailed failed = e.getFailurePacket();
		// A missing failure packet or any other reason value falls through to plain auth_fail.
		if (failed != null && failed.getReason() == 5) {
			return ConnectionStateEnum.auth_fail_low_ver;
		} else if (failed != null && failed.getReason() == 6) {
			return ConnectionStateEnum.auth_fail_maintenance;
		}
		return ConnectionStateEnum.auth_fail;
	}

	private void fail(ConnectionStateEnum state) {
		ReconnectService.setConnectState(state);
		service.fireConnectFailListener(state);
	}
}

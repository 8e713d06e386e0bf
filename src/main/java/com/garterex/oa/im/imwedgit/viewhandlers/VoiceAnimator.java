/*
 * Blinks an ImageView by cycling its alpha on the main looper every 300 ms. start posts a
 * self-reposting tick, and stop cancels it and restores full opacity.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Blinks a voice row's progress image while its message plays.
 */
public class VoiceAnimator {
	private static final long STEP = 300;
	private final ImageView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running;
	private int step;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			// start resets step to 0, and each tick increments it before use. The first frame is
			// therefore 0.7, then 1.0, then 0.4, and the cycle repeats.
			step = (step + 1) % 3;
			view.setAlpha(0.4f + 0.3f * step);
			handler.postDelayed(this, STEP);
		}
	};

	public VoiceAnimator(Activity activity, ImageView view) {
		this.view = view;
	}

	public void start() {
		// Without this guard a second start would post another tick chain, and the blinking would
		// run twice as fast.
		if (running) {
			return;
		}
		running = true;
		step = 0;
		handler.post(tick);
	}

	public void stop() {
		running = false;
		// Both clearing running and removing the callback are needed, because a tick may already
		// be queued.
		handler.removeCallbacks(tick);
		view.setAlpha(1f);
	}
}

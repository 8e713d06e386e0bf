/*
 * Adds a status header as its first child and watches touches over the content below it. A
 * downward drag that starts with the content at its top is taken from the child; the header shows
 * and changes its text past 60 dp, and a release beyond that runs the listener on a shared
 * background thread. While refreshing, no new pull is intercepted until finishRefreshing hides the
 * header on the UI thread.
 */
package com.garterex.oa.im.imwedgit;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.rim.sdk.R;

/**
 * Pull-to-refresh wrapper around a list: pulling down from the top shows a header and, once
 * released far enough, calls the listener until finishRefreshing.
 */
public class RefreshableView extends LinearLayout {

	public interface PullToRefreshListener {
		void onRefresh();
	}

	private static final int TRIGGER_DP = 60;
	/**
	 * Shared by all instances; it is created on the first refresh, and this class never stops its
	 * thread.
	 */
	private static Handler refreshHandler;
	private PullToRefreshListener listener;
	private TextView header;
	/**
	 * Y of the last ACTION_DOWN seen in onInterceptTouchEvent; onTouchEvent measures the pull from
	 * it.
	 */
	private float downY = -1;
	private boolean refreshing;

	public RefreshableView(Context context) {
		super(context);
		init(context);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText(R.string.refresh_pull);
		header.setVisibility(GONE);
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * id tells apart the lists of one screen; the pull state is not kept across screens.
	 */
	public void setOnRefreshListener(PullToRefreshListener listener, String id) {
		this.listener = listener;
	}

	public void finishRefreshing() {
		post(new Runnable() {
			@Override
			public void run() {
				refreshing = false;
				header.setVisibility(GONE);
			}
		});
	}

	private boolean atTop() {
		// Index 0 is the header, so the content is child 1; content that is not a list, or no
		// content at all, counts as at the top.
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			// An empty list is at the top, and so is one whose first item is visible and not
			// scrolled above the top padding.
			return list.getChildCount() == 0
					|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A move is taken over only when it is more than 10 pixels below the touch-down point, no
		// refresh is running and the content is at the top; smaller or upward moves stay with the
		// list.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && atTop()
				&& ev.getY() - downY > 10) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float pulled = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			header.setVisibility(pulled > 0 ? VISIBLE : GONE);
			// E.g. at density 2.0 the trigger is 120 pixels: a 100-pixel pull shows the pull text,
			// and a 130-pixel pull shows the release text.
			header.setText(pulled > dp(TRIGGER_DP) ? R.string.refresh_release : R.string.refresh_pull);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel is handled like a release. The listener runs on the background handler, so
			// it must not touch views directly; finishRefreshing posts its reset back to this
			// view's thread.
			if (pulled > dp(TRIGGER_DP) && listener != null) {
				refreshing = true;
				header.setText(R.string.refresh_doing);
				refreshHandler().post(new Runnable() {
					@Override
					public void run() {
						listener.onRefresh();
					}
				});
			} else {
				header.setVisibility(GONE);
			}
			return true;
		}
		return true;
	}

	/**
	 * Refreshes run off the UI thread, on one thread with a looper (listeners post to Handlers).
	 */
	private static synchronized Handler refreshHandler() {
		if (refreshHandler == null) {
			HandlerThread thread = new HandlerThread("RefreshableView");
			thread.start();
			refreshHandler = new Handler(thread.getLooper());
		}
		return refreshHandler;
	}

	private float dp(int dp) {
		return dp * getResources().getDisplayMetrics().density;
	}
}

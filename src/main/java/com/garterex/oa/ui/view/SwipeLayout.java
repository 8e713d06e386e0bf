/*
 * Slides the row's content left by scrolling the whole layout, so its second child, the menu,
 * comes into view, and snaps to fully open or fully closed on release. The open flag holds the
 * resting state. Opening and closing go through changeStatus and recoveryInitStatus, which notify
 * the MoveLayoutLister.
 */
package com.garterex.oa.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garterex.oa.im.imactivity.CantactFragment;
import com.garterex.oa.im.imwedgit.ViewPagerCompat;

/**
 * A list row whose content slides left to show its action buttons (the second child). Only the
 * row being swiped takes the touch: the list and the pager around it are held off meanwhile.
 */
public class SwipeLayout extends LinearLayout implements CantactFragment.SwipeLayoutLister {

	public interface MoveLayoutLister {
		void moveLayout(SwipeLayout swipeLayout, boolean isMove);
	}

	private ViewPagerCompat pager;
	private ListView listView;
	private MoveLayoutLister moveLayoutLister;
	private boolean open;
	private float downX;
	private float downY;
	private boolean dragging;
	private final int touchSlop;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void setSwipeLayoutLister(ViewPagerCompat mPager, ListView mListView) {
		this.pager = mPager;
		this.listView = mListView;
	}

	public void setMoveLayout(MoveLayoutLister lister) {
		this.moveLayoutLister = lister;
	}

	private int menuWidth() {
		// With a single child the width is 0, so the row cannot slide.
		return getChildCount() > 1 ? getChildAt(1).getWidth() : 0;
	}

	public void changeStatus() {
		if (open) {
			recoveryInitStatus();
		} else {
			open = true;
			scrollTo(menuWidth(), 0);
			if (moveLayoutLister != null) {
				moveLayoutLister.moveLayout(this, true);
			}
		}
	}

	public void recoveryInitStatus() {
		boolean wasOpen = open;
		open = false;
		scrollTo(0, 0);
		if (wasOpen && moveLayoutLister != null) {
			moveLayoutLister.moveLayout(this, false);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// Only a mostly horizontal move beyond the slop is taken over, so vertical scrolling
			// still reaches the list.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				dragging = true;
				holdParents(true);
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			int base = open ? menuWidth() : 0;
			// Example: closed with a 200px menu, pressing at x 300 and moving to 180 scrolls to
			// 120; the result is clamped between 0 and the menu width.
			int x = (int) Math.max(0, Math.min(menuWidth(), base + downX - ev.getX()));
			scrollTo(x, 0);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			holdParents(false);
			if (dragging || getScrollX() != (open ? menuWidth() : 0)) {
				// Past half the menu the row opens, otherwise it closes, so scrollX 120 of 200
				// opens. open is first set to the opposite so that the toggle path runs and the
				// listener is told.
				if (getScrollX() > menuWidth() / 2) {
					open = false;
					changeStatus();
				} else {
					open = true;
					recoveryInitStatus();
				}
			}
			dragging = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void holdParents(boolean hold) {
		if (listView != null) {
			listView.requestDisallowInterceptTouchEvent(hold);
		}
		if (pager != null) {
			pager.requestDisallowInterceptTouchEvent(hold);
		}
	}
}

/*
 * Starts a drag when the controller reports a handle hit on finger-down, dims the pressed row
 * while the drag lasts, and on release passes the source and target positions to the drop
 * listener. dragFrom holds the drag state, and while it is set every touch is consumed here rather
 * than by ListView's own scrolling.
 */
package com.garterex.oa.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to a new place by their handle (see DragSortController); the
 * drop listener gets the move.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DragSortController controller;
	private DropListener dropListener;
	private int dragFrom = INVALID_POSITION;
	private View floatView;
	private View draggedRow;

	public DragSortListView(Context context) {
		super(context);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setController(DragSortController controller) {
		this.controller = controller;
	}

	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}

	public boolean isDragging() {
		return dragFrom != INVALID_POSITION;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (controller != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			int position = controller.startDragPosition(ev);
			if (position != INVALID_POSITION) {
				startDrag(position);
				// Claiming the gesture here sends the following moves and the release to
				// onTouchEvent.
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void startDrag(int position) {
		dragFrom = position;
		floatView = controller.onCreateFloatView(position);
		draggedRow = getChildAt(position - getFirstVisiblePosition());
		if (draggedRow != null) {
			draggedRow.setAlpha(0.4f);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isDragging()) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (to == INVALID_POSITION) {
				// When the release is outside any row, a point above the list drops at 0 and any
				// other point drops at the last position, so dragging row 3 of 10 below the end
				// gives drop(3, 9).
				to = ev.getY() < 0 ? 0 : getCount() - 1;
			}
			int from = dragFrom;
			// The drag is cleared before the listener runs, so isDragging is false inside it and
			// the dimmed row is back to full opacity.
			stopDrag();
			if (dropListener != null && to != from) {
				dropListener.drop(from, to);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			return true;
		}
		return true;
	}

	private void stopDrag() {
		if (draggedRow != null) {
			draggedRow.setAlpha(1f);
		}
		if (floatView != null) {
			controller.onDestroyFloatView(floatView);
		}
		draggedRow = null;
		floatView = null;
		dragFrom = INVALID_POSITION;
	}
}

/*
 * Maps a finger-down on a DragSortListView to the position of the row whose handle was touched,
 * which the list uses to start a drag. The handle is the view with the set id inside the row. The
 * float view hooks do nothing here and exist to be overridden.
 */
package com.garterex.oa.ui.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Decides where a drag of a DragSortListView starts: on a row's drag handle view.
 */
public class DragSortController {
	private final DragSortListView listView;
	private int dragHandleId;

	public DragSortController(DragSortListView listView) {
		this.listView = listView;
	}

	public void setDragHandleId(int id) {
		this.dragHandleId = id;
	}

	/**
	 * The row position whose drag handle is under the touch, or INVALID_POSITION.
	 */
	public int dragHandleHitPosition(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		int position = listView.pointToPosition(x, y);
		if (position == AdapterView.INVALID_POSITION) {
			return AdapterView.INVALID_POSITION;
		}
		View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
		// An id of 0 makes the whole row the handle; a row without that view, or with a hidden
		// handle, cannot start a drag.
		View handle = row == null ? null : (dragHandleId == 0 ? row : row.findViewById(dragHandleId));
		if (handle == null || handle.getVisibility() != View.VISIBLE) {
			return AdapterView.INVALID_POSITION;
		}
		Rect rect = new Rect();
		handle.getHitRect(rect);
		if (handle == row) {
			return rect.contains(x, y) ? position : AdapterView.INVALID_POSITION;
		}
		// getHitRect is in the handle's parent's coordinates, so the offset of each ancestor up to
		// the row, then the row's own, is added to bring the rectangle into the list's coordinates
		// of the touch.
		View parent = (View) handle.getParent();
		while (parent != null && parent != row) {
			rect.offset(parent.getLeft(), parent.getTop());
			parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
		}
		rect.offset(row.getLeft(), row.getTop());
		return rect.contains(x, y) ? position : AdapterView.INVALID_POSITION;
	}

	public int startDragPosition(MotionEvent ev) {
		return dragHandleHitPosition(ev);
	}

	public View onCreateFloatView(int position) {
		return null;
	}

	public void onDestroyFloatView(View floatView) {
	}
}

/*
 * Keeps a copy of the current group's header drawn over the top of the list. On every layout and
 * scroll it finds the group of the first visible row, asks the adapter which pinned state applies,
 * lets it fill the header, and places it. The adapter must implement HeaderAdapter, or no header
 * is drawn. The header is measured and laid out here but never added as a child, so it is drawn by
 * hand after the rows.
 */
package com.garterex.oa.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list whose current group's header stays pinned at the top while its children
 * scroll, pushed up by the next group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	public interface HeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		int getHeaderState(int groupPosition, int childPosition);

		void configureHeader(View header, int groupPosition, int childPosition, int alpha);

		void setGroupClickStatus(int groupPosition, int status);

		int getGroupClickStatus(int groupPosition);
	}

	private View headerView;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;
	private HeaderAdapter headerAdapter;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		// The list keeps one scroll listener, so setting another elsewhere stops the header from
		// following the scroll.
		setOnScrollListener(this);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setHeaderView(View view) {
		headerView = view;
		if (headerView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		headerAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			configureHeaderView();
		}
	}

	private void configureHeaderView() {
		if (headerView == null || headerAdapter == null || getChildCount() == 0) {
			return;
		}
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int group = getPackedPositionGroup(packed);
		int child = getPackedPositionChild(packed);
		// A negative group means the first visible row maps to no group, so the pinned header is
		// hidden.
		if (group < 0) {
			headerVisible = false;
			return;
		}
		int state = headerAdapter.getHeaderState(group, child);
		switch (state) {
		case HeaderAdapter.PINNED_HEADER_GONE:
			headerVisible = false;
			break;
		case HeaderAdapter.PINNED_HEADER_VISIBLE:
			headerAdapter.configureHeader(headerView, group, child, 255);
			// The header is laid out again only when its top has moved, for example after a
			// push-up has left it offset.
			if (headerView.getTop() != 0) {
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
			headerVisible = true;
			break;
		case HeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View first = getChildAt(0);
			int bottom = first.getBottom();
			// Example: with a 60px header and the first row's bottom at 40, y is -20, so the
			// header spans -20 to 40 and slides up in step with that row; once that bottom is at
			// 60 or more, the header sits at 0.
			int y = bottom < headerHeight ? bottom - headerHeight : 0;
			headerAdapter.configureHeader(headerView, group, child, 255);
			if (headerView.getTop() != y) {
				headerView.layout(0, y, headerWidth, headerHeight + y);
			}
			headerVisible = true;
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible && headerView != null) {
			// The header is drawn after the rows so it covers them.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeaderView();
	}
}

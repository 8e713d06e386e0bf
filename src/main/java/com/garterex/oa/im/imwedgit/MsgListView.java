/*
 * A ListView that is its own scroll listener and calls a callback when a user scroll stops at the
 * top; setting another scroll listener on it would replace this one.
 */
package com.garterex.oa.im.imwedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 聊天记录列表: asks for older messages when the user scrolls back to the top.
 */
public class MsgListView extends ListView implements AbsListView.OnScrollListener {

	public interface RequestListViewData {
		void onRequestData();
	}

	private RequestListViewData requestListViewData;
	private boolean scrolledByUser = false;

	public MsgListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public MsgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setRequestListViewData(RequestListViewData requestListViewData) {
		this.requestListViewData = requestListViewData;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any non-idle state marks a scroll in progress; when the list goes idle with item 0 first
		// visible, the callback fires once, and the flag is cleared either way.
		if (scrollState != SCROLL_STATE_IDLE) {
			scrolledByUser = true;
			return;
		}
		if (scrolledByUser && getFirstVisiblePosition() == 0 && requestListViewData != null) {
			requestListViewData.onRequestData();
		}
		scrolledByUser = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

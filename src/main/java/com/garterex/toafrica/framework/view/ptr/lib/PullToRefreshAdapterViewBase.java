/*
 * Supplies the edge tests PullToRefreshBase needs for a list or grid, and passes adapter and
 * item-click setup through to the refreshable view. Both tests report ready when there is no
 * adapter or it is empty, so either pull works on an empty list. setEmptyView puts the empty view
 * into the wrapper FrameLayout, over the list.
 */
package com.garterex.toafrica.framework.view.ptr.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Pull-to-refresh over a list or grid: pulling down is possible at the first row, pulling up at
 * the last, and both while the adapter is empty.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * The empty view is placed over the list; the list shows it while its adapter is empty.
     */
    public final void setEmptyView(View emptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        // A view attached elsewhere is detached first; one already in the wrapper is left where it
        // is and not added twice.
        if (parent != null && parent != wrapper) {
            parent.removeView(emptyView);
        }
        if (emptyView.getParent() == null) {
            wrapper.addView(emptyView, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The AdapterView then switches between itself and this view depending on whether the
        // adapter is empty.
        getRefreshableView().setEmptyView(emptyView);
    }

    private boolean isAdapterEmpty() {
        ListAdapter adapter = getRefreshableView().getAdapter();
        return adapter == null || adapter.isEmpty();
    }

    @Override
    protected boolean isReadyForPullStart() {
        T view = getRefreshableView();
        if (isAdapterEmpty()) {
            return true;
        }
        // Any first visible row after row 0 means the list is not at its top.
        if (view.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = view.getChildAt(0);
        // The list is at the top when the first child starts at or below the top padding, so a
        // partly scrolled first row does not count; no child yet also counts as ready.
        return first == null || first.getTop() >= view.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T view = getRefreshableView();
        if (isAdapterEmpty()) {
            return true;
        }
        int lastIndex = view.getCount() - 1;
        if (view.getLastVisiblePosition() < lastIndex) {
            return false;
        }
        View last = view.getChildAt(view.getChildCount() - 1);
        // The last item must be visible with its bottom within the bottom padding: with 20 items,
        // last visible 19, height 1000 and bottom padding 20, a bottom at 980 is ready and one at
        // 990 is not.
        return last == null || last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }
}

/*
 * Connects a pull-to-refresh grid, found in a parent view, to a paging model. Pulling down
 * restarts at page 1 and pulling up moves to the next page; either way the last-updated label is
 * stamped and the registered listener is asked to fetch data. The caller then passes the fetched
 * page to processObtainUpdtaData. That method ends the refresh animation, turns pull-up off once
 * pageNo × pageSize reaches totalCount, and either replaces or extends listViewData according to
 * the last pull. initPtr must run first, because the other methods use the views it stores without
 * null checks.
 */
package com.garterex.toafrica.framework.view.ptr.config;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.mvp.model.bean.PageInfo;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.GridViewWithHeaderAndFooter;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshBase;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshHeaderFooterGridView;

import java.util.ArrayList;
import java.util.List;

public class PullToRefreshGridViewConfig implements PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> {

    public static final int MODE_REFRESH = 0;
    public static final int MODE_LOAD = 1;
    public PageInfo currentPageInfo;
    /**
     * Starts at 0, so a pull-up before any pull-down requests page 1. A pull-down resets it to 1,
     * and the pull-up after that asks for page 2.
     */
    public int pageIndex = 0;
    public int pageSize = 20;

    /**
     * Set by the last pull gesture and read by processObtainUpdtaData to decide between clearing
     * the list and appending to it.
     */
    private int mode = 0;
    /**
     * The same list instance is kept and returned on every call, so adapters bound to it see each
     * update.
     */
    public List<Object> listViewData = new ArrayList<>();
    private PullToRefreshHeaderFooterGridView ptrGridView;
    private GridViewWithHeaderAndFooter originGridView;

    private OnPtrUpateListener ptrListener;

    public PullToRefreshHeaderFooterGridView initPtr(View parentView, LayoutInflater infalter, OnPtrUpateListener ptrListener) {
        this.ptrListener = ptrListener;

        ptrGridView = (PullToRefreshHeaderFooterGridView) parentView.findViewById(R.id.ptr_gridView);
        originGridView = ptrGridView.getRefreshableView();
        ptrGridView.setMode(PullToRefreshBase.Mode.BOTH);
        ptrGridView.setScrollingWhileRefreshingEnabled(true);
        ptrGridView.setOnRefreshListener(this);

        // Inflated with no parent and handed to the grid, which shows it while there are no items.
        LinearLayout emptyTextView = (LinearLayout) infalter.inflate(R.layout.ptr_empty_text, null, false);
        ptrGridView.setEmptyView(emptyTextView);

        return ptrGridView;
    }

    public void addHeaderView(View headerView) {
        originGridView.addHeaderView(headerView);
    }

    /**
     * Called with no arguments, so the implementer reads pageIndex and pageSize from this config
     * when building its request.
     */
    public interface OnPtrUpateListener {
        public void obtainUpdateData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> pullToRefreshBase) {

        this.mode = MODE_REFRESH;
        // Resetting before notifying the listener means the fetch it starts requests page 1.
        resetPageIndex();

        updateDateTime();

        if (ptrListener != null) {
            ptrListener.obtainUpdateData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> pullToRefreshBase) {
        this.mode = MODE_LOAD;
        addPageIndex();
        updateDateTime();

        if (ptrListener != null) {
            ptrListener.obtainUpdateData();
        }
    }

    public void resetPageIndex() {
        pageIndex = 1;
    }

    public void addPageIndex() {
        pageIndex++;
    }

    private void updateDateTime() {
        String label = DateUtils.formatDateTime(UIUtils.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        ptrGridView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }


    public List processObtainUpdtaData(List resultData, PageInfo pageInfo) {
        this.currentPageInfo = pageInfo;
        if (pageInfo != null) {
            // Example: pageNo 3 and pageSize 20 give 60, which is at least a totalCount of 55, so
            // only pull-down stays enabled. With pageNo 2 the product is 40, less than 55, so both
            // directions stay on.
            if (currentPageInfo != null && (currentPageInfo.getPageNo() * currentPageInfo.getPageSize()) >= currentPageInfo.getTotalCount()) {
                ptrGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                ptrGridView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            ptrGridView.setMode(PullToRefreshBase.Mode.BOTH);
        }

        // Hides the refresh header or footer before the data changes.
        ptrGridView.onRefreshComplete();
        int resultCount = 0;
        if (resultData != null) {
            resultCount = resultData.size();
        }
        // A refresh replaces the whole list and a load appends to it. A null result on refresh
        // therefore leaves the list empty, while on load it leaves the list unchanged.
        if (mode == MODE_REFRESH) {
            listViewData.clear();
        }
        if (resultData != null) {
            listViewData.addAll(resultData);
        }

        return listViewData;
    }
}

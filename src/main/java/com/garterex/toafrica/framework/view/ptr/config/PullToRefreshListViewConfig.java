/*
 * Does the same pull-to-refresh paging as the grid config, but for a list view found in a parent
 * view. Pull gestures set the mode and page number, stamp the label and ask the listener for data.
 * The fetched page then comes back through processObtainUpdtaData, which ends the animation, keeps
 * both pull directions on and replaces or extends listViewData. Empty load-more results are
 * tracked with isNoMoreData so that repeated pull-ups past the end step pageIndex back. Call
 * initPtr before anything else.
 */
package com.garterex.toafrica.framework.view.ptr.config;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.mvp.model.bean.PageInfo;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshBase;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PullToRefreshListViewConfig implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public static final int MODE_REFRESH = 0;
    public static final int MODE_LOAD = 1;
    public PageInfo currentPageInfo;
    public int pageIndex = 1;
    public int pageSize = 20;
    private ListView originListView;
    public List<Object> listViewData = new ArrayList<>();
    private PullToRefreshListView ptrListView;
    private OnPtrUpateListener ptrListener;

    /**
     * Exposed through getMode so the listener can tell whether the fetch it is serving is a
     * refresh or a load-more.
     */
    private int mode = 0;

    public int getMode() {
        return mode;
    }

    /**
     * Only ever set to true in this class. Once set, every later empty load-more moves pageIndex
     * back by one.
     */
    private boolean isNoMoreData = false;

    public PullToRefreshListView initPtr(View parentView, LayoutInflater infalter, OnPtrUpateListener ptrListener) {
        this.ptrListener = ptrListener;

        ptrListView = (PullToRefreshListView) parentView.findViewById(R.id.ptr_listView);
        originListView = ptrListView.getRefreshableView();
        ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
        ptrListView.setScrollingWhileRefreshingEnabled(true);
        ptrListView.setOnRefreshListener(this);

        LinearLayout emptyTextView = (LinearLayout) infalter.inflate(R.layout.ptr_empty_text, null, false);
        ptrListView.setEmptyView(emptyTextView);

        return ptrListView;
    }

    public void addHeaderView(View headerView) {
        originListView.addHeaderView(headerView);
    }

    public interface OnPtrUpateListener {
        public void obtainUpdateData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

        this.mode = MODE_REFRESH;
        resetPageIndex();

        updateDateTime();

        if (ptrListener != null) {
            ptrListener.obtainUpdateData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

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

    /**
     * Clamped at 1: from page 1 it drops to 0 and is put back to 1.
     */
    public void decreasePageIndex() {
        pageIndex--;
        if (pageIndex < 1) {
            pageIndex = 1;
        }
    }

    private void updateDateTime() {
        String label = DateUtils.formatDateTime(UIUtils.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        ptrListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }


    public List processObtainUpdtaData(List resultData, PageInfo pageInfo) {
        this.currentPageInfo = pageInfo;
        // Both directions are always re-enabled here, so pull-up is never switched off based on
        // total counts.
        ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
        ptrListView.onRefreshComplete();

        boolean canUpdateListView = false;
        if (resultData != null && resultData.size() > 0) {
            canUpdateListView = true;
        }

        // Trace: the first empty load-more at page 3 leaves pageIndex at 3 and sets the flag. The
        // next pull-up goes to 4 and, if also empty, is stepped back to 3, so repeated pulls keep
        // asking for page 4.
        if (mode == MODE_LOAD && !canUpdateListView) {
            if (isNoMoreData) {
                decreasePageIndex();
            }
            isNoMoreData = true;
        }

        // A refresh replaces the list contents and a load appends. A null result on refresh leaves
        // the list empty.
        if (mode == MODE_REFRESH) {
            listViewData.clear();
        }
        if (resultData != null) {
            listViewData.addAll(resultData);
        }

        return listViewData;
    }

    /**
     * Lets callers stop the animation without passing data. It does nothing if initPtr has not
     * run.
     */
    public void onRefreshComplete() {
        if (ptrListView != null) {
            ptrListView.onRefreshComplete();
        }
    }

}

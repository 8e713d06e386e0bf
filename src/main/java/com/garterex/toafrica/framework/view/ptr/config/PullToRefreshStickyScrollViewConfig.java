/*
 * Handles a pull-to-refresh view that wraps a sticky scroll view, found by the shared scroll view
 * id. Pull gestures track the page number and mode, stamp the last-updated label and notify the
 * listener with the mode. Page and mode handling otherwise matches the plain scroll config:
 * pull-down goes back to page 1 and pull-up moves on by one. processObtainUpdtaData passes its
 * input straight back, so data storage and ending the animation are left to the caller. initPtr
 * must be called before any pull can reach the listener.
 */
package com.garterex.toafrica.framework.view.ptr.config;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.mvp.model.bean.PageInfo;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.StickyScrollView3;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshBase;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshStickyScrollView;

import java.util.ArrayList;
import java.util.List;

public class PullToRefreshStickyScrollViewConfig implements PullToRefreshBase.OnRefreshListener2<StickyScrollView3> {

    public static final int MODE_REFRESH = 0;
    public static final int MODE_LOAD = 1;
    public static final int MODE_DISABLE = 2;
    public PageInfo currentPageInfo;
    /**
     * Starts at 0, so the first pull-up without a prior pull-down asks for page 1, while after a
     * pull-down it asks for page 2.
     */
    public int pageIndex = 0;
    public int pageSize = 20;
    private StickyScrollView3 originScrollView;
    public List<Object> listViewData = new ArrayList<>();
    private PullToRefreshStickyScrollView ptrScrollView;
    private OnPtrUpateListener ptrListener;

    private int mode = 0;

    public PullToRefreshStickyScrollView initPtr(View parentView, LayoutInflater infalter, OnPtrUpateListener ptrListener) {
        this.ptrListener = ptrListener;

        // Uses the same id as the plain scroll config, so the layout must give a sticky
        // pull-to-refresh view that id or the cast fails.
        ptrScrollView = (PullToRefreshStickyScrollView) parentView.findViewById(R.id.ptr_scrollView);
        originScrollView = ptrScrollView.getRefreshableView();
        ptrScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        ptrScrollView.setScrollingWhileRefreshingEnabled(true);
        ptrScrollView.setOnRefreshListener(this);

        return ptrScrollView;
    }

    public interface OnPtrUpateListener {
        /**
         * Receives MODE_REFRESH or MODE_LOAD so the listener can choose between replacing and
         * appending content.
         */
        public void obtainUpdateData(int mode);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<StickyScrollView3> pullToRefreshBase) {

        this.mode = MODE_REFRESH;
        resetPageIndex();

        updateDateTime();

        if (ptrListener != null) {
            ptrListener.obtainUpdateData(mode);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<StickyScrollView3> pullToRefreshBase) {

        this.mode = MODE_LOAD;
        // Advanced before notifying the listener so the fetch sees the new page number.
        addPageIndex();

        updateDateTime();

        if (ptrListener != null) {
            ptrListener.obtainUpdateData(mode);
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

        // Updates the label shown in the loading header and footer through the view's loading
        // layout proxy.
        ptrScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }


    /**
     * Returns resultData unchanged. Neither pageInfo nor listViewData is used here.
     */
    public List<Object> processObtainUpdtaData(List resultData, PageInfo pageInfo) {
        return resultData;
    }
}

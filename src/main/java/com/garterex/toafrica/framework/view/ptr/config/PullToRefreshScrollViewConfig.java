/*
 * Connects a pull-to-refresh scroll view, found by id in a parent view, to page counting. Pulling
 * down sets the refresh mode and page 1, and pulling up sets the load mode and the next page. Each
 * pull stamps the last-updated label and passes the mode on to the listener.
 * processObtainUpdtaData only returns its input, so this class never clears or fills listViewData
 * and never ends the refresh animation. That is left to whoever holds the view returned by
 * initPtr.
 */
package com.garterex.toafrica.framework.view.ptr.config;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.mvp.model.bean.PageInfo;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshBase;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class PullToRefreshScrollViewConfig implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

    public static final int MODE_REFRESH = 0;
    public static final int MODE_LOAD = 1;
    public static final int MODE_DISABLE = 2;
    public PageInfo currentPageInfo;
    /**
     * Starts at 0, so a pull-up before any pull-down requests page 1.
     */
    public int pageIndex = 0;
    public int pageSize = 20;
    private ScrollView originScrollView;
    public List<Object> listViewData = new ArrayList<>();
    private PullToRefreshScrollView ptrScrollView;
    private OnPtrUpateListener ptrListener;

    private int mode = 0;

    public PullToRefreshScrollView initPtr(View parentView, LayoutInflater infalter, OnPtrUpateListener ptrListener) {
        this.ptrListener = ptrListener;

        ptrScrollView = (PullToRefreshScrollView) parentView.findViewById(R.id.ptr_scrollView);
        originScrollView = ptrScrollView.getRefreshableView();
        ptrScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        ptrScrollView.setScrollingWhileRefreshingEnabled(true);
        ptrScrollView.setOnRefreshListener(this);

        return ptrScrollView;
    }

    public interface OnPtrUpateListener {
        /**
         * The mode argument is MODE_REFRESH or MODE_LOAD, which lets the listener decide for
         * itself whether to replace or append content.
         */
        public void obtainUpdateData(int mode);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {

        this.mode = MODE_REFRESH;
        // Reset before the listener runs so the fetch it starts sees page 1.
        resetPageIndex();

        updateDateTime();

        if (ptrListener != null) {
            ptrListener.obtainUpdateData(mode);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {

        this.mode = MODE_LOAD;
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

    /**
     * The label shows the abbreviated date and time, in the application context's locale, of the
     * moment the pull began.
     */
    private void updateDateTime() {
        String label = DateUtils.formatDateTime(UIUtils.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        ptrScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }


    /**
     * Returns resultData unchanged. pageInfo is ignored, and currentPageInfo and listViewData are
     * not touched.
     */
    public List<Object> processObtainUpdtaData(List resultData, PageInfo pageInfo) {
        return resultData;
    }
}

/*
 * Gives a StickyScrollView3 to PullToRefreshBase with the same readiness rules as
 * PullToRefreshScrollView: the top means scrollY 0, and the end check reuses that class's
 * package-level isScrolledToEnd, which takes a ScrollView and so accepts StickyScrollView3 as one.
 */
package com.garterex.toafrica.framework.view.ptr.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garterex.toafrica.framework.view.StickyScrollView3;

public class PullToRefreshStickyScrollView extends PullToRefreshBase<StickyScrollView3> {

    public PullToRefreshStickyScrollView(Context context) {
        super(context);
    }

    public PullToRefreshStickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StickyScrollView3 createRefreshableView(Context context, AttributeSet attrs) {
        StickyScrollView3 scrollView = new StickyScrollView3(context, attrs);
        // A freshly generated id keeps the inner view from sharing the container's id taken from
        // the attributes.
        scrollView.setId(View.generateViewId());
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return PullToRefreshScrollView.isScrolledToEnd(getRefreshableView());
    }
}

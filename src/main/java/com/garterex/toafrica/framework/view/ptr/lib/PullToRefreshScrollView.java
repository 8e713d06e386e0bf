/*
 * Wraps a ScrollView for PullToRefreshBase and answers the two readiness checks from scroll
 * position: a pull from the start is allowed only at scrollY 0, and a pull from the end only once
 * isScrolledToEnd reports the bottom.
 */
package com.garterex.toafrica.framework.view.ptr.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        scrollView.setId(View.generateViewId());
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isScrolledToEnd(getRefreshableView());
    }

    static boolean isScrolledToEnd(ScrollView scrollView) {
        View child = scrollView.getChildAt(0);
        if (child == null) {
            return true;
        }
        // With a 1500 px child in a 500 px view the end is reached at scrollY 1000 or more; a
        // child shorter than the view gives a negative bound, so any position counts as the end,
        // as does an empty view.
        return scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
    }
}

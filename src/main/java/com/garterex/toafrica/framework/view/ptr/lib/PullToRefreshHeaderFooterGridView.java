/*
 * Supplies a GridViewWithHeaderAndFooter as the refreshable child of PullToRefreshAdapterViewBase;
 * both constructors only pass through, and createRefreshableView builds the grid from the
 * attributes it is given, then gives it android.R.id.list.
 */
package com.garterex.toafrica.framework.view.ptr.lib;

import android.content.Context;
import android.util.AttributeSet;

import com.garterex.toafrica.framework.view.GridViewWithHeaderAndFooter;

public class PullToRefreshHeaderFooterGridView extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {

    public PullToRefreshHeaderFooterGridView(Context context) {
        super(context);
    }

    public PullToRefreshHeaderFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        GridViewWithHeaderAndFooter gridView = new GridViewWithHeaderAndFooter(context, attrs);
        // Overrides whatever id the attributes carried, so the grid and its container never share
        // one.
        gridView.setId(android.R.id.list);
        return gridView;
    }
}

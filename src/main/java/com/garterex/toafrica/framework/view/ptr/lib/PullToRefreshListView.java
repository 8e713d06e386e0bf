/*
 * Supplies a plain ListView as the refreshable child of PullToRefreshAdapterViewBase;
 * createRefreshableView hands the given attributes to the list, so XML settings reach it too, and
 * the constructors only pass through.
 */
package com.garterex.toafrica.framework.view.ptr.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // The attributes carry this container's id, which the inner list must not share.
        listView.setId(android.R.id.list);
        return listView;
    }
}

/*
 * setAdapter wraps the given adapter in HeaderGridAdapter whenever headers exist, and
 * addHeaderView sets the adapter again so a new header takes effect. The wrapper reserves a full
 * row of cells per header. The first cell of the row returns the header's FullWidthLayout, which
 * measures to the grid's inner width and so spans the row, and the other cells return RowFiller
 * views of the header's height. Positions and ids are shifted past the header cells, and onMeasure
 * refreshes the wrapper when the column count changes.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with full-width header rows above its items. Each header takes one whole row, so the
 * first item sits at grid position header count × column count. getAdapter returns the adapter
 * that was set, not the wrapper that adds the header rows.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final List<FullWidthLayout> headerViews = new ArrayList<>();
    private ListAdapter originalAdapter;
    private HeaderGridAdapter headerAdapter;
    /**
     * This is the column count at the last refresh; -1 forces a refresh on the first measure after
     * a wrapper is set.
     */
    private int lastNumColumns = -1;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        FullWidthLayout container = new FullWidthLayout(getContext());
        // A view that already has a parent cannot be added to another, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        container.addView(view);
        headerViews.add(container);
        if (originalAdapter != null) {
            // A new header changes the cell count, so the wrapper is rebuilt by setting the same
            // adapter again.
            setAdapter(originalAdapter);
        }
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        originalAdapter = adapter;
        // With a null adapter or no headers, the given adapter goes to the grid unwrapped.
        if (adapter != null && !headerViews.isEmpty()) {
            headerAdapter = new HeaderGridAdapter(adapter);
            super.setAdapter(headerAdapter);
        } else {
            headerAdapter = null;
            super.setAdapter(adapter);
        }
    }

    @Override
    public ListAdapter getAdapter() {
        return originalAdapter;
    }

    @Override
    public Object getItemAtPosition(int position) {
        // Grid positions include the header cells; the wrapper maps them back, giving null for a
        // header cell.
        return headerAdapter != null && position >= 0 ? headerAdapter.getItem(position)
                : super.getItemAtPosition(position);
    }

    @Override
    public long getItemIdAtPosition(int position) {
        return headerAdapter != null && position >= 0 ? headerAdapter.getItemId(position)
                : super.getItemIdAtPosition(position);
    }

    private int columns() {
        // getNumColumns can report less than 1 before the columns are worked out. Counting that as
        // one column keeps the division and modulo in getView valid.
        return Math.max(1, getNumColumns());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The header rows span as many cells as there are columns, which is known only now.
        if (headerAdapter != null && lastNumColumns != columns()) {
            lastNumColumns = columns();
            // Notifying makes the grid read getCount and the header views again with the new
            // number of cells per header row.
            headerAdapter.notifyDataSetChanged();
        }
    }

    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
            // This is the width inside the grid's padding. Before the grid is measured it is not
            // positive, and the offered spec is kept.
            int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Fills the rest of a header row so the next row starts below the header.
     */
    private static class RowFiller extends View {

        private final View header;

        RowFiller(Context context, View header) {
            super(context);
            this.header = header;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The filler takes the width it is offered and the header's measured height, so the
            // row is as tall as the header. A header not yet measured gives a height of 0.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    private class HeaderGridAdapter extends BaseAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        HeaderGridAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        private int headerCells() {
            // Two headers in 3 columns take cells 0 to 5, so the wrapped adapter's item 0 is at
            // grid position 6.
            return headerViews.size() * columns();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public boolean isEmpty() {
            // Emptiness follows only the wrapped adapter, so headers alone do not count as
            // content.
            return adapter.isEmpty();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header cells are disabled, so not every item is enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header and filler cells are never enabled, so they cannot be clicked or selected.
            return position >= headerCells() && adapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // IGNORE_ITEM_VIEW_TYPE keeps header and filler views out of view recycling, so they
            // are never passed to the wrapped adapter as convertView.
            return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE
                    : adapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCells()) {
                // With 3 columns, position 4 belongs to header 1 (4 / 3) at column 1 (4 % 3), so a
                // filler is returned.
                FullWidthLayout header = headerViews.get(position / columns());
                if (position % columns() == 0) {
                    return header;
                }
                return new RowFiller(parent.getContext(), header);
            }
            return adapter.getView(position - headerCells(), convertView, parent);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // The observer is registered on both adapters, so a change in the wrapped adapter
            // reaches the grid directly, and notifying the wrapper also works.
            super.registerDataSetObserver(observer);
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            adapter.unregisterDataSetObserver(observer);
        }
    }
}

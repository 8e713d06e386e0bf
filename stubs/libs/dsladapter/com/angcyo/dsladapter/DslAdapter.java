// Stands in for DslAdapter of the angcyo DslAdapter library: a RecyclerView adapter over a tree of
// DslAdapterItem, where an expanded item shows its sub items below it.
package com.angcyo.dsladapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DslAdapter extends RecyclerView.Adapter<DslViewHolder> {

    /** View type of the single row shown while the status is not 0. */
    private static final int TYPE_STATUS = -1;

    private final List<DslAdapterItem> dataItems = new ArrayList<>();
    /** The rows: the items in order, each expanded item followed by its sub items. */
    private List<DslAdapterItem> shownItems = new ArrayList<>();
    /** 0 shows the items; any other status (2 while loading) shows one progress row instead. */
    private int adapterStatus = 0;

    private final RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
        private final Paint paint = new Paint();

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            DslAdapterItem item = itemOf(parent.getChildAdapterPosition(view));
            outRect.set(0, 0, 0, item == null ? 0 : item.getItemBottomInsert());
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                DslAdapterItem item = itemOf(parent.getChildAdapterPosition(child));
                if (item == null || item.getItemBottomInsert() <= 0) {
                    continue;
                }
                paint.setColor(item.getItemDecorationColor());
                float top = child.getBottom() + child.getTranslationY();
                c.drawRect(child.getLeft(), top, child.getRight(), top + item.getItemBottomInsert(), paint);
            }
        }
    };

    public void updateAdapterStatus(int status) {
        if (adapterStatus != status) {
            adapterStatus = status;
            notifyDataSetChanged();
        }
    }

    public FilterParams _defaultFilterParams() {
        return new FilterParams();
    }

    /** Runs action on this adapter, then (if updateState) brings the rows up to date. */
    public void render(boolean updateState, FilterParams filterParams, Function1<DslAdapter, Unit> action) {
        action.invoke(this);
        if (updateState) {
            updateItemDepend(filterParams);
        }
    }

    public void addLastItem(List<? extends DslAdapterItem> items) {
        dataItems.addAll(items);
        updateItemDepend(_defaultFilterParams());
    }

    /** Rebuilds the rows from the item tree and tells the RecyclerView what changed. */
    void updateItemDepend(FilterParams filterParams) {
        // filterParams is not read here, and the rows are rebuilt and diffed at once on the
        // calling thread, unlike the library, whose filter params steer how a refresh runs.
        final List<DslAdapterItem> oldItems = shownItems;
        final List<DslAdapterItem> newItems = new ArrayList<>();
        collect(dataItems, newItems);
        shownItems = newItems;
        if (adapterStatus != 0) {
            return;
        }
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                DslAdapterItem oldItem = oldItems.get(oldItemPosition);
                DslAdapterItem newItem = newItems.get(newItemPosition);
                return oldItem.getThisAreItemsTheSame().invoke(oldItem, newItem, newItemPosition, oldItemPosition);
            }

            // Unlike the library, which asks the item's own contents check, this stub treats every
            // kept row as changed.
            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Kept rows are bound again, so a changed expand state or sub list shows.
                return false;
            }
        }).dispatchUpdatesTo(this);
    }

    private void collect(List<DslAdapterItem> items, List<DslAdapterItem> out) {
        for (DslAdapterItem item : items) {
            item.itemParentList = items;
            item.itemDslAdapter = this;
            out.add(item);
            if (item.getItemGroupExtend()) {
                collect(item.getItemSubList(), out);
            }
        }
    }

    private DslAdapterItem itemOf(int position) {
        if (adapterStatus != 0 || position < 0 || position >= shownItems.size()) {
            return null;
        }
        return shownItems.get(position);
    }

    @Override
    public int getItemCount() {
        return adapterStatus != 0 ? 1 : shownItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return adapterStatus != 0 ? TYPE_STATUS : shownItems.get(position).getItemLayoutId();
    }

    @NonNull
    @Override
    public DslViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_STATUS) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
            frame.setPadding(pad, pad, pad, pad);
            frame.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return new DslViewHolder(frame);
        }
        return new DslViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DslViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull DslViewHolder holder, int position, @NonNull List<Object> payloads) {
        DslAdapterItem item = itemOf(position);
        if (item != null) {
            item.onItemBind(holder, position, item, payloads);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(decoration);
    }
}

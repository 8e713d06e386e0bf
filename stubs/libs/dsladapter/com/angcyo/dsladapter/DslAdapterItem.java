// Stands in for DslAdapterItem of the angcyo DslAdapter library: one row of a DslAdapter, with its
// layout, click, bottom divider, and a sub list shown under it while the item is expanded.
package com.angcyo.dsladapter;

import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public class DslAdapterItem {

    private int itemLayoutId;
    private boolean itemGroupExtend;
    private int itemBottomInsert;
    private int itemDecorationColor = Color.TRANSPARENT;
    private Object itemData;
    private final List<DslAdapterItem> itemSubList = new ArrayList<>();
    private Function0<Unit> itemLoadSubList;
    private Function1<View, Unit> itemClick;
    /** (oldItem, newItem, newItemPosition, oldItemPosition): whether the two rows are the same item. */
    private Function4<DslAdapterItem, DslAdapterItem, Integer, Integer, Boolean> thisAreItemsTheSame =
            (oldItem, newItem, newItemPosition, oldItemPosition) -> oldItem == newItem;

    /** The list this item lies in; set by the adapter. */
    List<DslAdapterItem> itemParentList;
    DslAdapter itemDslAdapter;

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public boolean getItemGroupExtend() {
        return itemGroupExtend;
    }

    /** Expanding runs the sub list loader first, then the rows are updated. */
    public void setItemGroupExtend(boolean itemGroupExtend) {
        this.itemGroupExtend = itemGroupExtend;
        if (itemGroupExtend && itemLoadSubList != null) {
            itemLoadSubList.invoke();
        }
        updateItemDepend(new FilterParams());
    }

    public int getItemBottomInsert() {
        return itemBottomInsert;
    }

    public void setItemBottomInsert(int itemBottomInsert) {
        this.itemBottomInsert = itemBottomInsert;
    }

    public int getItemDecorationColor() {
        return itemDecorationColor;
    }

    public void setItemDecorationColor(int itemDecorationColor) {
        this.itemDecorationColor = itemDecorationColor;
    }

    public Function4<DslAdapterItem, DslAdapterItem, Integer, Integer, Boolean> getThisAreItemsTheSame() {
        return thisAreItemsTheSame;
    }

    public void setThisAreItemsTheSame(Function4<DslAdapterItem, DslAdapterItem, Integer, Integer, Boolean> thisAreItemsTheSame) {
        this.thisAreItemsTheSame = thisAreItemsTheSame;
    }

    public Object getItemData() {
        return itemData;
    }

    public List<DslAdapterItem> getItemParentList() {
        return itemParentList;
    }

    public List<DslAdapterItem> getItemSubList() {
        return itemSubList;
    }

    public void setItemLoadSubList(Function0<Unit> itemLoadSubList) {
        this.itemLoadSubList = itemLoadSubList;
    }

    public void setItemClick(Function1<View, Unit> itemClick) {
        this.itemClick = itemClick;
    }

    /** Brings the adapter's rows up to date with this item (its expand state and sub list). */
    public void updateItemDepend(FilterParams filterParams) {
        if (itemDslAdapter != null) {
            itemDslAdapter.updateItemDepend(filterParams);
        }
    }

    /**
     * Only the row click is set here, unlike the library's bind, which also runs the item's
     * override hook that fills in the row's views.
     */
    public void onItemBind(DslViewHolder itemHolder, int itemPosition, DslAdapterItem adapterItem, List<? extends Object> payloads) {
        if (itemClick != null) {
            itemHolder.clickItem(itemClick);
        } else {
            itemHolder.itemView.setOnClickListener(null);
            itemHolder.itemView.setClickable(false);
        }
    }
}

// Stands in for DslViewHolder of the angcyo DslAdapter library: a view holder with cached view
// look-ups and a click hook for the row.
package com.angcyo.dsladapter;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DslViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public DslViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T v(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    /** Makes a click on the row run action, replacing any click set before. */
    public void clickItem(final Function1<View, Unit> action) {
        itemView.setOnClickListener(action::invoke);
    }
}

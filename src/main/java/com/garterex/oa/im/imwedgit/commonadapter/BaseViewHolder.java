/*
 * Caches one inflated row and its child views for a list adapter. get either inflates a new row
 * that tags itself as its holder, or takes the holder from a recycled row and updates its
 * position; getView then finds each child once and returns it from the cache afterwards.
 */
package com.garterex.oa.im.imwedgit.commonadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The row of an ImBaseAdapter: inflated once per reused view, with its child views cached by id.
 */
public class BaseViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;
    private int position;

    private BaseViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        // Inflated against the parent without attaching it, so the layout's root layout parameters
        // apply and the list itself adds the view.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static BaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new BaseViewHolder(context, parent, layoutId, position);
        }
        // A recycled view must have come from this class with the same layout, because the layout
        // id is not checked on reuse.
        BaseViewHolder holder = (BaseViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A missing id is stored as null and so is looked up again on each call; the unchecked
        // cast throws at the caller if the view is of another type.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}

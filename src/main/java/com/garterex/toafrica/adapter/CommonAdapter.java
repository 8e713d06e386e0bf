/*
 * Subclasses PayNowShowImagesAdapter without adding anything of its own; the constructor only
 * forwards the context, data list and row layout id to it.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;

import java.util.List;

/**
 * Common list adapter: one item layout, rows filled through convert with a CommonAdapterViewHolder.
 */
public abstract class CommonAdapter<T> extends PayNowShowImagesAdapter<T> {

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}
}

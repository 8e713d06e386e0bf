/*
 * Lays out a grid with one column per slot, so the five slots sit in a single row. initData fills
 * the grid with five blank PhotoPickDataBean entries and hands them, together with the current
 * option listener, to a new PhotosPickerAdapter.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.PhotosPickerAdapter;
import com.garterex.toafrica.model.bean.PhotoPickDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of photo slots; each is empty (tap to pick) or holds a picked photo with a delete button.
 * The slot actions go to the option listener.
 */
public class PhotosPickerView extends MyGridView {

    public static final int SLOT_COUNT = 5;

    private PhotosPickerAdapter mAdapter;
    private PhotosPickerAdapter.OnPhotoPickOptionListener onPhotoPickOptionListener;

    public PhotosPickerView(Context context) {
        super(context);
        setNumColumns(SLOT_COUNT);
    }

    public PhotosPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(SLOT_COUNT);
    }

    public void setOnPhotoPickOptionListener(PhotosPickerAdapter.OnPhotoPickOptionListener listener) {
        onPhotoPickOptionListener = listener;
    }

    /**
     * Fills the view with empty slots; the listener must be set first.
     */
    public void initData() {
        List<PhotoPickDataBean> slots = new ArrayList<>();
        for (int i = 0; i < SLOT_COUNT; i++) {
            slots.add(new PhotoPickDataBean());
        }
        // The listener is passed to the adapter only here; setting another one later changes only
        // this view's field, not the adapter's.
        mAdapter = new PhotosPickerAdapter(LayoutInflater.from(getContext()), slots, onPhotoPickOptionListener);
        setAdapter(mAdapter);
    }

    /**
     * Returns null until initData has run; each initData call replaces the adapter and all its
     * slots with fresh empty ones.
     */
    public PhotosPickerAdapter getmAdapter() {
        return mAdapter;
    }
}

/*
 * Same as PhotoView except that both constructors end in enable(), the one-argument constructor by
 * delegating with null attributes.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.util.AttributeSet;

import com.garterex.toafrica.framework.view.photoView.PhotoView;

/**
 * A zoomable picture page: a PhotoView with its gestures on from the start.
 */
public class PictureView extends PhotoView {

    public PictureView(Context context) {
        this(context, null);
    }

    public PictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enable();
    }
}

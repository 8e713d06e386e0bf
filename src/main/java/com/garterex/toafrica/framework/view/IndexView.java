/*
 * Shows an integer as the view's text exactly as passed, with no offset, so a caller counting from
 * zero shows 0 first.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the number of the picture on screen.
 */
public class IndexView extends TextView {

    public IndexView(Context context) {
        super(context);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentIndex(int index) {
        setText(String.valueOf(index));
    }
}

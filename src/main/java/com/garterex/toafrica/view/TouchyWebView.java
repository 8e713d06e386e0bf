/*
 * Extends WebView so that when a touch event carries exactly two pointers, parent views are asked
 * not to intercept it, keeping two-finger gestures such as pinch in the web view. Other events
 * pass through unchanged.
 */
package com.garterex.toafrica.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchyWebView extends WebView {
    public TouchyWebView(Context context) {
        super(context);
    }

    public TouchyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (ev.getPointerCount() == 2) {
            this.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }
}

/*
 * Web view that declines most drag moves so the parent layout can handle them, passing every other
 * event to the normal WebView handling.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 横坐标不为零的移动事件不由WebView处理，交给父布局
 */
public class MyWebView extends WebView {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyWebView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                x = (int) event.getRawX();
                // getRawX is in screen coordinates, so any move not at the screen's left edge
                // returns false and is left for the parent, while the web view still received the
                // down event.
                if (x != 0) {
                    // 不消费该移动事件
                    return false;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}

/*
 * newPopupWindow runs the subclass hooks in a fixed order. initView builds the content, initEvent
 * attaches the listener given to the constructor, and initData fills in data. Then the content is
 * measured without limits, and a focusable window of exactly that size is made through
 * createPopupWindow, which a subclass may override to change the window.
 */
package com.garterex.toafrica.framework.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Builds an option popup: a subclass inflates the content, wires the option clicks to the
 * listener and fills in data. The window is sized to its content, so getWidth and getHeight are
 * known before it is first shown.
 */
public abstract class BaseOptionPopupWindowFactory {

    protected LayoutInflater layoutInflater;
    protected View.OnClickListener listener;

    public BaseOptionPopupWindowFactory(LayoutInflater layoutInflater, View.OnClickListener listener) {
        this.layoutInflater = layoutInflater;
        this.listener = listener;
    }

    public abstract View initView();

    public abstract void initData();

    public abstract void initEvent(View contentView, View.OnClickListener listener);

    public PopupWindow newPopupWindow() {
        View contentView = initView();
        initEvent(contentView, listener);
        initData();
        // An UNSPECIFIED spec in both directions lets the content report its natural size, which
        // becomes the window's fixed width and height.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        PopupWindow popupWindow = createPopupWindow(contentView, contentView.getMeasuredWidth(),
                contentView.getMeasuredHeight());
        // A background lets a touch outside the window or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    protected PopupWindow createPopupWindow(View contentView, int width, int height) {
        // The last argument makes the window focusable, so it receives key events such as back.
        return new PopupWindow(contentView, width, height, true);
    }
}

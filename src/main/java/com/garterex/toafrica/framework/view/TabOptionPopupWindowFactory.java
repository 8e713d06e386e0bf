/*
 * Builds a popup holding a single tab item labelled with the canceled-orders text, plus a
 * PopupWindow subclass that can update the item's count. initEvent fills in the title and routes
 * taps on the item, its title and its count to the same listener. createPopupWindow returns the
 * subclass, so a caller can cast it and call setCount.
 */
package com.garterex.toafrica.framework.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;

/**
 * A one-entry tab menu for the canceled orders, showing their count. Title, count and the item
 * itself all report to the listener.
 */
public class TabOptionPopupWindowFactory extends BaseOptionPopupWindowFactory {

    public TabOptionPopupWindowFactory(LayoutInflater layoutInflater, View.OnClickListener listener) {
        super(layoutInflater, listener);
    }

    @Override
    public View initView() {
        return layoutInflater.inflate(R.layout.custom_tab_item_layout, null, false);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent(View v, View.OnClickListener listener) {
        ((TextView) v.findViewById(R.id.tv_tab_item_title)).setText(R.string.tab_option_canceled);
        // INVISIBLE rather than GONE keeps the space the underline takes in the layout.
        v.findViewById(R.id.v_tab_item_line).setVisibility(View.INVISIBLE);
        v.findViewById(R.id.rl_tab_item_content).setOnClickListener(listener);
        v.findViewById(R.id.tv_tab_item_title).setOnClickListener(listener);
        v.findViewById(R.id.tv_tab_item_count).setOnClickListener(listener);
    }

    public static class TabOptionPopupWindow extends PopupWindow {

        private final TextView tvCount;

        public TabOptionPopupWindow(View contentView, int width, int height) {
            // The last argument makes the popup focusable.
            super(contentView, width, height, true);
            // Looked up once here; setCount only sets the text, writing the number in decimal.
            tvCount = (TextView) contentView.findViewById(R.id.tv_tab_item_count);
        }

        public void setCount(int count) {
            tvCount.setText(String.valueOf(count));
        }
    }

    @Override
    protected PopupWindow createPopupWindow(View contentView, int width, int height) {
        return new TabOptionPopupWindow(contentView, width, height);
    }
}

/*
 * Inflates the received-quotes filter layout and sends clicks on its all, valid and invalid rows
 * to the single listener given at construction, which tells them apart by view id.
 */
package com.garterex.toafrica.framework.view;

import android.view.LayoutInflater;
import android.view.View;

import com.garterex.toafrica.R;

/**
 * Picks which received quotes to list: all, valid or invalid.
 */
public class QuoteReceivedOptionPopupWindowFactory extends BaseOptionPopupWindowFactory {

    public QuoteReceivedOptionPopupWindowFactory(LayoutInflater layoutInflater, View.OnClickListener listener) {
        super(layoutInflater, listener);
    }

    @Override
    public View initView() {
        return layoutInflater.inflate(R.layout.quote_received_option_popup, null, false);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent(View v, View.OnClickListener listener) {
        v.findViewById(R.id.ll_quote_received_popup_all).setOnClickListener(listener);
        v.findViewById(R.id.ll_quote_received_popup_valid).setOnClickListener(listener);
        v.findViewById(R.id.ll_quote_received_popup_invalid).setOnClickListener(listener);
    }
}

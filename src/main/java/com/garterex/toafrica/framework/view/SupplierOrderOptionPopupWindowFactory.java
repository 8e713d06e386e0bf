/*
 * Builds the option menu for one supplier order from a layout, sending every option's click to the
 * single listener passed in, which can tell the options apart by view id. The order type given at
 * construction decides whether the cancel row stays visible.
 */
package com.garterex.toafrica.framework.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garterex.toafrica.R;

/**
 * Options for a supplier order: details, chat, mail, and cancel, which only pending orders
 * (type 0) offer.
 */
public class SupplierOrderOptionPopupWindowFactory extends BaseOptionPopupWindowFactory {

    private int type;

    public SupplierOrderOptionPopupWindowFactory(LayoutInflater layoutInflater, View.OnClickListener listener, int type) {
        super(layoutInflater, listener);
        this.type = type;
    }

    @Override
    public View initView() {
        // Inflated without a parent, so the root's layout attributes are not turned into layout
        // params here.
        return layoutInflater.inflate(R.layout.supplier_order_option_popup_edit, null, false);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent(View v, View.OnClickListener listener) {
        TextView details = (TextView) v.findViewById(R.id.tv_order_detail);
        TextView chat = (TextView) v.findViewById(R.id.tv_chat);
        TextView mail = (TextView) v.findViewById(R.id.tv_maill);
        TextView cancel = (TextView) v.findViewById(R.id.tv_cancel);
        details.setOnClickListener(listener);
        chat.setOnClickListener(listener);
        mail.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        if (type != 0) {
            // Any type other than 0 removes the whole cancel row with GONE, so it takes no space;
            // its listener is still attached but the row cannot be tapped.
            v.findViewById(R.id.ll_cancel).setVisibility(View.GONE);
        }
    }
}

/*
 * Inflates the quote options layout and gives all five options the same click listener, then hides
 * options according to the status passed to the constructor. The listener tells the options apart
 * by view id.
 */
package com.garterex.toafrica.framework.view;

import android.view.LayoutInflater;
import android.view.View;

import com.garterex.toafrica.R;

/**
 * Options for a published quote. A quote still open (status 1) can be edited, cancelled, or used
 * to contact the buyer and apply for supply; a cancelled (0) or expired (2) one can only be
 * deleted or used to contact the buyer. Any other status, such as -1 for the all-quotes list,
 * shows every option.
 */
public class QuoteEditOptionPopupWindowFactory extends BaseOptionPopupWindowFactory {

    private int status;

    public QuoteEditOptionPopupWindowFactory(LayoutInflater layoutInflater, View.OnClickListener listener, int status) {
        super(layoutInflater, listener);
        this.status = status;
    }

    @Override
    public View initView() {
        // Inflated without a parent, so layout params on the XML root are not applied here.
        return layoutInflater.inflate(R.layout.quote_edit_option_popup, null, false);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent(View v, View.OnClickListener listener) {
        View edit = v.findViewById(R.id.tv_edit);
        View cancel = v.findViewById(R.id.tv_cancel);
        View delete = v.findViewById(R.id.tv_delete);
        View contact = v.findViewById(R.id.tv_contact_buyer);
        View apply = v.findViewById(R.id.tv_apply_support);
        // Every option gets the listener first, so the hiding below only takes options out of
        // view, and one listener serves any status.
        for (View option : new View[]{edit, cancel, delete, contact, apply}) {
            option.setOnClickListener(listener);
        }
        switch (status) {
            case 1:
                delete.setVisibility(View.GONE);
                break;
            case 0:
            case 2:
                edit.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                apply.setVisibility(View.GONE);
                break;
        }
    }
}

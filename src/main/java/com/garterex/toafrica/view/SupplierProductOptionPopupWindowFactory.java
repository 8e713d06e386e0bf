/*
 * Builds the option popup for a supplier product. It reuses one layout of four clickable rows and
 * relabels or hides them according to the status given at construction. All four labels share the
 * caller's click listener, which can tell them apart through the ID constants.
 */
package com.garterex.toafrica.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.view.BaseOptionPopupWindowFactory;

public class SupplierProductOptionPopupWindowFactory extends BaseOptionPopupWindowFactory {

	/**
	 * These alias the label view IDs, so a listener can compare the clicked view's getId() with
	 * them; the text each label shows depends on status.
	 */
	public static final int ORDER_DETAILS = R.id.tv_order_detail;
	public static final int ORDER_CHAT = R.id.tv_chat;
	public static final int ORDER_MAILL = R.id.tv_maill;
	public static final int ORDER_CANCEL = R.id.tv_cancel;

	private final static String TAG = "SupplierProductOptionPopupWindowFactory";
	private int status;

	public SupplierProductOptionPopupWindowFactory(LayoutInflater layoutInflater, View.OnClickListener listener, int status) {
		super(layoutInflater, listener);
		this.status = status;
	}

	@Override
	public View initView() {
		return this.layoutInflater.inflate(R.layout.supplier_order_option_popup_edit, null, false);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent(View contentView, View.OnClickListener listener) {
		LinearLayout ll_orderDetails = (LinearLayout) contentView.findViewById(R.id.ll_order_detail);
		LinearLayout ll_chat = (LinearLayout) contentView.findViewById(R.id.ll_chat);
		LinearLayout ll_maill = (LinearLayout) contentView.findViewById(R.id.ll_maill);
		LinearLayout ll_cancel = (LinearLayout) contentView.findViewById(R.id.ll_cancel);
		TextView tv_orderDetails = (TextView) contentView.findViewById(R.id.tv_order_detail);
		TextView tv_chat = (TextView) contentView.findViewById(R.id.tv_chat);
		TextView tv_maill = (TextView) contentView.findViewById(R.id.tv_maill);
		TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		// Listeners are attached before the status switch, so a row hidden below still keeps its
		// listener.
		tv_orderDetails.setOnClickListener(listener);
		tv_chat.setOnClickListener(listener);
		tv_maill.setOnClickListener(listener);
		tv_cancel.setOnClickListener(listener);
		// Status 0 shows all four actions. Status 2 relabels two rows and hides the mail and
		// cancel rows. Status 3 keeps only the first row. Any other status keeps the layout's own
		// labels, with every row visible.
		switch (this.status) {
			case 0:
				tv_orderDetails.setText("Remove from Shelf");
				tv_chat.setText("Set as New");
				tv_maill.setText("Set as Hot");
				tv_cancel.setText("Delete Forever");
				break;
			case 2:
				tv_orderDetails.setText("Apply for Online");
				tv_chat.setText("Delete Forever");
				ll_maill.setVisibility(View.GONE);
				ll_cancel.setVisibility(View.GONE);
				break;
			case 3:
				tv_orderDetails.setText("Delete Forever");
				ll_chat.setVisibility(View.GONE);
				ll_maill.setVisibility(View.GONE);
				ll_cancel.setVisibility(View.GONE);
				break;
		}
	}
}

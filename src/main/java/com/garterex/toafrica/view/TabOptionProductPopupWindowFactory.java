/*
 * Builds a status-tab popup whose four labels show product counts, starting at zero. The label
 * views are static, so initEvent binds them for the whole class. TabOptionPopupWindow.setCount
 * therefore writes into whichever popup was built last, and calling setCount before any
 * newPopupWindow call hits null fields.
 */
package com.garterex.toafrica.view;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.view.BaseOptionPopupWindowFactory;

public class TabOptionProductPopupWindowFactory extends BaseOptionPopupWindowFactory {

	private final static String TAG = "TabOptionProductPopupWindowFactory";
	static TextView tv_orderDetails;
	static TextView tv_chat;
	static TextView tv_maill;
	static TextView tv_cancel;

	public TabOptionProductPopupWindowFactory(LayoutInflater layoutInflater, View.OnClickListener listener) {
		super(layoutInflater, listener);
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
		tv_orderDetails = (TextView) contentView.findViewById(R.id.tv_order_detail);
		tv_chat = (TextView) contentView.findViewById(R.id.tv_chat);
		tv_maill = (TextView) contentView.findViewById(R.id.tv_maill);
		tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		tv_orderDetails.setText("On Sale (0)");
		tv_chat.setText("Waiting for Approval (0)");
		tv_maill.setText("Off Shelf (0)");
		tv_cancel.setText("Approval Not Pass (0)");
		tv_orderDetails.setOnClickListener(listener);
		tv_chat.setOnClickListener(listener);
		tv_maill.setOnClickListener(listener);
		tv_cancel.setOnClickListener(listener);

	}

	public static class TabOptionPopupWindow extends PopupWindow {

		public View contentView;

		public TabOptionPopupWindow(View contentView, int width, int height) {
			super(contentView, width, height);
		}

		public void setCount(int onsaleCount, int auditCount, int offshelfCount,
			int rejectCount) {
			// For example, setCount(3, 1, 0, 2) gives "On Sale (3)", "Waiting for Approval (1)",
			// "Off Shelf (0)" and "Approval Not Pass (2)".
			tv_orderDetails.setText("On Sale ("
				+ onsaleCount + ")");
			tv_chat.setText("Waiting for Approval (" + auditCount
				+ ")");
			tv_maill.setText("Off Shelf ("
				+ offshelfCount + ")");
			tv_cancel.setText("Approval Not Pass ("
				+ rejectCount + ")");
		}

	}

	@Override
	public PopupWindow newPopupWindow() {
		View contentView = initView();
		final TabOptionPopupWindow pw_tabOption = new TabOptionPopupWindow(
			contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT) {
		};
		// Focusable and outside-touchable, so a touch outside arrives as ACTION_OUTSIDE, which the
		// interceptor below consumes to dismiss the popup.
		pw_tabOption.setFocusable(true);
		pw_tabOption.setTouchable(true);
		pw_tabOption.setOutsideTouchable(true);
		pw_tabOption.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					pw_tabOption.dismiss();
					return true;
				}
				return false;
			}
		});
		contentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the content dismisses a showing popup. Returning false means this
				// listener does not consume the event.
				if (pw_tabOption.isShowing()) {
					pw_tabOption.dismiss();
				}
				return false;
			}
		});
		// Labels are bound and listeners attached before the window is returned, so setCount works
		// as soon as this method returns.
		this.initEvent(contentView, this.listener);
		this.initData();
		return pw_tabOption;
	}
}

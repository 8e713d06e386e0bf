/*
 * Lists delivery records, each with an editable received-quantity box and a confirm button. The
 * button hands the typed text and the record to OnConfirmClickedListener. Edits are kept in
 * hashMap_edit by row position, so a recycled row shows what the user typed instead of the
 * record's original quantity. Records whose receive flag is "1" show the box disabled and the
 * button hidden.
 */
package com.garterex.toafrica.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.OrderDetailBean.DeliveryBean;

import java.util.HashMap;
import java.util.List;

/**
 * 已经收货的条目
 */

public class ReceivedAdapter extends MyBaseAdapter {
	OnConfirmClickedListener onConfirmClickedListener = null;
	/**
	 * Maps a row position to the text last typed there. It survives view recycling, and it is
	 * keyed by position, not by record.
	 */
	HashMap<Integer, String> hashMap_edit = new HashMap<>();

	public ReceivedAdapter(LayoutInflater inflater,
			List<? extends Object> list) {
		super(inflater, list);
	}

	public void setOnConfirmClickedListener(
			OnConfirmClickedListener onConfirmClickedListener) {
		this.onConfirmClickedListener = onConfirmClickedListener;
	}

	// 使用ViewHolder模式
	private class ViewHolder {
		TextView confirm_number;
		TextView order_id;
		TextView l_status;
		TextView s_g_date;
		TextView s_g_number;
		// 当前绑定到输入框的监听, 复用时移除
		TextWatcher textWatcher;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		View view = convertView;
		final DeliveryBean albumDirBean = (DeliveryBean) getItem(position);

		if (convertView == null) {
			view = layoutInflater.inflate(R.layout.received_goods_list_layout,
					null, false);
			viewHolder = new ViewHolder();
			viewHolder.order_id = (TextView) view.findViewById(R.id.order_id);
			viewHolder.l_status = (TextView) view.findViewById(R.id.ls_);
			viewHolder.s_g_date = (TextView) view.findViewById(R.id.sgd_);
			viewHolder.s_g_number = (TextView) view.findViewById(R.id.sgn_);
			viewHolder.confirm_number = (TextView) view.findViewById(R.id.cs_);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The edit box is looked up on every bind because the holder does not store it.
		final EditText editText = (EditText) view.findViewById(R.id.rgn_edti);

		// The old watcher must be removed before the setText below, otherwise restoring this row's
		// text would be written into the previous row's map entry.
		if (viewHolder.textWatcher != null) {
			editText.removeTextChangedListener(viewHolder.textWatcher);
		}

		// A saved entry, even an empty string, takes precedence over the record's quantity.
		if (hashMap_edit.get(position) != null) {

			editText.setText(hashMap_edit.get(position));

		} else {

			editText.setText(albumDirBean.getReceiveQuantity());
		}

		viewHolder.textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				hashMap_edit.put(position, s.toString());
			}
		};
		// The watcher is added only after the text is set, so the restore itself is not recorded
		// as an edit.
		editText.addTextChangedListener(viewHolder.textWatcher);

		viewHolder.confirm_number.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Sends whatever is currently in the box, typed or restored. There is no null
				// check, so the listener must be set before any tap.
				onConfirmClickedListener.onConfirmClicked(editText.getText()
						.toString(), albumDirBean);
			}
		});
		viewHolder.order_id.setText("NO." + albumDirBean.getOrderCode());
		// Any flag other than "0" shows the confirmed label, while only "1" disables editing
		// below.
		viewHolder.l_status
				.setText(albumDirBean.getIsReceive().equals("0") ? "Pending Confirmed"
						: "Confrimed");
		viewHolder.s_g_date.setText(albumDirBean.getSendDate());
		viewHolder.s_g_number.setText(albumDirBean.getDeliveryQuantity());
		if (albumDirBean.getIsReceive().equals("1")) {
			editText.setEnabled(false);
			viewHolder.confirm_number.setVisibility(View.GONE);
		} else {
			editText.setEnabled(true);
			viewHolder.confirm_number.setVisibility(View.VISIBLE);
		}

		return view;
	}

	public interface OnConfirmClickedListener {

		public void onConfirmClicked(String s_n, DeliveryBean deliveryBean);
	}
}

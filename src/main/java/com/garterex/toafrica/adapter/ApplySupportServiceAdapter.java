/*
 * Lists support-service users, each with a checkbox. The checked state is stored on each
 * ApplySupportServiceBean and restored at every bind. A subclass is told of each tap through an
 * abstract callback.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.ApplySupportServiceBean;

import java.util.List;

public abstract class ApplySupportServiceAdapter extends MyBaseAdapter {

	public ApplySupportServiceAdapter(LayoutInflater inflater, List<? extends Object> list) {
		super(inflater, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ItemHolder itemHolder;
		View view = null;

		if (convertView == null) {
			itemHolder = new ItemHolder();
			view = layoutInflater.inflate(R.layout.apply_support_service_list_item, null, false);
			itemHolder.cb_supportService = (CheckBox) view.findViewById(R.id.cb_support_service);
			itemHolder.tv_supportService = (TextView) view.findViewById(R.id.tv_support_service);
			view.setTag(itemHolder);
		} else {
			view = convertView;
			itemHolder = (ItemHolder) view.getTag();
		}

		final ApplySupportServiceBean dataBean = (ApplySupportServiceBean) getItem(position);

		itemHolder.tv_supportService.setText(dataBean.getUserName());
		// Restores the state from the bean on every bind, so a recycled checkbox shows its own
		// item's state.
		itemHolder.cb_supportService.setChecked(dataBean.isSelected());

		// A click listener is used, so the setChecked call above does not fire the callback. By
		// the time onClick runs the box has already toggled, so isChecked is the new state.
		itemHolder.cb_supportService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox)v;
				dataBean.setSelected(cb.isChecked());
				onSupportServiceItemClicked(cb.isChecked(), dataBean);
			}
		});

		return view;
	}

	public abstract void onSupportServiceItemClicked(boolean isChecked,ApplySupportServiceBean dataBean);

	private class ItemHolder {
		TextView tv_supportService;
		CheckBox cb_supportService;
	}
}

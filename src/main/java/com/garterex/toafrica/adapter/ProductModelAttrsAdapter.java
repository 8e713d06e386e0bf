/*
 * Lists the option strings of one product model and marks the row at selectedIndex as selected
 * through the TextView's selected state. setSelectedIndex does not refresh any rows itself, so a
 * new choice shows only the next time getView runs for the visible rows.
 */
package com.garterex.toafrica.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.UIUtils;

import java.util.List;

/**
 * The options of one product model; the option at selectedIndex is shown as chosen.
 */
public class ProductModelAttrsAdapter extends BaseAdapter {
	private final List<String> attrs;
	/**
	 * Starts at 0, so the first option shows as selected until an index is set. An index outside
	 * the list marks no row.
	 */
	private int selectedIndex;

	public ProductModelAttrsAdapter(List<String> attrs) {
		this.attrs = attrs;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return attrs.size();
	}

	@Override
	public Object getItem(int position) {
		return attrs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(UIUtils.getApplicationContext(), R.layout.product_model_attrs_item, null);
		}
		TextView attr = (TextView) convertView.findViewById(R.id.tv_model_attr);
		attr.setText(attrs.get(position));
		// Selected is written on every bind, including false, because a recycled view may still
		// carry the selected state from another position.
		attr.setSelected(position == selectedIndex);
		return convertView;
	}
}

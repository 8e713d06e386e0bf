/*
 * Builds one row per product model attribute, each with a grid of that attribute's choices, and
 * remembers each row's chosen option in a private preferences file. getView makes a fresh
 * ProductModelAttrsAdapter for the row's options and restores its selected index from that row's
 * saved key. Tapping a grid cell updates the selection and writes both the chosen string and its
 * index. attrsList and attrsInfoList are read in parallel by row index, so they must be the same
 * length.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.MyGridView;

import java.util.List;

public class ProductModelAdapter extends BaseAdapter {
	/**
	 * Name of the preferences file. Keys inside it are SP_POSITION or SP_ATTRS with the row index
	 * appended, so row 2 uses "position2" and "attrs2".
	 */
	public static final String PRODUCT_MODEL_ATTRS = "product_model_attrs";
	public static final String SP_POSITION = "position";
	public static final String SP_ATTRS = "attrs";
	private List<String> attrsList;
	private List<List<String>> attrsInfoList;
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;

	public ProductModelAdapter(List<String> attrsList,
			List<List<String>> attrsInfoList) {
		super();
		sp = UIUtils.getApplicationContext().getSharedPreferences(
				PRODUCT_MODEL_ATTRS, Context.MODE_PRIVATE);
		// One editor is shared by the click listeners of every row, and each click commits its own
		// changes.
		edit = sp.edit();
		this.attrsList = attrsList;
		this.attrsInfoList = attrsInfoList;
	}

	private class ViewHolder {
		private MyGridView modelAttrs;
		private TextView modelName;
	}

	@Override
	public int getCount() {
		return attrsList.size();
	}

	@Override
	public Object getItem(int position) {
		return attrsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int _position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(UIUtils.getApplicationContext(),
					R.layout.product_model_list, null);
			holder.modelName = (TextView) convertView
					.findViewById(R.id.tv_model_name);
			holder.modelAttrs = (MyGridView) convertView
					.findViewById(R.id.gv_attrs);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.modelName.setText(attrsList.get(_position));
		final ProductModelAttrsAdapter adapter = new ProductModelAttrsAdapter(
				attrsInfoList.get(_position));

		// A stored -1, the default for a row that was never chosen, falls back to the first
		// option.
		int position = sp.getInt(SP_POSITION + _position, -1);
		if (position == -1) {
			adapter.setSelectedIndex(0);
		} else {
			adapter.setSelectedIndex(position);
		}
		holder.modelAttrs.setCacheColorHint(0);
		holder.modelAttrs.setSelector(android.R.color.transparent);
		holder.modelAttrs.setFadingEdgeLength(0);
		holder.modelAttrs.setBackgroundColor(Color.WHITE);
		holder.modelAttrs.setAdapter(adapter);
		holder.modelAttrs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.setSelectedIndex(position);
				adapter.notifyDataSetInvalidated();
				// _position is the row and position is the tapped grid cell. For row 1 and cell 3
				// this stores attrsInfoList.get(1).get(3) under "attrs1" and 3 under "position1".
				edit.putString(SP_ATTRS + _position,
						attrsInfoList.get(_position).get(position));
				edit.putInt(SP_POSITION + _position, position);
				edit.commit();
			}
		});
		return convertView;
	}

}

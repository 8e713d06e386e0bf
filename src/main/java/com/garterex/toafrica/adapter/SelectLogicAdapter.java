/*
 * Shows a fixed four-row list of logistics fields, each row labelled from a string resource in
 * names. Each call inflates a new row view, with no recycling.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garterex.toafrica.R;

public class SelectLogicAdapter extends BaseAdapter {

	private Context context;

	public SelectLogicAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Row order matters: getView hides the required marker at positions 1 and 3 and gives position
	 * 3 a fixed trailing caption.
	 */
	private int[] names = new int[] { R.string.transport_way,
			R.string.start_port, R.string.destination_port,
			R.string.transport_price };

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.select_logic_list_item, null);
		TextView tx_item_select_must = (TextView) view
				.findViewById(R.id.tx_item_select_must);
		TextView tx_item_select = (TextView) view
				.findViewById(R.id.tx_item_select);
		TextView tx_item_select_end = (TextView) view
				.findViewById(R.id.tx_item_select_end);
		// Positions 0 and 2 keep the marker as the layout defines it.
		if (1 == position) {
			tx_item_select_must.setVisibility(View.INVISIBLE);

		} else if (3 == position) {
			tx_item_select_must.setVisibility(View.INVISIBLE);
			tx_item_select_end.setText("     International Logistics Services Quote");
		}
		tx_item_select.setText(names[position]);

		return view;
	}

}

/*
 * Feeds a list view with category name strings, showing the string at each position in one reused
 * row layout.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garterex.toafrica.R;

import java.util.List;

/**
 * One row per news category name.
 */
public class NewsCategoryAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<String> titles;

	public NewsCategoryAdapter(Context context, List<String> titles) {
		this.inflater = LayoutInflater.from(context);
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the titles list is reordered or
		// shrinks.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list offers no recycled view. Passing parent with
		// attachToRoot false applies the row's layout params without adding the view to the parent
		// twice.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_category_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_news_category)).setText(titles.get(position));
		return convertView;
	}
}

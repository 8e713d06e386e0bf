/*
 * Shows one line of text per search result. The text comes from a string, an ArticleBean title or
 * a BuyDemandQuoteBuyerDataBean product name, depending on the item's type. Items of any other
 * type show an empty line.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.ArticleBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;

import java.util.List;

public class SearchDataAdapter extends MyBaseAdapter {

	public SearchDataAdapter(LayoutInflater inflater,
			List<? extends Object> list) {

		super(inflater, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String searchData = "";
		if (listData.get(position) instanceof String) {
			searchData = (String) listData.get(position);
			// Only the text after the first "L#" marker is shown, so "abcL#shoes" reads "shoes".
			if (searchData.contains("L#")) {
				searchData = searchData.substring(searchData.indexOf("L#") + 2);
			}
		} else if (listData.get(position) instanceof ArticleBean) {
			searchData = ((ArticleBean) listData.get(position)).getTitle();
		} else if (listData.get(position) instanceof BuyDemandQuoteBuyerDataBean) {
			searchData = ((BuyDemandQuoteBuyerDataBean) listData.get(position))
					.getProductName();
		}
		
		// Rows are recycled through a holder kept as the view tag, so only a new view pays for
		// inflation and lookup.
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = layoutInflater.inflate(R.layout.search_history_item,
					null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.tv_serach_data);
			convertView.setTag(holder);
		}
		holder.textView.setText(searchData);
		return convertView;
	}

	private class ViewHolder {
		private TextView textView;
	}

}

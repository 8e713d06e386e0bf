/*
 * Supplies item views from a list of strings for a horizontal scroller, with the getCount,
 * getItem, getItemId and getView methods of a list adapter. It extends no adapter class, so it is
 * used only by code that calls these methods directly. Each row shows the string at its position;
 * the image view is looked up but not filled.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;

import java.util.List;

public class HorizontalScrollViewAdapter
{

	private LayoutInflater mInflater;
	private List<String> mDatas;

	public HorizontalScrollViewAdapter(LayoutInflater mInflater, List<String> mDatas)
	{
		this.mInflater = mInflater;
		this.mDatas = mDatas;
	}

	public int getCount()
	{
		return mDatas.size();
	}

	public Object getItem(int position)
	{
		return mDatas.get(position);
	}

	public long getItemId(int position)
	{
		// The position doubles as the id, so ids stay stable only while the list is not reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.activity_index_gallery_item, parent, false);
			holder.mImg = (ImageView) convertView
					.findViewById(R.id.id_selected);
			holder.mText = (TextView) convertView
					.findViewById(R.id.id_index_gallery_item_text);

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// When position is past the end of the list, the text is not set, so a recycled view keeps
		// its old text.
		if(mDatas != null) {
			if (position < mDatas.size()) {
				holder.mText.setText(mDatas.get(position));
			}
		}

		return convertView;
	}

	private class ViewHolder
	{
		ImageView mImg;
		TextView mText;
	}

}

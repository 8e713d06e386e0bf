/*
 * A grid of icons built from a list of ItemInfo: setClick installs an adapter that shows each
 * item's icon and a click listener that reports the item's ChatTypeEnum to the given callback.
 * Nothing is shown until setClick is called.
 */
package com.garterex.oa.im.imwedgit;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.garterex.oa.im.imenum.ChatTypeEnum;
import com.garterex.oa.im.improvider.ItemInfo;
import com.garterex.oa.util.PxUtil;

import java.util.List;

/**
 * The "more" panel of the chat input bar: one icon per extra way (photo, camera, file...).
 */
public class ExpandChatWays extends GridView {

	public interface ItemClickL {
		void onItemClickL(ChatTypeEnum type);
	}

	public ExpandChatWays(Context context) {
		super(context);
	}

	public ExpandChatWays(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setClick(final Activity activity, final ItemClickL itemClickL, final List<ItemInfo> items) {
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the recycled cell only if it is an ImageView; each cell is a square of 56
				// dp converted by PxUtil, with the item's icon and its type's enum name as content
				// description.
				ImageView icon = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
				int size = PxUtil.dip2px(activity, 56);
				icon.setLayoutParams(new AbsListView.LayoutParams(size, size));
				icon.setImageResource(items.get(position).getIconId());
				icon.setContentDescription(items.get(position).getType().name());
				return icon;
			}
		});
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A null callback makes clicks do nothing; the position indexes the same list the
				// adapter shows.
				if (itemClickL != null) {
					itemClickL.onItemClickL(items.get(position).getType());
				}
			}
		});
	}
}

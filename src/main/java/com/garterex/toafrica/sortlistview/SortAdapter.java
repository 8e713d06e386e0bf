/*
 * Adapts a sorted SortModel list for a ListView that shows each name and puts a letter header only
 * above the first row of each letter group. A section is the character code of an entry's sort
 * letter, and getView compares a row's position with the first position holding that code. With
 * flag 1 the constructor builds one click listener shared by all rows; each row carries its
 * position under tag_second, and a click records the selection and calls the OnItemClickListener.
 * updateListView swaps in a new list and redraws.
 */
package com.garterex.toafrica.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garterex.toafrica.R;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<SortModel> list = null;
	private Context mContext;

	/**
	 * -1 means no row has been selected yet.
	 */
	private int selectedPos = -1;

	private String selectedText = "";

	private OnItemClickListener mOnItemClickListener;

	private View.OnClickListener onClickListener;

	/**
	 * 0 leaves rows without the adapter's click listener; only 1 enables selection handling.
	 */
	private int flag = 0;
	
	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Only this constructor calls init, so the other one leaves onClickListener null.
	 */
	public SortAdapter(Context context, List<SortModel> list, int flag) {
		super();
		this.mContext = context;
		this.list = list;
		this.flag = flag;

		init();
	}

	/**
	 * The given list is kept by reference, so later changes to it show up on the next redraw.
	 */
	public void updateListView(List<SortModel> list){
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are reused through the ViewHolder stored as the view's plain tag, so findViewById runs
	 * only when a new row is inflated.
	 */
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		final SortModel mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.logistic_sort_item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			// For sort letters A, A, B, rows 0 and 2 show their letter and row 1 hides it.
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		
		viewHolder.tvTitle.setText(this.list.get(position).getName());

		if (flag == 1) {
			view.setOnClickListener(onClickListener);

			// The position goes under a keyed tag so it does not replace the ViewHolder tag, and
			// it is set on every bind because a reused view can move to another position.
			view.setTag(R.id.tag_second, position);
		}
		
		return view;

	}

	static final class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the character code of the first sort letter, e.g. "B" gives 66; an empty sort
		// letter throws.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Scans from the top, so it costs one pass per call and returns the earliest match, or -1
		// when no entry starts with that code.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String getAlpha(String str) {
		// For "  apple" the result is "A" and for "3d" it is "#"; a string that is blank after
		// trimming makes substring throw.
		String  sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	private void init() {
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads the position that getView stored on this row, so the click always refers
				// to the row's current binding.
				selectedPos = (Integer) view.getTag(R.id.tag_second);

				setSelectedPosition(selectedPos);

				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(view , selectedPos);
				}
			}
		};
	}

	/**
	 * A position at or past the end of the list, or a null list, leaves the selection unchanged
	 * and skips the redraw.
	 */
	public void setSelectedPosition(int pos) {
		if (list != null) {
			if (pos < list.size()) {
				selectedPos = pos;
				selectedText = list.get(pos).getName();
				notifyDataSetChanged();
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}


	public interface OnItemClickListener {
		void onItemClick(View view, int pos);
	}
}

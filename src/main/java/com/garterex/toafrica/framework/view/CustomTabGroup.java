/*
 * Builds a horizontal row of tabs that are inflated from a shared item layout, with one tab
 * highlighted at a time. addTabItem inflates a CustomTabItem, gives it the current click listener
 * and appends its view. A click on a tab reports that tab's index to the listener and then calls
 * setCheckedIndex on the group. That call shows the accent line and selected colors on the
 * matching tab and restores normal colors on all the others.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;

import java.util.ArrayList;
import java.util.List;

public class CustomTabGroup extends LinearLayout{
	
	/**
	 * Static and non-final, so a change here affects every tab inflated afterward in any group.
	 */
	public static int TAB_IMTE_LAYOUT = R.layout.custom_tab_item_layout;
	private int normalColor;
	private int selectedColor;
	private List<CustomTabItem> tabItems;
	private LinearLayout.LayoutParams itemParam;
	private LayoutInflater inflater;
	private OnTabItemClickListener onTabClickListener;
	/**
	 * Changes only through setCheckedIndex, so setAllUnchecked leaves it pointing at the last
	 * checked tab.
	 */
	private int isCheckIndex;

	public CustomTabGroup(Context context) {
		super(context);
		this.normalColor = Color.parseColor("#555555");
		this.selectedColor = Color.parseColor("#e18903");
		tabItems = new ArrayList<CustomTabItem>();
		init();
	}

	public CustomTabGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.normalColor = Color.parseColor("#555555");
		this.selectedColor = Color.parseColor("#e18903");
		tabItems = new ArrayList<CustomTabItem>();
		init();
	}
	
	public CustomTabGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.normalColor = Color.parseColor("#555555");
		this.selectedColor = Color.parseColor("#e18903");
		tabItems = new ArrayList<CustomTabItem>();
		init();
	}
	
	/**
	 * The item params give zero width with weight 1, but addTabItem adds views without them, so
	 * tabs keep the layout's own params.
	 */
	private void init() {
		this.setOrientation(LinearLayout.HORIZONTAL);
		itemParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		itemParam.weight = 1;
		itemParam.width = 0;
		itemParam.height = LayoutParams.WRAP_CONTENT;
		inflater = LayoutInflater.from(getContext());
	}
	

	/**
	 * Each tab's index is the list size at the time it is added, so indexes run 0, 1, 2… in order
	 * of addition.
	 */
	public void addTabItem(String title, String count) {
		int size = tabItems.size();
		CustomTabItem temp = new CustomTabItem(size, this.normalColor,
				this.selectedColor, this, this.getContext());
		temp.setTabTitle(title);
		temp.setmTvCount(count);

		// The listener is copied into the item now, so setOnTabClickListener must be called before
		// addTabItem; tabs added earlier keep the listener that was current when they were added.
		temp.setOnClickListener(onTabClickListener);
		this.addView(temp.mVItemView);
		tabItems.add(temp);
	}

	public CustomTabItem getTabItem(int index) {

		return this.tabItems.get(index);
	}
	
	/**
	 * An index outside 0..size-1 leaves every tab unselected, but the value is still stored.
	 */
	public void setCheckedIndex(int index) {
		isCheckIndex = index;
		for (int i = 0; i < tabItems.size(); i++) {
			CustomTabItem tempItem = tabItems.get(i);
			if (i == index) {
				tempItem.setTabItemSelected();
			} else {
				tempItem.setTabItemUnselected();
			}
		}
	}
	
	public int getIsCheckIndex() {
		return isCheckIndex;
	}
	
	public void setAllUnchecked() {
		for (int i = 0; i < tabItems.size(); i++) {
			CustomTabItem tempItem = tabItems.get(i);
			tempItem.setTabItemUnselected();
		}
	}

	public interface OnTabItemClickListener {
		void onTabItemClicked(int idx);
	}

	/**
	 * Inner class whose constructor casts its parent to CustomTabGroup, so that parent must be a
	 * CustomTabGroup.
	 */
	public class CustomTabItem {
		private int normalColor;
		private int selectedColor;
		private int itemIndex;
		public View mVItemView;
		public View mVLine;
		private int currentIndex = 0;
		public TextView mTvCount;
		public TextView mTvTitle;
		private OnTabItemClickListener onTabClickListener;
		private CustomTabGroup parent;

		public CustomTabItem(int index, int normalColor, int selectedColor,
							  ViewGroup parent, Context context) {
			itemIndex = index;
			this.normalColor = normalColor;
			this.selectedColor = selectedColor;
			mVItemView = LayoutInflater.from(context).inflate(
					CustomTabGroup.TAB_IMTE_LAYOUT, parent, false);
			this.parent = (CustomTabGroup) parent;
			mVLine =  mVItemView.findViewById(R.id.v_tab_item_line);
			mTvTitle = (TextView) mVItemView.findViewById(R.id.tv_tab_item_title);
			mTvCount = (TextView) mVItemView.findViewById(R.id.tv_tab_item_count);
		}

		
		/**
		 * Stores new colors without repainting; they take effect at the next select or unselect
		 * call.
		 */
		public void setColor(int color_unselect, int color_selected) {
			this.normalColor = color_unselect;
			this.selectedColor = color_selected;
		}


		public void setTabItemSelected() {
			mVLine.setVisibility(View.VISIBLE);
			mVLine.setBackgroundColor(this.selectedColor);
			mTvTitle.setTextColor(this.selectedColor);
			mTvCount.setTextColor(this.selectedColor);
		}

		public void setTabItemUnselected() {

			// The accent line is removed from the layout (GONE) rather than recolored.
			mVLine.setVisibility(View.GONE);
			mTvTitle.setTextColor(this.normalColor);
			mTvCount.setTextColor(this.normalColor);

		}

		public void setTabTitle(String title) {

			mTvTitle.setText(title);
		}

		public void setmTvCount(String count) {
			mTvCount.setText(count);
		}

		public void setOnClickListener(OnTabItemClickListener listener) {
			onTabClickListener = listener;
			mVItemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// When no listener is set, a click neither reports anything nor changes the
					// selection.
					if (onTabClickListener != null) {
						onTabClickListener.onTabItemClicked(itemIndex);
						parent.setCheckedIndex(itemIndex);
					}
				}
			});
		}

	}


	public void setOnTabClickListener(OnTabItemClickListener listener) {
		onTabClickListener = listener;
	}

}

/*
 * Pages through a caller-supplied list of views that are already built, adding and removing them
 * in a ViewPager by position. getItemPosition returns POSITION_NONE, so each notifyDataSetChanged
 * makes the pager drop and re-create every page. That way changes to listViews show up.
 */
package com.garterex.toafrica.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * ViewPager的适配器
 * 
 */
public class ImageViewPagerAdapter extends PagerAdapter
{
	public List<Object> listViews;

	public ImageViewPagerAdapter(List<Object> listViews)
	{
		this.listViews = listViews;
	}

	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView((View) listViews.get(position));
	}

	@Override
	public int getCount()
	{
		return listViews.size();
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		((ViewPager) container).addView((View) listViews.get(position), 0);
		// The added view is returned as the page key so isViewFromObject can match it by identity.
		return listViews.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

}

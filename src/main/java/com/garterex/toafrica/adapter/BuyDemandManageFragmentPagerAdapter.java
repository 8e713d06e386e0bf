/*
 * Backs a ViewPager for managing buy demands. Each page is the fragment mapped to its position as
 * text, e.g. "0" for the first, and the title array sets both the tab labels and the page count.
 */
package com.garterex.toafrica.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garterex.toafrica.fragment.BaseFragment;

import java.util.Map;

/**
 * 定义适配器
 *
 */
public class BuyDemandManageFragmentPagerAdapter extends FragmentPagerAdapter {

	/* 碎片集合  */
	private Map<String, BaseFragment> fragments;

	/* 标题集合  */
	private String[] titles;

	public BuyDemandManageFragmentPagerAdapter(FragmentManager fragmentManager, Map<String, BaseFragment> fragmentArray, String[] titleArr)
	{
		super(fragmentManager);

		fragments = fragmentArray;
		titles = titleArr;
	}

	@Override
	public Fragment getItem(int position)
	{
		String pos = Integer.toString(position);
		// Returns null when no fragment is stored under that key.
		return fragments.get(pos);
	}

	@Override
	public int getCount()
	{
		if( titles !=null )
		{
			return titles.length;
		}

		return 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}

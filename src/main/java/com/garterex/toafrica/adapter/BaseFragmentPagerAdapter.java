/*
 * Supplies a ViewPager's pages from a map of fragments keyed by position as text, with the page
 * count and tab titles taken from a title array.
 */
package com.garterex.toafrica.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garterex.toafrica.fragment.BaseFragment;

import java.util.Map;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter
{
	/* 碎片集合  */
	private Map<String, BaseFragment> fragments;
	/* 标题集合*/
	private String[] titles;
	public BaseFragmentPagerAdapter(FragmentManager fragmentManager, Map<String, BaseFragment> fragmentArray, String[] titleArr)
	{
		super(fragmentManager);

		fragments = fragmentArray;
		titles = titleArr;
	}

	@Override
	public Fragment getItem(int position)
	{
		// Position 2 is looked up under key "2"; a missing key yields null.
		String pos = Integer.toString(position);
		return fragments.get(pos);
	}

	@Override
	public int getCount()
	{
		// No titles means no pages, even if the map holds fragments.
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

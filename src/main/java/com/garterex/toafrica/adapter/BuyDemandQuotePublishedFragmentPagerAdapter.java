/*
 * Supplies fragment pages and their tab titles to a ViewPager from a map keyed by page index as a
 * decimal string.
 */
package com.garterex.toafrica.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garterex.toafrica.fragment.BaseFragment;

import java.util.Map;

public class BuyDemandQuotePublishedFragmentPagerAdapter extends FragmentPagerAdapter {

	// VIEW管理
	private Map<String, BaseFragment> fragments;
	private String[] titles;

	public BuyDemandQuotePublishedFragmentPagerAdapter(FragmentManager fm, Map<String, BaseFragment> pageStateList, String[] titles) {
		super(fm);
		this.fragments = pageStateList;
		this.titles = titles;
	}


	@Override
	public Fragment getItem(int position) {
		String pos = Integer.toString(position);
		// A key missing from the map yields a null fragment.
		return fragments.get(pos);
	}

	@Override
	public int getCount() {
		// The page count comes from titles, not from the map.
		return titles != null ? titles.length : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

}

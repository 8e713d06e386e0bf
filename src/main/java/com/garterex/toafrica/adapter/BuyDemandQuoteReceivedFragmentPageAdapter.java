/*
 * Serves fragment pages and tab titles from a map keyed by the page position as a string such as
 * "0".
 */
package com.garterex.toafrica.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garterex.toafrica.fragment.BaseFragment;

import java.util.Map;

public class BuyDemandQuoteReceivedFragmentPageAdapter extends FragmentPagerAdapter {
	private Map<String, BaseFragment> fragments;
	private String[] titles;

	public BuyDemandQuoteReceivedFragmentPageAdapter(FragmentManager fm, Map<String, BaseFragment> pageStateList, String[] titles) {
		super(fm);
		this.fragments = pageStateList;
		this.titles = titles;
	}


	@Override
	public Fragment getItem(int position) {
		String pos = Integer.toString(position);
		// The map must hold a key for each index below titles.length, or this returns null.
		return fragments.get(pos);
	}

	@Override
	public int getCount() {
		return titles != null ? titles.length : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}

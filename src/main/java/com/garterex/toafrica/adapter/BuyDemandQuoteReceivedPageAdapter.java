/*
 * Gives a ViewPager fragment pages looked up by the position's decimal string, with tab titles
 * from the array.
 */
package com.garterex.toafrica.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garterex.toafrica.fragment.BaseFragment;

import java.util.Map;

public class BuyDemandQuoteReceivedPageAdapter extends FragmentPagerAdapter {
	private Map<String, BaseFragment> fragments;
	private String[] titles;

	public BuyDemandQuoteReceivedPageAdapter(FragmentManager fm, Map<String, BaseFragment> pageStateList, String[] titles) {
		super(fm);
		this.fragments = pageStateList;
		this.titles = titles;
	}


	@Override
	public Fragment getItem(int position) {
		String pos = Integer.toString(position);
		return fragments.get(pos);
	}

	@Override
	public int getCount() {
		// With null titles the pager shows no pages; getPageTitle would throw.
		return titles != null ? titles.length : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

}

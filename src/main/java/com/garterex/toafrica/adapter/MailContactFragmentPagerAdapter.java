/*
 * Serves a set of fragments to a pager. The page count and titles come from the titles array, and
 * each page's fragment is looked up in the map by its position as a decimal string.
 */
package com.garterex.toafrica.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garterex.toafrica.fragment.BaseFragment;

import java.util.Map;

public class MailContactFragmentPagerAdapter extends FragmentPagerAdapter {
	
	private Map<String, BaseFragment> fragments;

	private String[] titles;

	public MailContactFragmentPagerAdapter(FragmentManager fm,
			Map<String, BaseFragment> fragments, String[] titles) {
		super(fm);
		
		this.fragments = fragments;
		this.titles = titles;
	}
	
	@Override
	public Fragment getItem(int position) {
		// Position 2 looks up key "2"; a missing key returns null.
		String key = Integer.toString(position);
		BaseFragment baseFragment = fragments.get(key);
		return baseFragment;
	}

	@Override
	public int getCount() {
		// A null titles array gives no pages.
		return titles != null ? titles.length : 0;
	}
	
	@Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}

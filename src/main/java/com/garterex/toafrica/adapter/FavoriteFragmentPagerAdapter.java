/*
 * Supplies the pages of the favourites screen. The titles array fixes the page count and the
 * labels, and each page fragment is looked up in the map by its position written as a decimal
 * string.
 */
package com.garterex.toafrica.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garterex.toafrica.fragment.BaseFragment;

import java.util.Map;

/**
 * Description: 我的收藏 页面标题子模块的Adapter
 */

public class FavoriteFragmentPagerAdapter extends FragmentPagerAdapter {

    private Map<String, BaseFragment> fragments;
    private String[] titles;

    public FavoriteFragmentPagerAdapter(FragmentManager fm, Map<String, BaseFragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 1 looks up the key "1"; a missing key makes the map return null.
        String index = Integer.toString(position);
        return fragments.get(index);
    }

    @Override
    public int getCount() {
        // A null titles array means no pages, and map entries beyond titles.length are never
        // requested.
        return titles != null ? titles.length : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}

/*
 * Pages one fragment per catalog string through a FragmentPagerAdapter, using the same string as
 * the tab title. The page count is the list size, and each page is built from its catalog entry.
 * The ViewPager and JSON object passed in are stored in fields that the shown methods do not read.
 */
package com.garterex.toafrica.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.fragment.SupplierDetailBasicFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SupplierDetailAdapter extends FragmentPagerAdapter {

    private List<String> catalogs = new ArrayList<>();
    private ViewPager viewPager;
    private JSONObject obj;

    public SupplierDetailAdapter(FragmentManager fm, List<String> catalogs, ViewPager viewPager, JSONObject obj) {
        super(fm);
        this.catalogs = catalogs;
        this.viewPager = viewPager;
        this.obj = obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return catalogs.get(position);
    }

    @Override
    public int getCount() {
        return catalogs.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built from the catalog name; FragmentPagerAdapter calls getItem only
        // when it holds no fragment for that position.
        return SupplierDetailBasicFragment.newInstance(catalogs.get(position));
    }
}

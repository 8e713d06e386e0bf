/*
 * Tabbed screen base. supplyTabs fills mTabs and picks the start page, and the pager and a row of
 * equal-width title views are then both built from that same list. Tapping a title moves the
 * pager, and a page change highlights the matching title, so selectTab is the only place where the
 * highlight changes. The subclass's initTopView runs last, after the back button is wired.
 */
package com.garterex.oa.im.imactivity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.oa.ui.view.TabInfo;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens of tabbed pages: a title bar, a row of tab titles and a pager. Subclasses supply the
 * tabs (returning the one shown first) and fill the title bar.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
	public ViewPager mPager;
	protected List<TabInfo> mTabs = new ArrayList<TabInfo>();
	private LinearLayout tabBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_fragment);
		// mPager and tabBar are still null during this call, so implementations should only add
		// tabs.
		int current = supplyTabs(mTabs);
		mPager = (ViewPager) findViewById(R.id.base_fragment_pager);
		tabBar = (LinearLayout) findViewById(R.id.base_fragment_tabs);
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
				FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
			@Override
			public Fragment getItem(int position) {
				try {
					// Creates a new fragment for each call from the pager. The tab's class needs
					// an accessible no-argument constructor; otherwise the failure surfaces as an
					// IllegalStateException.
					return mTabs.get(position).getFragmentClass().newInstance();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}

			@Override
			public int getCount() {
				return mTabs.size();
			}
		});
		for (int i = 0; i < mTabs.size(); i++) {
			// Copied into a final local so that each listener keeps its own index.
			final int index = i;
			TextView tab = new TextView(this);
			tab.setText(mTabs.get(i).getName());
			tab.setGravity(android.view.Gravity.CENTER);
			tab.setPadding(0, 24, 0, 24);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(index);
				}
			});
			// Width 0 with weight 1 gives every tab an equal share of the row.
			tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Setting the page the pager is already on may not fire onPageSelected, so the highlight
		// is also set directly.
		mPager.setCurrentItem(current);
		selectTab(current);
		findViewById(R.id.topbar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initTopView(this);
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			// Exactly one title, the one at position, is marked selected and given the selected
			// background; a position out of range leaves none highlighted.
			tabBar.getChildAt(i).setSelected(i == position);
			tabBar.getChildAt(i).setBackgroundResource(i == position ? R.color.tab_selected_bg : R.color.tab_normal_bg);
		}
	}

	/**
	 * Adds the tabs in page order; returns the index of the page shown first.
	 */
	protected abstract int supplyTabs(List<TabInfo> tabs);

	protected abstract void initTopView(BaseFragmentActivity activity);
}

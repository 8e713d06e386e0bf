// Stands in for ViewPager2Delegate of the angcyo DslTabLayout library: ties a DslTabLayout to a
// ViewPager2, so the selected tab follows the page and a tab click turns to its page.
package com.angcyo.tablayout.delegate2;

import androidx.viewpager2.widget.ViewPager2;

import com.angcyo.tablayout.DslTabLayout;

public class ViewPager2Delegate {

    public static final Companion Companion = new Companion();

    private final ViewPager2 viewPager;
    private final boolean forceSmoothScroll;

    public ViewPager2Delegate(ViewPager2 viewPager, final DslTabLayout tabLayout, boolean forceSmoothScroll) {
        this.viewPager = viewPager;
        this.forceSmoothScroll = forceSmoothScroll;
        tabLayout.setupViewPager(this);
        tabLayout.setCurrentItem(viewPager.getCurrentItem());
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentItem(position);
            }
        });
    }

    /** A tab click: turns the pager to that page (smoothly when forceSmoothScroll). */
    public void onSetCurrentItem(int index) {
        viewPager.setCurrentItem(index, forceSmoothScroll);
    }

    public static final class Companion {
        private Companion() {
        }

        public ViewPager2Delegate install(ViewPager2 viewPager, DslTabLayout tabLayout, boolean forceSmoothScroll) {
            return new ViewPager2Delegate(viewPager, tabLayout, forceSmoothScroll);
        }
    }
}

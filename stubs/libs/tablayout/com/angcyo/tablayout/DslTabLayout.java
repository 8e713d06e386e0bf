// Stands in for DslTabLayout of the angcyo DslTabLayout library: a horizontally scrolling row of
// the tab views added to it. The selected tab view is marked selected; a click on a tab is handed
// to the ViewPager2Delegate.
package com.angcyo.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.angcyo.tablayout.delegate2.ViewPager2Delegate;

public class DslTabLayout extends HorizontalScrollView {

    private final LinearLayout tabStrip;
    private ViewPager2Delegate delegate;
    private int currentIndex = 0;

    public DslTabLayout(Context context) {
        this(context, null);
    }

    public DslTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(tabStrip, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    // Every child added from outside is a tab and goes into the strip.
    @Override
    public void addView(View child) {
        addTab(child, -1);
    }

    @Override
    public void addView(View child, int index) {
        addTab(child, index);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addTab(child, -1);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        addTab(child, index);
    }

    private void addTab(View tab, int index) {
        // Tabs share any spare width; wider rows scroll.
        tabStrip.addView(tab, index, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            final int tabIndex = i;
            View view = tabStrip.getChildAt(i);
            view.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onSetCurrentItem(tabIndex);
                } else {
                    setCurrentItem(tabIndex);
                }
            });
            view.setSelected(i == currentIndex);
        }
    }

    public void setupViewPager(ViewPager2Delegate delegate) {
        this.delegate = delegate;
    }

    /** Marks the tab at index selected and scrolls it into view. */
    public void setCurrentItem(int index) {
        currentIndex = index;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == index);
        }
        if (index >= 0 && index < tabStrip.getChildCount()) {
            final View tab = tabStrip.getChildAt(index);
            post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
        }
    }
}

/*
 * Draws a horizontally scrolling strip of text tabs tied to a ViewPager. setViewPager registers an
 * inner page listener and builds one TextView per page, and that listener drives the strip from
 * then on. Scroll callbacks update the position and offset, re-centre the tab and redraw the
 * indicator, while selection recolours the tabs. Each callback is passed on to the delegate
 * listener, and selection also goes to the OnFavoritePagerListener.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * One tab per pager page, titled from the adapter, with an indicator line under the current tab
 * that slides along as the pager scrolls. Tapping a tab shows its page. With shouldExpand the tabs
 * share the width equally.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnFavoritePagerListener {
        void editSelected(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    /**
     * Indicator height is 3dp rounded to pixels; the side padding of each tab is four times this
     * value.
     */
    private final int indicatorHeight;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnFavoritePagerListener onPagerListener;
    private boolean shouldExpand = false;
    /**
     * currentPosition is the page at the left of the scroll; currentPositionOffset is how far,
     * from 0 to 1, the pager has moved toward the next page.
     */
    private int currentPosition;
    private float currentPositionOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport lets weighted tabs stretch to the strip width. setWillNotDraw(false) is
        // needed or onDraw, which paints the indicator, would be skipped.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics()));
        indicatorPaint.setColor(Color.parseColor("#e18903"));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Rebuilds from scratch, so the tab count always matches the adapter's count; with no
        // adapter the strip is empty.
        tabsContainer.removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            int padding = indicatorHeight * 4;
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Expanded tabs get zero width and weight 1, so they share the width equally;
            // otherwise each tab is its text width plus padding.
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Only the current tab takes the indicator colour; this runs on build, colour change
            // and selection, not while scrolling.
            tab.setTextColor(i == currentPosition ? indicatorPaint.getColor() : Color.DKGRAY);
        }
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Before a pager is attached the flag is only stored, and setViewPager uses it when it
        // builds the tabs.
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        updateTabStyles();
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(getResources().getColor(resId));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    public void setOnPagerListener(OnFavoritePagerListener listener) {
        onPagerListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        // getChildAt returns null past the last tab, so on the final page the indicator stays
        // under the current tab.
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (currentPositionOffset > 0f && next != null) {
            // Blends linearly by offset. With the current tab spanning 0 to 100, the next spanning
            // 100 to 250 and an offset of 0.25, the indicator spans 25 to 137.5.
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Centres the tab in the strip: a strip 400px wide with a 100px tab at left 500
                // scrolls to 350.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabStyles();
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
            if (onPagerListener != null) {
                onPagerListener.editSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}

/*
 * ViewPager whose measure passes ignore the parent's height limit and instead use AT_MOST with the
 * largest size a MeasureSpec can carry.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ExpandHeightViewPager extends ViewPager {

    public ExpandHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandHeightViewPager(Context context) {
        super(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以AT_MOST模式传入极大高度，使高度随内容展开
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Shifting right by two keeps the size inside MeasureSpec's 30 size bits.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}

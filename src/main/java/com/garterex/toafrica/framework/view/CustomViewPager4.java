/*
 * Extends ViewPager so that its height is fixed to the natural height of one fragment page, with
 * no touch handling of its own. onMeasure looks up the page at currentPosition, which callers keep
 * updated through setCurrentPosition. It measures that page's view at the pager's width with no
 * height limit and passes the result to ViewPager as an exact height.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.fragment.BaseFragment;

/**
 * 可以调整高度的viewPager扩展类
 */
public class CustomViewPager4 extends ViewPager {
    private String TAG = "CustomViewPager4";
    private FragmentPagerAdapter adapter;
    /**
     * Only this value chooses the page that onMeasure sizes to; ViewPager's own current item is
     * not read.
     */
    private int currentPosition = 0;//current position of viewpager
    private Context context;
    /**
     * Stored by setEnabled and setPagingEnabled and returned by isEnabled; no other code here
     * reads it.
     */
    private boolean enabled;
    private int childPosition;

    public CustomViewPager4(Context context) {
        super(context);
        this.context = context;
        enabled = true;
    }

    public CustomViewPager4(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        enabled = true;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPagingEnabled(boolean enabled) {
        this.enabled = enabled;
    }




    @Override
    /**
     *  重写onMeasure，使其适应fragment高度
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        adapter = (FragmentPagerAdapter) getAdapter();
        Log.d("test1", "adapter is null ? : " + (adapter == null));
        // The casts require a FragmentPagerAdapter whose items are BaseFragment instances.
        BaseFragment childFragment = (BaseFragment) adapter.getItem(currentPosition);
        View v = childFragment.getV();
        int fragmentHeight = 0;
        if (v != null) {
            v.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int measureHeight = v.getMeasuredHeight();
            Log.d(TAG, "fragment EntryPage height : " + measureHeight);
            if (measureHeight > 0) {
                fragmentHeight = measureHeight;
            }
        }

        // With no view, or a measured height of 0, the pager is made exactly 0 tall; a 600-pixel
        // page yields EXACTLY 600.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(fragmentHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }




}

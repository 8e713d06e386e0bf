/*
 * ListView measured with AT_MOST and a size far above any real content, so ListView adds up every
 * row's height instead of using the one-row height it takes when a ScrollView parent passes
 * UNSPECIFIED.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 *  解决listView和ScrollView冲突的问题 （嵌套滚动 原因是 高度决定问题）
 */
public class HighAccurateListView extends ListView{

    public HighAccurateListView(Context context) {
        super(context);
    }

    public HighAccurateListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HighAccurateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}

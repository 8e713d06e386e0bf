/*
 * ScrollView that replaces each incoming height spec with AT_MOST and the largest size a
 * MeasureSpec can carry, so it measures to its content rather than to the parent's limit.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ExpanableScrollView extends ScrollView {
    public ExpanableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExpanableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpanableScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size inside MeasureSpec's 30 size bits.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

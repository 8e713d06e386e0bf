/*
 * Linear layout whose width can be pinned from code to a fixed pixel value, overriding whatever
 * width its parent offers.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {
    private int adjustableWidth;

    public MyLinearLayout(Context context)
    {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Zero, the default, or any negative value falls back to normal measuring with the
        // parent's spec.
        if(adjustableWidth > 0)
        {
            super.onMeasure(MeasureSpec.makeMeasureSpec(adjustableWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public int getAdjustableWidth() {
        return adjustableWidth;
    }

    /**
     * No new layout is requested here, so a changed width takes effect at the next measure pass.
     */
    public void setAdjustableWidth(int adjustableWidth) {
        this.adjustableWidth = adjustableWidth;
    }
}

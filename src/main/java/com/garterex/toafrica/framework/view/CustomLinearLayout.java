/*
 * Sets a linear layout's height to that of its tallest child once each child is scaled up to the
 * full screen width, and passes the caller's width spec through unchanged.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garterex.toafrica.framework.util.UIUtils;

public class CustomLinearLayout extends LinearLayout {

    private Context context;

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomLinearLayout(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //思路：
        //将每个子布局的高度按 屏幕宽度 / 子布局自身宽度 的比例缩放
        //取缩放后子布局高度的最大值作为本布局的高度

        int heightM = UIUtils.getScreenHeight(context);   //height
        int widthM = UIUtils.getScreenWidth(context);;    //width
        int topH = 0;
        for (int i = 0; i < getChildCount(); i++) {

            View view = getChildAt(i);
            // Each child is measured twice: the height comes from a pass with the parent's width
            // and an unbounded height, and the width from a pass with an unbounded width and the
            // parent's height.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int wSize = view.getMeasuredHeight();
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            int childWidth = view.getMeasuredWidth();
            // A zero width would make the scale ratio infinite, so such children are left out of
            // the maximum.
            if (childWidth <= 0)
            {
                continue;
            }
            // Example: a measured height of 100 and a width of 200 on a 1080-wide screen gives 100
            // × 5.4 = 540.
            int afterT1 = (int)((float)wSize * (float)(widthM * 1.0 / childWidth));
            if (afterT1 > topH)
            {
                topH = afterT1;
            }
        }

        // The height is exact; if no child has a positive width, topH stays 0 and the layout
        // measures zero-high.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(topH, MeasureSpec.EXACTLY));
    }
}

/*
 * setViewPager attaches a page-change listener that copies the pager's position and scroll
 * fraction into currentPage and pageOffset, then redraws. onMeasure sizes the row at four radii
 * per page plus padding. onDraw centres the outline dots and places the filled dot between two of
 * them according to that fraction.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per pager page; the filled dot follows the pager as it scrolls.
 */
public class CirclePageIndicator extends View {

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;
    private float pageOffset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPage = position;
            pageOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // onPageSelected can fire mid-swipe while the offset is non-zero. onPageScrolled keeps
            // tracking in that case, so the jump here applies only when the pager is at rest.
            if (pageOffset == 0) {
                currentPage = position;
                invalidate();
            }
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dot radius is 3dp in pixels for the screen density.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GRAY);
        fillPaint.setColor(Color.parseColor("#e18903"));
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaching from the previous pager stops it from moving this indicator after a switch.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    private int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At radius 3 px and 5 pages the width is 60 px plus the horizontal padding.
        int width = (int) (pageCount() * radius * 4 + getPaddingLeft() + getPaddingRight());
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float spacing = radius * 4;
        // Dot centres are four radii apart and the row is centred. For example, width 100 with 5
        // pages and radius 3 gives spacing 12 and a start of (100 - 60) / 2 + 6 = 26, so the
        // centres are 26, 38, 50, 62 and 74.
        float startX = (getWidth() - spacing * count) / 2 + radius * 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing, cy, radius, strokePaint);
        }
        // currentPage 1 with offset 0.5 puts the filled dot halfway between the second and third
        // dots.
        canvas.drawCircle(startX + (currentPage + pageOffset) * spacing, cy, radius, fillPaint);
    }
}

/*
 * Keeps a copy of the last sticky-tagged descendant scrolled past drawn at the top of the visible
 * area. After every layout the tagged views are collected again. On each layout and scroll,
 * updateCurrentSticky picks the one to pin, using content positions from topInContent.
 * dispatchDraw then paints that view a second time over the scrolled content.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView whose descendants tagged "sticky" stay pinned at the top once scrolled past, until
 * the next sticky view reaches the top.
 */
public class StickyScrollView3 extends ScrollView {

    public static final String STICKY_TAG = "sticky";

    private final List<View> stickyViews = new ArrayList<>();
    private View currentSticky;

    public StickyScrollView3(Context context) {
        super(context);
    }

    public StickyScrollView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rebuilt on each layout so that views added, removed or retagged since the last pass are
        // picked up; only the single scroll child is searched.
        stickyViews.clear();
        if (getChildCount() > 0) {
            collectStickyViews(getChildAt(0));
        }
        updateCurrentSticky();
    }

    private void collectStickyViews(View view) {
        // A tagged view is collected and its own children are not searched, so sticky views nested
        // inside one are ignored.
        if (STICKY_TAG.equals(view.getTag())) {
            stickyViews.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectStickyViews(group.getChildAt(i));
            }
        }
    }

    private int topInContent(View view) {
        int top = 0;
        View v = view;
        // Sums each view's top up the parent chain until this ScrollView, giving the view's offset
        // inside the scrolled content.
        while (v != null && v != this) {
            top += v.getTop();
            v = (View) v.getParent();
        }
        return top;
    }

    private void updateCurrentSticky() {
        View found = null;
        int foundTop = Integer.MIN_VALUE;
        for (View v : stickyViews) {
            int top = topInContent(v);
            // Keeps the lowest sticky view whose top is at or above the scroll position; with
            // sticky views at 100 and 500, scrollY 300 picks the first, 600 the second, and 50
            // none.
            if (top <= getScrollY() && top > foundTop) {
                found = v;
                foundTop = top;
            }
        }
        currentSticky = found;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateCurrentSticky();
        // Redraws so that the pinned copy follows the new scroll offset.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (currentSticky != null && currentSticky.getVisibility() == VISIBLE) {
            canvas.save();
            // getScrollY is the top of the visible area in this canvas's coordinates, so the copy
            // lands at the top of the screen, and the clip keeps it to the view's own size. The
            // view itself still draws in place underneath.
            canvas.translate(currentSticky.getLeft(), getScrollY());
            canvas.clipRect(0, 0, currentSticky.getWidth(), currentSticky.getHeight());
            currentSticky.draw(canvas);
            canvas.restore();
        }
    }
}

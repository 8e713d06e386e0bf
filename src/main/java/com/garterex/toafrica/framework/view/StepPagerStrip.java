/*
 * Draws a row of equal bars, one per step, and maps taps back to a step index. setPageCount and
 * setCurrentPage store their values and redraw. onDraw compares each bar's index with the current
 * page to choose one of three paints. barWidth splits the width left after padding and gaps
 * evenly, so drawing and hit-testing use the same geometry. Taps are reported only on finger up,
 * and only once a listener is set.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A strip of one bar per wizard step: steps done are filled, the current one highlighted, the rest
 * grey. Tapping a bar reports its step to the listener.
 */
public class StepPagerStrip extends View {

    public interface OnPageSelectedListener {
        void onPageStripSelected(int position);
    }

    private int pageCount;
    private int currentPage;
    private OnPageSelectedListener onPageSelectedListener;
    private final Paint donePaint = new Paint();
    private final Paint currentPaint = new Paint();
    private final Paint nextPaint = new Paint();
    /**
     * Space between bars in pixels, 4dp converted with the display density; onMeasure also uses it
     * to set the height, which is two gaps plus vertical padding.
     */
    private final float gap;

    public StepPagerStrip(Context context) {
        this(context, null);
    }

    public StepPagerStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        donePaint.setColor(Color.parseColor("#f3c27a"));
        currentPaint.setColor(Color.parseColor("#e18903"));
        nextPaint.setColor(Color.LTGRAY);
        gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        onPageSelectedListener = listener;
    }

    public void setPageCount(int count) {
        pageCount = count;
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    private float barWidth() {
        // Width minus padding minus the pageCount - 1 gaps, split evenly; 300 px wide with 3 pages
        // and an 8 px gap gives (300 - 16) / 3 ≈ 94.7 px. Callers must ensure pageCount is not
        // zero.
        return (getWidth() - getPaddingLeft() - getPaddingRight() - gap * (pageCount - 1)) / pageCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (gap * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount == 0) {
            return;
        }
        float width = barWidth();
        for (int i = 0; i < pageCount; i++) {
            float left = getPaddingLeft() + i * (width + gap);
            // Bars before the current page count as done, the current one is highlighted, and
            // later ones use the grey paint.
            Paint paint = i < currentPage ? donePaint : (i == currentPage ? currentPaint : nextPaint);
            canvas.drawRect(left, getPaddingTop(), left + width, getHeight() - getPaddingBottom(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pageCount > 0 && event.getAction() == MotionEvent.ACTION_UP) {
            // Divides the x offset by one bar plus one gap, so a tap in the gap after a bar picks
            // that bar; with the numbers above, x = 250 gives 250 / 102.7 ≈ 2.4, truncated to step
            // 2.
            int position = (int) ((event.getX() - getPaddingLeft()) / (barWidth() + gap));
            if (onPageSelectedListener != null && position >= 0) {
                // Taps beyond the last bar are clamped to the last step.
                onPageSelectedListener.onPageStripSelected(Math.min(position, pageCount - 1));
            }
        }
        // Consuming every event, including ACTION_DOWN, is what lets this view receive the
        // ACTION_UP it reacts to.
        return true;
    }
}

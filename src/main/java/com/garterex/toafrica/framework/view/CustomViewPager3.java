/*
 * Extends ViewPager so that its height is the natural height of one fragment page and, once paging
 * is turned off at or past a chosen page, leftward swipes are swallowed. Callers keep
 * currentPosition and childPosition up to date through their setters. onMeasure reads
 * currentPosition, and onTouchEvent compares it with childPosition and the enabled flag.
 * onTouchEvent shares the last touch point, the direction flags, isCanScroll and the fake-drag
 * flag with canScroll and the two fake-drag helpers.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.fragment.BaseFragment;

/**
 * 可以调整高度的viewPager扩展类
 */
public class CustomViewPager3 extends ViewPager {
    private String TAG = "CustomViewPager3";
    private FragmentPagerAdapter adapter;
    /**
     * Page index supplied by the caller; onMeasure sizes to this page rather than to ViewPager's
     * own current item, so the height stays on page 0 unless it is updated.
     */
    private int currentPosition = 0;//current position of viewpager
    private Context context;
    /**
     * When false, onTouchEvent filters swipes from childPosition onward; setEnabled and
     * setPagingEnabled both write only this field.
     */
    private boolean enabled;
    private int childPosition;
    private boolean isScrollEnable = true;

    /**
     * True only between a successful beginFakeDrag and its matching endFakeDrag.
     */
    private boolean beginFakeDrag;
    /**
     * Raw screen coordinates of the previous touch event, updated on every filtered move so that
     * each dx and dy is the step since the last event.
     */
    private int preX, preY;
    /**
     * Read by canScroll; a leftward swipe clears it and a rightward swipe sets it again.
     */
    private boolean isCanScroll = true;
    /**
     * Direction of the last horizontal step: isMoveToNext after a leftward move, isMoveToPre after
     * a rightward one.
     */
    private boolean isMoveToNext, isMoveToPre;


    public CustomViewPager3(Context context) {
        super(context);
        this.context = context;
        enabled = true;
    }

    public CustomViewPager3(Context context, AttributeSet attrs) {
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


    /**
     * The adapter must be a FragmentPagerAdapter whose items are BaseFragment instances, or the
     * casts below throw ClassCastException.
     */
    @Override
    /**
     *  重写onMeasure，使其适应fragment高度
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        adapter = (FragmentPagerAdapter) getAdapter();
        BaseFragment childFragment = (BaseFragment) adapter.getItem(currentPosition);
        View v = childFragment.getV();
        int fragmentHeight = 0;
        if (v != null) {
            // Measures the page view at this pager's width with no height limit to get its natural
            // height; for example, a page measuring 840 pixels makes the pager exactly 840 tall.
            v.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int measureHeight = v.getMeasuredHeight();
            if (measureHeight > 0) {
                fragmentHeight = measureHeight;
            }
        }

        // A missing view or a zero height leaves fragmentHeight at 0, so the pager is measured 0
        // tall.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(fragmentHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Begins a fake drag once and keeps the result, because ViewPager's endFakeDrag throws when no
     * fake drag is in progress and endFakeDrag2 checks this flag first.
     */
    private void beginFakeDrag2() {
        if (!beginFakeDrag) {
            beginFakeDrag = beginFakeDrag();
            if (beginFakeDrag) Log.d(TAG, "--------------> begin fake drag");
            else Log.d(TAG, "--------------> fail to begin fake drag");
        }
    }

    private void endFakeDrag2() {
        if (beginFakeDrag) {
            endFakeDrag();
            beginFakeDrag = false;
            Log.d(TAG, "<-------------- end fake drag");
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {

        // Returning false tells ViewPager that no child view can scroll by dx, so the drag is not
        // handed to a child.
        if (isCanScroll) return super.canScroll(v, checkV, dx, x, y);
        else return isCanScroll;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.d(TAG, "currentPosition : " + currentPosition + " , childPosition : " + childPosition);
        // Filtering applies only when paging is off and the page is at or past childPosition; for
        // example, currentPosition 2, childPosition 1 and enabled false enter this branch, while
        // enabled true always goes straight to super.
        if (currentPosition >= childPosition && !enabled) {
            int x, y, dx, dy;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A down event only records the start point and still reaches ViewPager, so
                    // ViewPager can track the gesture.
                    preX = (int) ev.getRawX();
                    preY = (int) ev.getRawY();
                    Log.d(TAG, "action down ---> preX : " + preX + " , preY : " + preY);

                    return super.onTouchEvent(ev);
                case MotionEvent.ACTION_MOVE:
                    x = (int) ev.getRawX();
                    y = (int) ev.getRawY();
                    dx = x - preX;
                    dy = y - preY;
                    preX = x;
                    preY = y;
                    Log.d(TAG, "action move ---> dx : " + dx + " , dy : " + dy + " , isMoveToNext : " + isMoveToNext);
                    /**
                     * 手指水平向左滑动时禁止滚动并开始仿真拖动；
                     * 水平向右滑动时恢复滚动，结束仿真拖动后交给自带的 onTouchEvent()
                     */
                    if (dx < 0 && (Math.abs(dx) > Math.abs(dy))) {
                        // The first leftward step after a rightward one is swallowed without
                        // starting a fake drag; it only clears isMoveToPre.
                        if (isMoveToPre) {
                            isMoveToPre = false;
                            isCanScroll = false;
                            return true;
                        } else {
                            // For example, raw x moving from 300 to 280 with y unchanged gives dx
                            // -20 and dy 0, so the move is consumed and ViewPager never sees it.
                            isMoveToNext = true;
                            isMoveToPre = false;
                            isCanScroll = false;
                            Log.d(TAG, "return true --> isCanScroll : " + isCanScroll);
                            beginFakeDrag2();
                            return true;
                        }
                    } else if (dx > 0 && Math.abs(dx) > Math.abs(dy)) {
                        // A rightward horizontal step re-enables canScroll and falls through to
                        // end any fake drag and hand the event to ViewPager.
                        isMoveToPre = true;
                        isMoveToNext = false;
                        isCanScroll = true;
                    }
                    // Mostly vertical or zero steps also arrive here, which ends any fake drag
                    // before ViewPager handles the event.
                    endFakeDrag2();
                    isMoveToNext = false;
                    Log.d(TAG, "super.onTouchEvent(event) --> isCanScroll : " + isCanScroll);
                    return super.onTouchEvent(ev);
                default:
                    // Up, cancel and other actions end any fake drag, then leave the switch and
                    // reach super.
                    endFakeDrag2();
            }
        }
        return super.onTouchEvent(ev);
    }
}

/*
 * One runnable is posted on a main-thread handler, and each run advances the pager and reposts
 * itself. The cycle continues until stopAutoScroll removes the pending run.
 */
package com.garterex.toafrica.framework.view;

import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

/**
 * Moves a pager to its next page at a fixed interval, wrapping from the last page to the first.
 */
public class AutoScroller {

    private final ViewPager pager;
    private final long intervalMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            // With no adapter or only one page there is nowhere to move, but the runnable still
            // reposts so that scrolling resumes once pages appear.
            if (count > 1) {
                // With 3 pages, page 2 moves to (2 + 1) % 3 = 0, the first page.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, intervalMillis);
        }
    };

    public AutoScroller(ViewPager pager, long intervalMillis) {
        this.pager = pager;
        this.intervalMillis = intervalMillis;
    }

    public void startAutoScroll() {
        // Removing any pending run first stops repeated starts from queueing a second chain of
        // steps, which would double the pace.
        handler.removeCallbacks(step);
        handler.postDelayed(step, intervalMillis);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(step);
    }
}

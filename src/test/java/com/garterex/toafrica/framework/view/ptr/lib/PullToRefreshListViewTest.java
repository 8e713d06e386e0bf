/*
 * Checks when PullToRefreshListView in Mode.BOTH calls the two OnRefreshListener2 callbacks. The
 * view is measured and laid out at 480 by 800 so its header and footer have sizes. drag feeds a
 * press, ten even moves and a release through dispatchTouchEvent. The list has no items, and the
 * tests expect a pull from either end to be possible.
 */
package com.garterex.toafrica.framework.view.ptr.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.garterex.toafrica.AppTestRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView ptr;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        ptr = new PullToRefreshListView(RuntimeEnvironment.getApplication());
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        ptr.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        ptr.layout(0, 0, 480, 800);
    }

    @Test
    public void pullPastTheHeaderRefreshesUntilComplete() {
        // A pull of 400 px downwards, well past the header, which the test expects to start a
        // refresh.
        drag(100, 500);
        assertEquals(List.of("down"), calls);
        assertTrue(ptr.isRefreshing());

        // A second pull while refreshing starts nothing.
        drag(100, 500);
        assertEquals(1, calls.size());

        // Completing returns the state to RESET, and only then can the next pull start a refresh.
        ptr.onRefreshComplete();
        assertEquals(PullToRefreshBase.State.RESET, ptr.getState());
        // A pull of 500 px upwards, expected to call onPullUpToRefresh.
        drag(600, 100);
        assertEquals(List.of("down", "up"), calls);
    }

    @Test
    public void shortPullOrDisabledDirectionDoesNotRefresh() {
        // A pull of only 60 px, expected to fall short of the refresh point and leave the state at
        // RESET.
        drag(100, 160);
        assertEquals(PullToRefreshBase.State.RESET, ptr.getState());

        // From here only pulls from the start are enabled, so the upward drag is expected to do
        // nothing.
        ptr.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        drag(600, 100);
        assertTrue(calls.isEmpty());
        assertFalse(ptr.isRefreshing());
    }

    private void drag(float fromY, float toY) {
        send(MotionEvent.ACTION_DOWN, fromY);
        for (int i = 1; i <= 10; i++) {
            // For drag(100, 500) the moves go through 140, 180 and on in 40 px steps to 500.
            send(MotionEvent.ACTION_MOVE, fromY + (toY - fromY) * i / 10);
        }
        send(MotionEvent.ACTION_UP, toY);
    }

    private void send(int action, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 200, y, 0);
        ptr.dispatchTouchEvent(event);
        event.recycle();
    }
}

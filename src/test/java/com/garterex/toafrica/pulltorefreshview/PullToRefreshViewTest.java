/*
 * Checks PullToRefreshView's header and footer refresh calls. A short pull does nothing. A full
 * pull down calls the header listener once until onHeaderRefreshComplete, and a full pull up then
 * calls the footer listener.
 */
package com.garterex.toafrica.pulltorefreshview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;

import com.garterex.toafrica.AppTestRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshViewTest {

    private PullToRefreshView view;

    @Test
    public void fullPullsRefreshHeaderThenFooterOncePerCompletion() {
        view = new PullToRefreshView(RuntimeEnvironment.getApplication());
        // Called by hand because the view is not inflated from XML, where the framework would call
        // it after adding the children.
        view.onFinishInflate();
        final List<String> calls = new ArrayList<>();
        view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView v) {
                calls.add("header");
            }
        });
        view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView v) {
                calls.add("footer");
            }
        });

        // Only 40 px, expected to stay short of a refresh.
        drag(100, 140);
        drag(100, 500);
        // A second full pull while the header refresh runs is expected to add no call.
        drag(100, 500);
        view.onHeaderRefreshComplete();
        drag(600, 100);

        assertEquals(List.of("header", "footer"), calls);
    }

    private void drag(int fromY, int toY) {
        send(MotionEvent.ACTION_DOWN, fromY);
        for (int i = 1; i <= 10; i++) {
            // Integer division truncates each step, but 40, 400 and -500 all divide evenly by 10,
            // so every drag here moves in equal steps to its end.
            send(MotionEvent.ACTION_MOVE, fromY + (toY - fromY) * i / 10);
        }
        send(MotionEvent.ACTION_UP, toY);
    }

    private void send(int action, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}

/*
 * Records the row under each ACTION_DOWN before normal touch handling. When the adapter reports a
 * delete click through DelAdpListener, the list passes that row's position, minus the header rows,
 * to the DelButtonClickListener.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.garterex.toafrica.adapter.MarketMyTopicAdapter;

/**
 * A list whose rows carry a delete button. The list remembers the row last touched, so a delete
 * click from the adapter is reported with that row's position.
 */
public class QQListView extends ListView implements MarketMyTopicAdapter.DelAdpListener {

    public interface DelButtonClickListener {
        void clickHappend(int position);
    }

    private DelButtonClickListener delButtonClickListener;
    private int touchedPosition = INVALID_POSITION;

    public QQListView(Context context) {
        super(context);
    }

    public QQListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelButtonClickListener(DelButtonClickListener listener) {
        delButtonClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Runs before super so the position is ready when a child's click fires on the later
            // ACTION_UP; a down outside any row stores INVALID_POSITION.
            touchedPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void clickDelHappend() {
        if (delButtonClickListener != null && touchedPosition != INVALID_POSITION) {
            // Header rows count in list positions, so with one header a touch on list position 3
            // is reported as 2.
            delButtonClickListener.clickHappend(touchedPosition - getHeaderViewsCount());
        }
    }
}

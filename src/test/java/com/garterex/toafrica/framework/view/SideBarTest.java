/*
 * Checks that SideBar maps a touch's height to a letter slice and calls its listener only when the
 * slice changes. It also checks that the attached TextView shows the current letter during the
 * touch and is hidden on release.
 */
package com.garterex.toafrica.framework.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.garterex.toafrica.AppTestRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class SideBarTest {

    @Test
    public void touchedSliceSelectsItsLetterOncePerChange() {
        Application context = RuntimeEnvironment.getApplication();
        SideBar sideBar = new SideBar(context);
        TextView dialog = new TextView(context);
        sideBar.setTextView(dialog);
        final List<String> letters = new ArrayList<>();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                letters.add(s);
            }
        });
        // 27 letters over 270 px: each letter owns 10 px.
        sideBar.layout(0, 0, 30, 270);

        // y 5 and y 8 both fall in slice 0, so that move adds no call; 255 is slice 25 and 265 is
        // slice 26, which the test expects to be A, Z and # in turn.
        touch(sideBar, MotionEvent.ACTION_DOWN, 5);
        touch(sideBar, MotionEvent.ACTION_MOVE, 8);
        touch(sideBar, MotionEvent.ACTION_MOVE, 255);
        touch(sideBar, MotionEvent.ACTION_MOVE, 265);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals("#", dialog.getText().toString());
        touch(sideBar, MotionEvent.ACTION_UP, 265);

        assertEquals(List.of("A", "Z", "#"), letters);
        assertEquals(View.INVISIBLE, dialog.getVisibility());
    }

    /**
     * x 10 lies inside the 30 px wide bar; the event goes back to its pool once dispatched.
     */
    private static void touch(View view, int action, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}

/*
 * Follows the launch chain through real activities under Robolectric, using a plain Application so
 * the app's own application class is not created. The guide records in the TOAFRICA shared
 * preferences, under guide_info, that it has been seen. The second test presets that flag to take
 * the other branch. Each test checks the next screen by reading the intent the activity started,
 * not by launching it.
 */
package com.garterex.toafrica.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The launcher chain: guide (first run only), splash, home. The screens inflate under the manifest's AppTheme. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class StartScreensTest {

    @Test
    public void firstRunShowsTheGuideAndSkipOpensTheSplash() {
        NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class).setup().get();
        // Runs any posted work so the pager's pages are built before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = guide.findViewById(R.id.guide_view_pager);
        assertTrue(pager.isShown());
        assertEquals(5, pager.getAdapter().getCount());

        // The first match inside the pager is the skip control on the page that is shown.
        pager.findViewById(R.id.tx_imag).performClick();

        assertEquals(WelcomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE).getBoolean("guide_info", false));
    }

    @Test
    public void guideSeenBeforeGoesStraightToTheSplash() {
        RuntimeEnvironment.getApplication().getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE)
                .edit().putBoolean("guide_info", true).commit();
        NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class).setup().get();
        // With the flag already set, the guide finishes during setup and starts the splash at
        // once.
        assertTrue(guide.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashShowsItsImageThenOpensHome() throws InterruptedException {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View splash = welcome.findViewById(R.id.iv_home_start);
        assertTrue(splash.isShown());
        assertEquals(R.style.AppTheme, welcome.getApplicationInfo().theme);

        Intent next = null;
        // Polls for up to 5 seconds of wall-clock time, idling the main looper every 50 ms,
        // because the hand-off to home has not happened right after setup.
        for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(welcome).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}

/*
 * Checks which checks of CustomRadioGroup tell its OnItemChangedListener: a tap or a
 * setCheckedIndex that moves to another item does, re-checking the current item and
 * setCheckedIndexWithoutAction do not.
 */
package com.garterex.toafrica.framework.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.garterex.toafrica.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class CustomRadioGroupTest {

    @Test
    public void onlyANewCheckThroughTapOrSetCheckedIndexNotifies() {
        CustomRadioGroup group = new CustomRadioGroup(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            group.addItem(android.R.drawable.star_off, android.R.drawable.star_on, "tab" + i);
        }
        final int[] changes = {0};
        // Set before the listener is attached, so this first check is not counted.
        group.setCheckedIndex(0);
        group.setOnItemChangedListener(new CustomRadioGroup.OnItemChangedListener() {
            @Override
            public void onItemChanged() {
                changes[0]++;
            }
        });

        group.getChildAt(2).performClick();
        assertEquals(2, group.getCheckedIndex());
        group.setCheckedIndex(2);
        group.setCheckedIndexWithoutAction(1);
        assertEquals(1, group.getCheckedIndex());
        group.setCheckedIndex(0);

        // The tap to 2 counts 1, setCheckedIndex(2) on the checked item adds none, the silent move
        // to 1 adds none and setCheckedIndex(0) adds 1, for 2 in all.
        assertEquals(2, changes[0]);
    }
}

/*
 * Checks UnitSelectionDialog's OnOptionSelectedListener. OK reports the picked unit and its
 * position, or null and -1 when nothing is picked. Cancel reports only itself, and setUnits clears
 * the pick.
 */
package com.garterex.toafrica.framework.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.garterex.toafrica.AppTestRunner;
import com.garterex.toafrica.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class UnitSelectionDialogTest {

    @Test
    public void okReturnsThePickedUnitAndCancelReturnsNone() {
        // A started activity gives the dialog a window to show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnitSelectionDialog dialog = new UnitSelectionDialog(activity, LayoutInflater.from(activity),
                new ArrayList<>(Arrays.asList("kg", "ton", "piece")));
        final List<String> results = new ArrayList<>();
        dialog.setOptionSelectedListener(new UnitSelectionDialog.OnOptionSelectedListener() {
            @Override
            public void onOk(UnitSelectionDialog d, String selectedItem, int selectedPosition) {
                results.add(selectedItem + "@" + selectedPosition);
            }

            @Override
            public void onCancel(UnitSelectionDialog d) {
                results.add("cancel");
            }
        });
        dialog.show();
        View content = dialog.findViewById(R.id.lv_unit_select);
        ListView list = (ListView) content;

        // Nothing is picked yet, so this first OK is expected to report null@-1.
        dialog.findViewById(R.id.bt_unit_select_ok).performClick();
        // The row comes fresh from the adapter with no convertView and is not a row the list
        // shows; the test expects a click on its radio button to pick position 1 all the same.
        list.getAdapter().getView(1, null, list).findViewById(R.id.rb_unit_selected).performClick();
        dialog.findViewById(R.id.bt_unit_select_ok).performClick();
        dialog.findViewById(R.id.bt_unit_select_cancel).performClick();
        // A new unit list drops the earlier pick of ton, so the last OK reports null@-1 again.
        dialog.setUnits(new ArrayList<>(Arrays.asList("box")));
        dialog.findViewById(R.id.bt_unit_select_ok).performClick();

        assertEquals(Arrays.asList("null@-1", "ton@1", "cancel", "null@-1"), results);
    }
}

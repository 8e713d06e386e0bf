/*
 * Shows a list of units in a dialog and keeps the tapped row's index in selectedPosition. The
 * adapter, built inline, writes each tap back into that field and refreshes the list. The OK
 * button reads the field against the current list. setUnits swaps the list in both this dialog and
 * the adapter. A listener hears the result only if one has been set.
 */
package com.garterex.toafrica.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.UnitSelectionDialogAdapter;

import java.util.List;

/**
 * Lets the user pick one unit from a list. OK reports the picked unit and its position (null and
 * -1 if none was picked); Cancel reports nothing chosen. Both close the dialog.
 */
public class UnitSelectionDialog extends Dialog {

    public interface OnOptionSelectedListener {
        void onOk(UnitSelectionDialog dialog, String selectedItem, int selectedPosition);

        void onCancel(UnitSelectionDialog dialog);
    }

    private List<String> units;
    private OnOptionSelectedListener optionSelectedListener;
    private final UnitSelectionDialogAdapter adapter;
    /**
     * -1 means nothing is picked; it is also the adapter's starting selection.
     */
    private int selectedPosition = -1;

    public UnitSelectionDialog(Context context, LayoutInflater layoutInflater, List<String> units) {
        super(context);
        this.units = units;
        View content = layoutInflater.inflate(R.layout.unit_select_dialog, null, false);
        ListView lvUnits = (ListView) content.findViewById(R.id.lv_unit_select);
        adapter = new UnitSelectionDialogAdapter(layoutInflater, units, selectedPosition) {
            @Override
            public void onItemClicked(int position, View view) {
                // Only the dialog's field is updated here; the list is then refreshed so the rows
                // can redraw.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        };
        lvUnits.setAdapter(adapter);
        content.findViewById(R.id.bt_unit_select_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so the listener sees it already
                // dismissed.
                dismiss();
                if (optionSelectedListener != null) {
                    // A position outside the current list counts as no pick, so OK reports null
                    // and -1 rather than reading out of range.
                    boolean picked = selectedPosition >= 0 && selectedPosition < UnitSelectionDialog.this.units.size();
                    optionSelectedListener.onOk(UnitSelectionDialog.this,
                            picked ? UnitSelectionDialog.this.units.get(selectedPosition) : null,
                            picked ? selectedPosition : -1);
                }
            }
        });
        content.findViewById(R.id.bt_unit_select_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (optionSelectedListener != null) {
                    optionSelectedListener.onCancel(UnitSelectionDialog.this);
                }
            }
        });
        setContentView(content);
    }

    public void setOptionSelectedListener(OnOptionSelectedListener listener) {
        this.optionSelectedListener = listener;
    }

    /**
     * Replaces the offered units; the previous pick is cleared.
     */
    public void setUnits(List<String> units) {
        this.units = units;
        selectedPosition = -1;
        // The adapter's list field is replaced directly, and its selection is reset to match the
        // cleared pick before the refresh.
        adapter.listData = units;
        adapter.setSelectedPostion(-1);
        adapter.notifyDataSetChanged();
    }
}

/*
 * Builds a white panel holding one ListView over a fixed string array. The constructor picks a
 * placeholder title from the flag. The list click handler replaces that title with the tapped
 * string and forwards it to any registered listener. getShowText reads whatever text is current.
 */
package com.garterex.toafrica.sortlistview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * A drop-down list of choices for one ExpandTabView tab. Until something is picked it shows the
 * tab's placeholder title; a pick becomes the shown text and is handed to the OnSelectListener.
 */
public class ViewLeft extends RelativeLayout implements ViewBaseAction {

    /**
     * Placeholder titles of the three tabs: transport way, departure port, destination port.
     */
    private static final String[] DEFAULT_TITLES = {"transportWay", "startPort", "destinationPort"};

    /**
     * Called on each tap; the first argument is always an empty string, and only showText carries
     * the choice.
     */
    public interface OnSelectListener {
        void getValue(String distance, String showText);
    }

    /**
     * Never null after construction; the adapter and the click handler share this same array.
     */
    private final String[] items;
    private OnSelectListener mOnSelectListener;
    private String showText;

    /**
     * With an empty array the list shows no rows, so showText keeps the placeholder for good.
     */
    public ViewLeft(Context context, int flag) {
        this(context, flag, new String[0]);
    }

    public ViewLeft(Context context, int flag, String[] items) {
        super(context);
        // Replacing null with an empty array keeps both the adapter and the position lookup from
        // ever seeing null.
        this.items = items == null ? new String[0] : items;
        // Clamps the flag into the title range: flag 5 gives min(5,2)=2, "destinationPort"; flag
        // -1 gives max(0,-1)=0, "transportWay".
        showText = DEFAULT_TITLES[Math.max(0, Math.min(flag, DEFAULT_TITLES.length - 1))];
        setBackgroundColor(Color.WHITE);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, this.items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes items directly because the adapter shows this array
                // unfiltered and in order.
                showText = ViewLeft.this.items[position];
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue("", showText);
                }
            }
        });
        // The list fills the panel's width and wraps its height.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces any earlier listener; passing null stops notifications but picks still update
     * showText.
     */
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    /**
     * Returns the placeholder until the first tap.
     */
    public String getShowText() {
        return showText;
    }

    /**
     * Does nothing, so the current choice survives opening and closing.
     */
    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }
}

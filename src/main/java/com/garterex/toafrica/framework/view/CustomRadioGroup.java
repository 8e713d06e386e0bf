/*
 * Each item is a vertical cell with two stacked icons and a label, and the items share the row's
 * width equally. Checking works by alpha: the checked icon is fully opaque and the normal icon is
 * transparent, and the label colour switches at the halfway point. checkedIndex starts at -1, so
 * nothing is checked until an index is set.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom bar of icon-and-text items of which one is checked. Tapping an item or
 * setCheckedIndex with a new index checks it and tells the listener; the WithoutAction variants
 * only change what is shown. itemChangeChecked cross-fades two neighbours while a pager scrolls.
 */
public class CustomRadioGroup extends LinearLayout {

    private static final int NORMAL_COLOR = Color.parseColor("#555555");
    private static final int CHECKED_COLOR = Color.parseColor("#e18903");

    public interface OnItemChangedListener {
        void onItemChanged();
    }

    private final List<Item> items = new ArrayList<>();
    private int checkedIndex = -1;
    private OnItemChangedListener onItemChangedListener;

    public CustomRadioGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(int normalImage, int checkedImage, String text) {
        // The index is captured when the item is added, so each click always refers to the item's
        // position in adding order.
        final int index = items.size();
        Item item = new Item(getContext(), normalImage, checkedImage, text);
        item.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckedIndex(index);
            }
        });
        items.add(item);
        // Zero width with weight 1 splits the row evenly, so four items each get a quarter.
        addView(item.view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        item.setChecked(false);
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        onItemChangedListener = listener;
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setCheckedIndex(int index) {
        // Tapping the item that is already checked does not call the listener.
        if (index == checkedIndex) {
            return;
        }
        setCheckedIndexWithoutAction(index);
        // The listener runs after the items are updated and receives no argument, so it reads the
        // new index through getCheckedIndex.
        if (onItemChangedListener != null) {
            onItemChangedListener.onItemChanged();
        }
    }

    public void setCheckedIndexWithoutAction(int index) {
        // There is no range check: an index outside the items unchecks every item and is still
        // stored.
        checkedIndex = index;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(i == index);
        }
    }

    /**
     * Puts the check back on an item, for when a tapped item could not be opened.
     */
    public void setCheckThreeBut(int index) {
        setCheckedIndexWithoutAction(index);
    }

    public void itemChangeChecked(int left, int right, float offset) {
        // If either neighbour is outside the item list, nothing changes.
        if (left < 0 || right >= items.size()) {
            return;
        }
        // Offset 0.25 leaves the left item at 0.75 with the checked label colour and the right
        // item at 0.25 with the normal colour.
        items.get(left).setCheckedFraction(1 - offset);
        items.get(right).setCheckedFraction(offset);
    }

    private static class Item {

        final LinearLayout view;
        final ImageView normal;
        final ImageView checked;
        final TextView text;

        Item(Context context, int normalImage, int checkedImage, String label) {
            view = new LinearLayout(context);
            view.setOrientation(VERTICAL);
            view.setGravity(Gravity.CENTER);
            FrameLayout icons = new FrameLayout(context);
            normal = new ImageView(context);
            normal.setImageResource(normalImage);
            checked = new ImageView(context);
            checked.setImageResource(checkedImage);
            icons.addView(normal);
            // The checked icon is added second, so it draws over the normal one, and their alphas
            // blend between the two looks.
            icons.addView(checked);
            text = new TextView(context);
            text.setText(label);
            text.setGravity(Gravity.CENTER);
            view.addView(icons);
            view.addView(text);
        }

        void setChecked(boolean isChecked) {
            setCheckedFraction(isChecked ? 1 : 0);
        }

        void setCheckedFraction(float fraction) {
            checked.setAlpha(fraction);
            normal.setAlpha(1 - fraction);
            // The label jumps between the two colours instead of fading; at exactly 0.5 it takes
            // the checked colour.
            text.setTextColor(fraction >= 0.5f ? CHECKED_COLOR : NORMAL_COLOR);
        }
    }
}

/*
 * Tabs and views are matched by index. setValue builds one equally weighted tab per view, and
 * startAnimation puts views.get(selectPosition) into a single PopupWindow anchored below the row,
 * creating that window on first use. shownPosition records which index is open, or -1 when none
 * is. setValue has to run before the titles or the drop-down have anything to index.
 */
package com.garterex.toafrica.sortlistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of tabs, each with a drop-down view. A tap on a tab goes to the OnButtonClickListener,
 * which picks the view with setViewItem and opens or closes the drop-down with startAnimation.
 */
public class ExpandTabView extends LinearLayout {

    public interface OnButtonClickListener {
        void onClick(int index);
    }

    /**
     * Public and null until the first startAnimation creates it.
     */
    public PopupWindow popupWindow;
    private final ArrayList<TextView> tabs = new ArrayList<>();
    /**
     * Replaced by setValue and setViewItem; selectPosition must be a valid index into it.
     */
    private ArrayList<View> views = new ArrayList<>();
    private FrameLayout popupContent;
    private OnButtonClickListener onButtonClickListener;
    private int selectPosition = 0;
    /**
     * -1 means no drop-down is open.
     */
    private int shownPosition = -1;

    public ExpandTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        onButtonClickListener = listener;
    }

    /**
     * Builds one tab per view.
     */
    public void setValue(ArrayList<View> views) {
        this.views = views;
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < views.size(); i++) {
            // A final copy of the loop index, so each click listener reports its own tab.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onButtonClickListener != null) {
                        onButtonClickListener.onClick(index);
                    }
                }
            });
            tabs.add(tab);
            // Width 0 with weight 1 splits the row evenly; for example, three tabs on 900 px get
            // about 300 px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    public void setTitle(String title, int index) {
        // Indexes at or past the tab count are ignored.
        if (index < tabs.size()) {
            tabs.get(index).setText(title);
        }
    }

    public String getTitle(int index) {
        // Returns an empty string for an index past the last tab.
        return index < tabs.size() ? tabs.get(index).getText().toString() : "";
    }

    public void setViewItem(ArrayList<View> views, int index) {
        // Does not rebuild the tabs; the new list and selection take effect at the next
        // startAnimation.
        this.views = views;
        selectPosition = index;
    }

    /**
     * Opens the drop-down with the selected view, or closes it if that view is already open.
     */
    public void startAnimation() {
        if (popupWindow == null) {
            popupContent = new FrameLayout(getContext());
            popupWindow = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // The background drawable goes together with outside-touch, so a touch outside the
            // window can dismiss it.
            popupWindow.setOutsideTouchable(true);
        }
        // Tapping the tab whose own view is already open closes the drop-down instead.
        if (popupWindow.isShowing() && shownPosition == selectPosition && popupContent.getChildAt(0) == views.get(selectPosition)) {
            onPressBack();
            return;
        }
        // The outgoing view gets its hide call before it is swapped out.
        hideShownView();
        View view = views.get(selectPosition);
        // A view can have only one parent, so it is detached from any earlier one before being
        // added.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        popupContent.removeAllViews();
        popupContent.addView(view);
        shownPosition = selectPosition;
        if (view instanceof ViewBaseAction) {
            ((ViewBaseAction) view).show();
        }
        // If the window is already open, only its content changes and it is not shown again.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(this, 0, 0);
        }
    }

    private void hideShownView() {
        // Only views that are ViewBaseAction get the hide call.
        if (popupContent != null && popupContent.getChildAt(0) instanceof ViewBaseAction) {
            ((ViewBaseAction) popupContent.getChildAt(0)).hide();
        }
    }

    /**
     * Closes the drop-down; returns whether it was open.
     */
    public boolean onPressBack() {
        if (popupWindow != null && popupWindow.isShowing()) {
            hideShownView();
            popupWindow.dismiss();
            // Marks nothing as open, so the next tap on the same tab opens it again.
            shownPosition = -1;
            return true;
        }
        return false;
    }
}

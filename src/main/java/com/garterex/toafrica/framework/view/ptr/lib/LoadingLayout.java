/*
 * Stacks two centred TextViews: a main label that the pull-to-refresh container switches among
 * pull, release and refreshing texts, and a last-updated line that stays hidden until it has text.
 * The mode passed in decides, once, whether the pull text asks to pull up or down.
 */
package com.garterex.toafrica.framework.view.ptr.lib;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;

/**
 * Header or footer of a PullToRefreshBase: a label that follows the pull state and an optional
 * last-updated line.
 */
class LoadingLayout extends LinearLayout {

    private final TextView label;
    private final TextView subLabel;
    private final CharSequence pullLabel;
    private final int contentSize;

    LoadingLayout(Context context, PullToRefreshBase.Mode mode) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 60dp in pixels, rounded; the container uses it as the height of both layouts and as the
        // pull distance needed before release starts a refresh.
        contentSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics()));
        // Only PULL_FROM_END gets the pull-up text; any other mode gets the pull-down text.
        pullLabel = context.getString(mode == PullToRefreshBase.Mode.PULL_FROM_END
                ? R.string.ptr_pull_up_label : R.string.ptr_pull_down_label);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        subLabel = new TextView(context);
        subLabel.setGravity(Gravity.CENTER);
        subLabel.setVisibility(View.GONE);
        addView(label);
        addView(subLabel);
        reset();
    }

    int getContentSize() {
        return contentSize;
    }

    /**
     * reset and pullToRefresh both restore the pull text chosen in the constructor.
     */
    void reset() {
        label.setText(pullLabel);
    }

    void pullToRefresh() {
        label.setText(pullLabel);
    }

    void releaseToRefresh() {
        label.setText(R.string.ptr_release_label);
    }

    void refreshing() {
        label.setText(R.string.ptr_refreshing_label);
    }

    void setLastUpdatedLabel(CharSequence text) {
        subLabel.setText(text);
        // Empty or null text hides the line with GONE, so the main label stays centred on its own.
        subLabel.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}

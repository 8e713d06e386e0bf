/*
 * The constructor styles a red rounded pill with white centred 11sp text and hides it. When a
 * target is given, it replaces the target in its parent with a FrameLayout holding the target and
 * the badge. setBadgePosition only records a choice; show maps it to gravity on the badge's own
 * frame layout params and then makes the badge visible.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count bubble laid over a target view. The target is wrapped in a frame in its parent
 * so the badge can sit at one of its corners: 1 top left, 2 top right, 3 bottom left,
 * 4 bottom right, 5 centre. It stays hidden until show.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private int badgePosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        // 4dp is converted to pixels for the screen density, so at density 2 it is 8 px. The
        // corner radius of twice that rounds the short ends of the pill.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(padding * 2);
        setBackgroundDrawable(background);
        setVisibility(GONE);
        if (target != null) {
            applyTo(target);
        }
    }

    private void applyTo(View target) {
        ViewParent parent = target.getParent();
        // A target whose parent is not a ViewGroup is left alone. The badge then gets no frame
        // parent, and show only changes its visibility.
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        FrameLayout container = new FrameLayout(getContext());
        // The index and layout params are read before removal, so the frame takes the target's
        // exact slot and size in the parent.
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        group.removeView(target);
        group.addView(container, index, params);
        // The target is added first, so the badge, added second, draws above it.
        container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setBadgePosition(int badgePosition) {
        // The value is only stored here; the gravity changes the next time show is called.
        this.badgePosition = badgePosition;
    }

    public void show() {
        // The params are frame params only when applyTo has placed the badge in its frame.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            switch (badgePosition) {
                case POSITION_TOP_LEFT:
                    params.gravity = Gravity.START | Gravity.TOP;
                    break;
                case POSITION_BOTTOM_LEFT:
                    params.gravity = Gravity.START | Gravity.BOTTOM;
                    break;
                case POSITION_BOTTOM_RIGHT:
                    params.gravity = Gravity.END | Gravity.BOTTOM;
                    break;
                case POSITION_CENTER:
                    params.gravity = Gravity.CENTER;
                    break;
                // Any value other than 1, 3, 4 or 5, including 2, puts the badge at the top right.
                default:
                    params.gravity = Gravity.END | Gravity.TOP;
                    break;
            }
            setLayoutParams(params);
        }
        setVisibility(VISIBLE);
    }
}

/*
 * Keeps one boolean and repaints from it. A tap flips the value through the click listener set in
 * the constructor, and onDraw colours the track and places the knob at the left or right end from
 * that value. setSwitchStatus only stores and redraws; no one is notified of the change.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * An on/off switch drawn as a track with a knob; a tap flips it.
 */
public class SwitchView extends View {

    private boolean switchStatus;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        knobPaint.setColor(Color.WHITE);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwitchStatus(!switchStatus);
            }
        });
    }

    public void setSwitchStatus(boolean on) {
        switchStatus = on;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        // Asks for 48 by 28 dp unless the parent's measure spec dictates otherwise.
        setMeasuredDimension(resolveSize((int) (48 * dp), widthMeasureSpec), resolveSize((int) (28 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        trackPaint.setColor(switchStatus ? Color.parseColor("#4cd964") : Color.LTGRAY);
        rect.set(0, 0, w, h);
        // A corner radius of half the height makes the track a pill shape.
        canvas.drawRoundRect(rect, h / 2, h / 2, trackPaint);
        float radius = h / 2 - 2;
        // The knob sits half a height in from the chosen end, with a radius 2 px smaller so a ring
        // of track shows around it; at 96 by 56 px it has radius 26 and centre x 28 when off, 68
        // when on.
        float cx = switchStatus ? w - h / 2 : h / 2;
        canvas.drawCircle(cx, h / 2, radius, knobPaint);
    }
}

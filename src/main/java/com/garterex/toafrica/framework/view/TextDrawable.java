/*
 * Draws a single line of text with its own Paint and reports that text's measured size as its
 * intrinsic size. The setters change the text or the paint and ask the host to redraw. draw aligns
 * the top of the text with the top-left of the bounds, taking the baseline from the font metrics.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Draws one line of text; its intrinsic size is the size of that text.
 */
public class TextDrawable extends Drawable {

    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";

    public TextDrawable(Context context) {
        this.context = context;
        paint.setTextAlign(Paint.Align.LEFT);
    }

    public void setText(CharSequence text) {
        // Null is stored as an empty string, so the length and measure calls below always have
        // text to work on.
        this.text = text == null ? "" : text;
        invalidateSelf();
    }

    public void setTextSize(int unit, float size) {
        // The size is converted from the given unit, such as sp or dp, into pixels using the
        // display metrics.
        paint.setTextSize(TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics()));
        invalidateSelf();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // Rounded up so the bounds never cut off a fraction of a pixel of the text.
        return (int) Math.ceil(paint.measureText(text, 0, text.length()));
    }

    @Override
    public int getIntrinsicHeight() {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // ascent is negative, so this is the full line height; an ascent of -30 and a descent of 8
        // give 38.
        return fm.descent - fm.ascent;
    }

    @Override
    public void draw(Canvas canvas) {
        android.graphics.Rect b = getBounds();
        // The baseline goes at top minus ascent; with a bounds top of 10 and an ascent of -30 it
        // is at 40, which puts the tallest glyphs at the top edge.
        canvas.drawText(text, 0, text.length(), b.left, b.top - paint.getFontMetricsInt().ascent, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

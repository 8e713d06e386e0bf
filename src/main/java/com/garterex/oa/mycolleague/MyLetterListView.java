/*
 * Draws 27 labels, "#" followed by A to Z, in equal-height rows down the view, and maps the y
 * position of a touch to one of them. onTouchEvent updates chosen and calls the listener; onDraw
 * reads chosen to paint that label blue. The two methods share only that field, and invalidate
 * triggers the redraw between them.
 */
package com.garterex.oa.mycolleague;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z bar beside a contact list; touching or sliding over a letter reports it.
 */
public class MyLetterListView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no label is pressed, so none is highlighted.
     */
    private int chosen = -1;

    public MyLetterListView(Context context) {
        super(context);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each label gets an equal share of the height; a 540-pixel view gives cells of 20. Text
        // size is 80% of the cell height or of the width, whichever is smaller.
        float cell = height / (float) LETTERS.length;
        paint.setTextSize(Math.min(cell * 0.8f, width * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.BLUE : Color.DKGRAY);
            float x = (width - paint.measureText(LETTERS[i])) / 2;
            // The baseline sits 20% of a cell above the cell's bottom edge, so with cells of 20
            // the "#" is drawn at y 16.
            canvas.drawText(LETTERS[i], x, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a height of 540, y 250 gives 250/540*27 = 12.5, truncated to 12, which is "L". The
        // cast truncates toward zero, so a point just above the top edge also maps to 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            // The listener fires only when the finger enters a different label within range, so
            // sliding within one row reports it once.
            if (index != chosen && index >= 0 && index < LETTERS.length) {
                chosen = index;
                if (listener != null) {
                    listener.onTouchingLetterChanged(LETTERS[index]);
                }
                invalidate();
            }
            // Consuming ACTION_DOWN is what makes the view receive the MOVE and UP events that
            // follow.
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Lifting or cancelling clears the highlight without notifying the listener.
            chosen = -1;
            invalidate();
            return true;
        }
        return true;
    }
}

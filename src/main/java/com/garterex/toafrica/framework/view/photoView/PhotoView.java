/*
 * Shows its drawable through three matrices: baseMatrix fits the drawable into the view,
 * suppMatrix holds the user's zoom and pan, and drawMatrix is base followed by supp, which is what
 * the ImageView draws. Until enable is called the view acts as a plain ImageView. After that,
 * touches go to a scale detector for pinches and a gesture detector for drags and double taps.
 * Each handler changes suppMatrix, then applyMatrix corrects the position and pushes the result. A
 * new drawable or a new size rebuilds the base and clears any zoom.
 */
package com.garterex.toafrica.framework.view.photoView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that, once enabled, zooms with a pinch (1x to 4x) or a double tap (1x/2x) and pans
 * the zoomed image with a drag. At 1x the image is fitted to the view and centred.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private boolean enabled = false;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The target zoom is clamped to 1x to 4x and the factor is taken relative to the
                // current zoom; at 3x a pinch factor of 1.5 would give 4.5, so the target is 4 and
                // the applied factor is 4 / 3.
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) {
                    // Panning is skipped while a pinch is in progress, so the two gestures do not
                    // both move the matrix.
                    return false;
                }
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to make the image follow the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x a double tap zooms to 2x around the tap point; at 2x or more it returns
                // to 1x, so at 3x the applied factor is 1 / 3.
                float target = getScale() < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : 1f;
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }
        });
    }

    /**
     * Turns on the zoom and pan gestures.
     */
    public void enable() {
        enabled = true;
        // The image matrix only takes effect in MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        updateBaseMatrix();
    }

    /**
     * Reads only the x scale of suppMatrix; since only equal x and y scales and translations are
     * ever applied, that is the current zoom, which is 1 at rest.
     */
    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (enabled) {
            updateBaseMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Rebuilds only on a real size change, because rebuilding resets any zoom and pan.
        if (enabled && changed) {
            updateBaseMatrix();
        }
        return changed;
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        // suppMatrix is cleared too, so a new drawable or size always starts at 1x.
        suppMatrix.reset();
        // With no drawable, no room, or a drawable without an intrinsic size, the base stays the
        // identity.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // CENTER scales the drawable to fit inside the padded area, keeping its aspect ratio,
            // and centres it.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            // Keep the image covering the view where it can, and centred where it is smaller.
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            // The correction is added to suppMatrix so later gestures start from the corrected
            // position, and drawMatrix is then rebuilt to include it.
            float dx = fit(rect.left, rect.right, getWidth());
            float dy = fit(rect.top, rect.bottom, getHeight());
            suppMatrix.postTranslate(dx, dy);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    private static float fit(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            // An image no longer than the view is centred: a 600 px span from 100 to 700 in a 1000
            // px view needs (1000 - 600) / 2 - 100 = 100, moving it to 200..800.
            return (size - length) / 2 - start;
        }
        // A larger image is shifted only to close a gap at its start or end edge; otherwise it is
        // left where it is.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Let a pager take the drag once the image is at 1x.
        getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        // Every event is consumed once gestures are enabled and a drawable is present.
        return true;
    }
}

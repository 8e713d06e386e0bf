/*
 * An ImageView that zooms with a pinch, clamped between 1x and 4x, and pans with a drag while
 * zoomed. Both gestures edit one Matrix, which is applied with the MATRIX scale type.
 */
package com.garterex.oa.im.photomanage;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture that can be pinched to zoom (1x to 4x) and dragged.
 */
public class ZoomImageView extends ImageView {
	/**
	 * Holds the accumulated zoom and pan. scale tracks the total zoom so the clamp can work.
	 */
	private final Matrix matrix = new Matrix();
	private float scale = 1f;
	private float lastX;
	private float lastY;
	private ScaleGestureDetector scaleDetector;

	public ZoomImageView(Context context) {
		super(context);
		init(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// On the first pinch the displayed fit matrix is copied, so zooming starts from
				// what is on screen and not from the identity matrix.
				if (getScaleType() != ScaleType.MATRIX) {
					matrix.set(getImageMatrix());
				}
				float factor = detector.getScaleFactor();
				// Example: scale 3.5 with factor 1.5 would reach 5.25. It is clamped to 4, so the
				// factor applied becomes 4/3.5 ≈ 1.14.
				float next = Math.max(1f, Math.min(4f, scale * factor));
				factor = next / scale;
				scale = next;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
	}

	private void applyMatrix() {
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The view pans only when zoomed in and not mid-pinch. The last position is updated
			// regardless, so a pan never jumps after a pinch.
			if (scale > 1f && !scaleDetector.isInProgress()) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				applyMatrix();
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		}
		// Every event is consumed, so the parent never receives these touches.
		return true;
	}
}

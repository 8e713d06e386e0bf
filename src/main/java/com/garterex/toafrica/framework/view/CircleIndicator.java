/*
 * Adds nothing to CirclePageIndicator; both constructors pass straight through to it.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.util.AttributeSet;

public class CircleIndicator extends CirclePageIndicator {

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Gives an image button a round, two-state background built in code. Each constructor stores the
 * context and calls init. init reads two colors from the FAB styleable attributes, falling back to
 * blue and gray when they are unset. It builds one layered circle per color and installs the two
 * circles as the pressed and default states of the background.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.garterex.toafrica.R;

public class CustomFAB extends ImageButton {
    private Context ctx;
    private int bgColor,bgColorPressed;

    private final static int RAD = 56;

    public CustomFAB(Context context) {
        super(context);
        this.ctx = context;
        init(null);
    }

    public CustomFAB(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        init(attrs);
    }

    public CustomFAB(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.ctx = context;
        init(attrs);
    }

    /**
     * Draws a colored oval over a top-to-bottom white-to-black gradient oval. Each call returns a
     * new drawable, so the pressed and default states keep separate layers.
     */
    private Drawable createButton(final int color) {
        OvalShape oval1 = new OvalShape();
        ShapeDrawable circle = new ShapeDrawable(oval1);
        setWillNotDraw(false);
        circle.getPaint().setColor(color);
        OvalShape oval2 = new OvalShape();
        // The shadow layer shares the same shape instance as the button circle
        ShapeDrawable circleBg = new ShapeDrawable(oval1);
        // Rebuilds the gradient whenever the drawable is resized, so it always spans the current
        // height from top to bottom.
        circleBg.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                LinearGradient linearGradient = new LinearGradient(0f, 0f, 0f, height,
                        new int[]{Color.WHITE, Color.GRAY, Color.DKGRAY,
                                Color.BLACK}, null, Shader.TileMode.REPEAT);
                return linearGradient;
            }
        });
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{circleBg, circle});
        // Layer 0 (gradient) is inset 5 px from the left and top, and layer 1 (color) 5 px from
        // the right and bottom, so the gradient shows as a rim along the lower-right edge.
        layerDrawable.setLayerInset(0, 5, 5, 0, 0);
        layerDrawable.setLayerInset(1, 0, 0, 5, 5);
        return layerDrawable;
    }
    private void init(AttributeSet attrs) {
        TypedArray a = ctx.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.FAB,
                0, 0
        );
        try {
            // Indexes 0 and 1 are the first two entries of R.styleable.FAB, read as the normal and
            // pressed colors.
            setBgColor(a.getColor(0, Color.BLUE));
            setBgColorPressed(a.getColor(1, Color.GRAY));
            StateListDrawable sld = new StateListDrawable();
            // A StateListDrawable uses the first state that matches, and the empty state set
            // matches anything, so the pressed entry must be added before the default one.
            sld.addState(new int[]{android.R.attr.state_pressed}, createButton(bgColorPressed));
            sld.addState(new int [] { }, createButton(bgColor));
            setBackgroundDrawable(sld);

        } catch (Throwable e) {
        }
        a.recycle();
    }

    /**
     * Updates the field only and does not rebuild the background, so a call made after
     * construction does not change what is drawn.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgColorPressed(int bgColorPressed) {
        this.bgColorPressed = bgColorPressed;
    }
}

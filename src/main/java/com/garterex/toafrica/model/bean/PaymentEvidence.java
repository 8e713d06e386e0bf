/*
 * Wraps a single android.graphics.Bitmap behind a getter and setter; the setter keeps the given
 * Bitmap object itself.
 */
package com.garterex.toafrica.model.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PaymentEvidence implements Serializable {

    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

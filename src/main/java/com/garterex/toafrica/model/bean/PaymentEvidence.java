/*
 * Makes a bitmap holder Java-serializable. writeObject appends the bitmap as PNG bytes after the
 * default fields, and readObject restores it from those bytes in the same order.
 */
package com.garterex.toafrica.model.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PaymentEvidence implements Serializable {

    /** A Bitmap is not Serializable: it is written and read as PNG bytes below. */
    private transient Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Default fields come first, so readObject's defaultReadObject lines up before the byte
        // array is read.
        out.defaultWriteObject();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        // A null bitmap is written as an empty array, which readObject turns back into null.
        out.writeObject(png.toByteArray());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        byte[] png = (byte[]) in.readObject();
        // decodeByteArray returns null for bytes it cannot decode, so the bitmap may also be null
        // after a non-empty read.
        bitmap = png.length == 0 ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
    }
}

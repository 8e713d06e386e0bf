// Stands in for ZFileImageListener of the ZFileManager library: the app's way to load a picture file
// into a view.
package com.zp.z_file.listener;

import android.widget.ImageView;

import java.io.File;

public abstract class ZFileImageListener {

    public abstract void loadImage(ImageView imageView, File imgFile);
}

/*
 * Supplies the file picker with a Glide-based thumbnail loader. Each image file is loaded into the
 * given ImageView, and the ic_zfile_other drawable shows while it loads and if loading fails.
 */
package com.garterex.toafrica.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garterex.toafrica.R;
import com.zp.z_file.listener.ZFileImageListener;

import java.io.File;

public class MyFileImageListener extends ZFileImageListener {
    @Override
    public void loadImage(ImageView imageView, File imgFile) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_zfile_other)
                .error(R.drawable.ic_zfile_other);
        Glide.with(imageView.getContext())
                .load(imgFile).apply(requestOptions)
                .into(imageView);
    }
}

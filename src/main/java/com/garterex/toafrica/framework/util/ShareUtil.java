/*
 * Opens the system share chooser with plain text, through one instance held in a lazy holder
 * class.
 */
package com.garterex.toafrica.framework.util;

import android.app.Activity;

import androidx.core.app.ShareCompat;

public class ShareUtil {

    private ShareUtil() {
    }

    public static final ShareUtil getInstance() {
        // LazyHolder is initialised on the first call, and class initialisation runs only once, so
        // every caller gets the same instance.
        return ShareUtil.LazyHolder.INSTANCE;
    }

    public void share(Activity context, String msg) {
        ShareCompat.IntentBuilder builder = new ShareCompat.IntentBuilder(context);
        builder.setText(msg);
        builder.setType("text/plain");
        builder.setChooserTitle("Share To");
        context.startActivity(builder.createChooserIntent());
    }

    private static class LazyHolder {
        private static final ShareUtil INSTANCE = new ShareUtil();
    }
}

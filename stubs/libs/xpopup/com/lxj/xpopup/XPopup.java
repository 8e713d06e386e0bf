// Stands in for XPopup of the XPopup library: builds the app's popups; here only the full-screen
// image viewer.
package com.lxj.xpopup;

import android.content.Context;
import android.widget.ImageView;

import com.lxj.xpopup.core.ImageViewerPopup;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

public class XPopup {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A viewer paging through urls from currentPosition; it opens out of srcView, and each
         * page is loaded by imageLoader.
         */
        public ImageViewerPopup asImageViewer(ImageView srcView, int currentPosition, List<Object> urls,
                                              OnSrcViewUpdateListener srcViewUpdateListener, XPopupImageLoader imageLoader) {
            return new ImageViewerPopup(context, srcView, currentPosition, urls, srcViewUpdateListener, imageLoader);
        }
    }
}

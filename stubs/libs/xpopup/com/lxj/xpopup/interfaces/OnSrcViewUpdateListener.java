// Stands in for OnSrcViewUpdateListener of the XPopup library: told when the image viewer turns to
// another image.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopup;

public interface OnSrcViewUpdateListener {

    void onSrcViewUpdate(ImageViewerPopup popup, int position);
}

/*
 * Single callback taking one String parameter named dummy.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IAlbumView extends IFragmentView {
    void updateImages(String dummy);
}

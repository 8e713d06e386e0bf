/*
 * Two callbacks, each delivering an AlbumDirBean, one for all images and one per directory.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.AlbumDirBean;

public interface IAlbumMainView extends IFragmentView {
    void updateAllImages(AlbumDirBean allImageDirBean);

    void updateDirImages(AlbumDirBean albumDirBean);
}

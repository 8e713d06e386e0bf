/*
 * Declares callbacks delivering picked photos and signalling that image handling has finished.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.ChoosePhotosBean;

public interface IDemandPickPhotoView extends IFragmentView {
    void getImagesRes(ChoosePhotosBean choosePhotosBean);

    void imageHandleCompleted();
}

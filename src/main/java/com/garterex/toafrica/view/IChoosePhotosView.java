/*
 * One callback delivering a ChoosePhotosBean to the implementer.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.ChoosePhotosBean;

public interface IChoosePhotosView extends IView {
    void getImagesRes(ChoosePhotosBean bean);
}

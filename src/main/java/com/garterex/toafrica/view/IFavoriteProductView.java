/*
 * Declares a callback taking a delete BaseResultBean and an argument-free delete callback.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IFavoriteProductView extends IFragmentView {
    void setDeleteResult(BaseResultBean base);

    void deleteResult();
}

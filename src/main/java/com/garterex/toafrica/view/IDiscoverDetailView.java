/*
 * One callback receiving the BaseResultBean of an add request.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;

public interface IDiscoverDetailView extends IView {
    void addResult(BaseResultBean bean);
}

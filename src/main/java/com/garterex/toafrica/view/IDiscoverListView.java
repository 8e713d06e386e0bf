/*
 * One callback delivering a parsed discover list bean.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseMultiDiscoverListBean;

public interface IDiscoverListView extends IView {
    void discoverListResult(ParseMultiDiscoverListBean mlistbean);
}

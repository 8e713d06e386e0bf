/*
 * One callback delivering a parsed page of demand list items.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;

public interface IDemandView extends IFragmentView {
    void setBuyDemandListData(ParseMultiBuyDemandListItemBean bean);
}

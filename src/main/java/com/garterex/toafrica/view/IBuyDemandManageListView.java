/*
 * One callback delivering a parsed page of list items.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandManageListItemBean;

public interface IBuyDemandManageListView extends IFragmentView {
    void updateListResult(ParseMultiBuyDemandManageListItemBean bean);
}

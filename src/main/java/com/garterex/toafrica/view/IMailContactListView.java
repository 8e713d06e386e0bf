/*
 * One callback delivering a parsed page of mailbox list items.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ParseMultiMailContactBoxListItemBean;

public interface IMailContactListView extends IFragmentView {
    void updateListResult(ParseMultiMailContactBoxListItemBean parseMultiMailContactBoxListItemBean);
}

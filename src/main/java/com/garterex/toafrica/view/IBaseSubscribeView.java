/*
 * Single callback delivering a ParseSubscribeCheckBean to the implementer.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;

public interface IBaseSubscribeView extends IFragmentView {
    void updateSubscribeCheck(ParseSubscribeCheckBean bean);
}

/*
 * IView contract receiving a ParseMultiOrderMGCommonBean; IOrderMGWaitingPaidListFragmentView
 * inherits this callback without adding members.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseMultiOrderMGCommonBean;

public interface IOrderMGCommonFragmentView extends IView {
    void obtainDataResult(ParseMultiOrderMGCommonBean parseMultiOrderMGCommonBean);
}

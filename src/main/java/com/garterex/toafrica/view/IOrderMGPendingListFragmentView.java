/*
 * IFragmentView contract whose only callback receives a BuyerListSumBean and returns nothing.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.BuyerListSumBean;

public interface IOrderMGPendingListFragmentView extends IFragmentView {
    void obtainDataResult(BuyerListSumBean sumBean);
}

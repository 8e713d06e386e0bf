/*
 * IView contract for choosing a logistics service and a pickup way: trigger methods, updates fed a
 * LogisticsServicesBean and an AddressListBean, save and back hooks, and checkEditState, the only
 * method returning a value.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.AddressListBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;

public interface ISupplierOrderLogisticPickupSelectionView extends IView {
    void onSelectLogisticService();

    void onSelectPickupWays();

    void updateLogisticServiceInfo(LogisticsServicesBean logisticsServicesBean);

    void updatePickupWaysInfo(AddressListBean addressListBean);

    void onSave();

    boolean checkEditState();

    void onBack();

    void onBackKeyDown();
}

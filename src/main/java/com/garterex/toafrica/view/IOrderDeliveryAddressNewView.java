/*
 * IView contract with three void callbacks: two take a BaseResultBean, for the add and modify
 * paths, and one takes a ParseMultiCountryBean of region data.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseMultiCountryBean;

public interface IOrderDeliveryAddressNewView extends IView {
    void addDeliveryAddressResult(BaseResultBean result);

    void modifyDeliveryAddressResult(BaseResultBean result);

    void obtainRegionDataResult(ParseMultiCountryBean bean);
}

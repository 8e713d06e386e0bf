/*
 * Holds a list of SecondShippingRouteListBean entries under shippingRouteList, with a plain getter
 * and setter and no other behavior. The list is null until set.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.List;

public class ShippingRouteListBean implements Serializable {

    private List<SecondShippingRouteListBean> shippingRouteList;

    public List<SecondShippingRouteListBean> getShippingRouteList() {
        return shippingRouteList;
    }

    public void setShippingRouteList(List<SecondShippingRouteListBean> shippingRouteList) {
        this.shippingRouteList = shippingRouteList;
    }
}

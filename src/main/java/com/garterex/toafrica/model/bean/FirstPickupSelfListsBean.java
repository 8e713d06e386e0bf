/*
 * Wraps pickupPlaceList, a list of PickupSelfListBean entries; the field name differs from the
 * type name, and the list stays null until set.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.List;

public class FirstPickupSelfListsBean implements Serializable {

    private List<PickupSelfListBean> pickupPlaceList;

    public List<PickupSelfListBean> getPickupPlaceList() {
        return pickupPlaceList;
    }

    public void setPickupPlaceList(List<PickupSelfListBean> pickupPlaceList) {
        this.pickupPlaceList = pickupPlaceList;
    }
}

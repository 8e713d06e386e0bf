/*
 * Wraps one list of AirRouteListBean; the list is held by reference, left null until set, and
 * serializes only if its elements do.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.List;

public class FirstAirRouteListBean implements Serializable {

    private List<AirRouteListBean> airRouteList;

    public List<AirRouteListBean> getAirRouteList() {
        return airRouteList;
    }

    public void setAirRouteList(List<AirRouteListBean> airRouteList) {
        this.airRouteList = airRouteList;
    }
}

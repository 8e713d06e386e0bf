/*
 * Wraps one list of HighRouteListBean; the list is held by reference and stays null until
 * setHighRouteList is called.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.List;

public class FirstHighRouteListBean implements Serializable {

    private List<HighRouteListBean> highRouteList;

    public List<HighRouteListBean> getHighRouteList() {
        return highRouteList;
    }

    public void setHighRouteList(List<HighRouteListBean> highRouteList) {
        this.highRouteList = highRouteList;
    }
}

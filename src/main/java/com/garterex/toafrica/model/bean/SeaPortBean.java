package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.List;

public class SeaPortBean implements Serializable {

    private List<PortListBean> portList;

    public List<PortListBean> getPortList() {
        return portList;
    }

    public void setPortList(List<PortListBean> portList) {
        this.portList = portList;
    }

    public static class PortListBean implements Serializable {

    }
}

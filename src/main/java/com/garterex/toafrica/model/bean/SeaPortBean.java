/*
 * Holds a list of ports, each a nested PortListBean with its id, city id, and English port and
 * city names. The outer object only stores and returns the list, and each entry only stores and
 * returns its four strings.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.List;

public class SeaPortBean implements Serializable {

    /**
     * Null until set. The getter hands back the stored list itself, so edits to it change this
     * object's contents.
     */
    private List<PortListBean> portList;

    public List<PortListBean> getPortList() {
        return portList;
    }

    public void setPortList(List<PortListBean> portList) {
        this.portList = portList;
    }

    public static class PortListBean implements Serializable {

        /**
         * Every field, ids included, is a string, so compare ids with equals rather than ==.
         */
        private String cityId;
        private String cityNameEn;
        private String id;
        private String portNameEn;

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCityNameEn() {
            return cityNameEn;
        }

        public void setCityNameEn(String cityNameEn) {
            this.cityNameEn = cityNameEn;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPortNameEn() {
            return portNameEn;
        }

        public void setPortNameEn(String portNameEn) {
            this.portNameEn = portNameEn;
        }
    }
}

/*
 * Holds one nearby place's name and address, both fixed at construction.
 */
package com.garterex.oa.im.implaces;

/**
 * A place near the user: its name and address.
 */
public class PoiInfo {
    private String name;
    private String address;

    public PoiInfo(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}

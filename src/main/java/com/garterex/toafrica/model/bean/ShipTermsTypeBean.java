/*
 * Holds one item with an int id and a name and value pair, all plain fields. It is the type
 * argument of ShipTermsTypeResultBean.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class ShipTermsTypeBean implements Serializable {

    private int id;
    /**
     * Name and value are separate strings, and nothing here keeps them in step.
     */
    private String itemName;
    private String itemValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}

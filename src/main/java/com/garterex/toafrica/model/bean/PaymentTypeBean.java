/*
 * Holds one pair of Strings, itemName and itemValue, with plain accessors; both read null until
 * set.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class PaymentTypeBean implements Serializable {

    private String itemName;
    private String itemValue;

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

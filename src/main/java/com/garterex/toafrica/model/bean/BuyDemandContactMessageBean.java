/*
 * Holds a single item name for a buy demand contact message, with one getter and one setter.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class BuyDemandContactMessageBean implements Serializable {

    private String itemName;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}

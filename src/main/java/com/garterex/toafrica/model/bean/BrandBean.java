/*
 * Holds a brand's numeric id and name; the int id is 0 until set.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class BrandBean implements Serializable {

    private int id;
    private String brandName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}

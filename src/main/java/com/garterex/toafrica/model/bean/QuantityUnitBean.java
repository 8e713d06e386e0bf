/*
 * Holds a single text value, unitNameEn, and serves as the type argument of
 * QuantityUnitResultBean.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class QuantityUnitBean implements Serializable {

    private String unitNameEn;

    public String getUnitNameEn() {
        return unitNameEn;
    }

    public void setUnitNameEn(String unitNameEn) {
        this.unitNameEn = unitNameEn;
    }
}

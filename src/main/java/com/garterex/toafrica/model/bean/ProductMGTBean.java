/*
 * Holds one product row as plain data: a cover address, a field string, a goods name, an id, two
 * int markers and an update time. Each value has a matching getter and setter that store and
 * return it unchanged. A checked boolean sits alongside the data fields so a caller can mark
 * individual rows.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class ProductMGTBean implements Serializable {

    /**
     * Starts false on a new instance, and isChecked and setChecked are its only accessors.
     */
    private boolean checked;
    private String coverUrl;
    private String field;
    private String goodsName;
    private int id;
    /**
     * Both markers are plain ints, so an instance that never had them set reports 0 for each.
     */
    private int isHot;
    private int isNew;
    /**
     * Kept as text, and no parsing or date type is applied to it here.
     */
    private String updateTime;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}

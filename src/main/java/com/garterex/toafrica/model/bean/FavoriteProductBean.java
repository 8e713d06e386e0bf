/*
 * Describes one favorite product entry with a selection flag; it stores values only and has no
 * logic.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class FavoriteProductBean implements Serializable {

    private String coverUrl;
    private String goodsName;
    private int id;
    /**
     * A String, not a boolean, so callers test its text; the getter keeps the name getIsEnquiry.
     */
    private String isEnquiry;
    /**
     * Price kept as text, so no rounding or parsing happens here.
     */
    private String minPrice;
    /**
     * Starts false; the isSelect and setSelect pair follows the JavaBeans naming used for boolean
     * properties.
     */
    private boolean select;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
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

    public String getIsEnquiry() {
        return isEnquiry;
    }

    public void setIsEnquiry(String isEnquiry) {
        this.isEnquiry = isEnquiry;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

/*
 * Describes one row of a list of buy demands: an id, a position, times, counts and image strings,
 * each with a matching getter and setter. Quantities and quote counts are kept as text, unlike the
 * numeric fields of BuyDemandPostBean, so values move between the two only through explicit
 * conversion by callers.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class BuyDemandListItemDetailBean implements Serializable {

    private String coverImg;
    private String createTime;
    private String expiredTime;
    /**
     * A 64-bit id; narrowing it to int elsewhere would lose values above Integer.MAX_VALUE.
     */
    private long id;
    /**
     * Text rather than a number, so a value such as 1.5 keeps whatever form it was given; its unit
     * is held separately in orderQuantityUnit.
     */
    private String orderQuantity;
    private String orderQuantityUnit;
    /**
     * A plain int that stays 0 until setPosition is called; this class puts no range on it.
     */
    private int position;
    private String productName;
    private String quoteNum;
    private String showCountryLogo;

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(String orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public String getOrderQuantityUnit() {
        return orderQuantityUnit;
    }

    public void setOrderQuantityUnit(String orderQuantityUnit) {
        this.orderQuantityUnit = orderQuantityUnit;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getQuoteNum() {
        return quoteNum;
    }

    public void setQuoteNum(String quoteNum) {
        this.quoteNum = quoteNum;
    }

    public String getShowCountryLogo() {
        return showCountryLogo;
    }

    public void setShowCountryLogo(String showCountryLogo) {
        this.showCountryLogo = showCountryLogo;
    }
}

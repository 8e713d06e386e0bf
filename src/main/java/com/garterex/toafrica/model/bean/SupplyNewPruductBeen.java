/*
 * Describes one product card: cover, goods id and name, price, an enquiry marker, a minimum order
 * number and a transaction value. Each field is stored and returned unchanged.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class SupplyNewPruductBeen implements Serializable {

    private String coverUrl;
    private String goodsId;
    private String goodsName;
    /**
     * goodsPrice and isEnquiry are strings, as in ProductsListBeen, but goodsId is a string here
     * where that class uses an int.
     */
    private String goodsPrice;
    private String isEnquiry;
    /**
     * The only numeric field, defaulting to 0, and nothing here checks any quantity against it.
     */
    private int minOrderNum;
    private String transaction;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getIsEnquiry() {
        return isEnquiry;
    }

    public void setIsEnquiry(String isEnquiry) {
        this.isEnquiry = isEnquiry;
    }

    public int getMinOrderNum() {
        return minOrderNum;
    }

    public void setMinOrderNum(int minOrderNum) {
        this.minOrderNum = minOrderNum;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }
}

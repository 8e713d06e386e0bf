/*
 * Describes one entry of a product list: cover, name, two int ids, a price, a min and max price,
 * and discount and enquiry markers. Every value is stored and returned unchanged through its own
 * getter and setter, with no checks or conversions. Lists of these are nested in
 * SearchGoodsListBeen.ResultBean.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class ProductsListBeen implements Serializable {

    private String coverUrl;
    /**
     * Discount and all price values are strings, so any arithmetic requires the caller to parse
     * them first. An unset value is null, not zero.
     */
    private String discount;
    private String fobMaxPrice;
    private String fobMinPrice;
    /**
     * goodsId and id are separate ints that nothing here ties together, and both read 0 until set.
     */
    private int goodsId;
    private String goodsName;
    private String goodsPrice;
    private int id;
    /**
     * The discount and enquiry markers are strings, unlike the int markers in ProductMGTBean, so
     * compare them as text.
     */
    private String isDiscount;
    private String isEnquiry;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getFobMaxPrice() {
        return fobMaxPrice;
    }

    public void setFobMaxPrice(String fobMaxPrice) {
        this.fobMaxPrice = fobMaxPrice;
    }

    public String getFobMinPrice() {
        return fobMinPrice;
    }

    public void setFobMinPrice(String fobMinPrice) {
        this.fobMinPrice = fobMinPrice;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(String isDiscount) {
        this.isDiscount = isDiscount;
    }

    public String getIsEnquiry() {
        return isEnquiry;
    }

    public void setIsEnquiry(String isEnquiry) {
        this.isEnquiry = isEnquiry;
    }
}

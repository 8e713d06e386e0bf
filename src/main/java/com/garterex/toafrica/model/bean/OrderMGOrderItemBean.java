/*
 * Carries one item line of an order as plain mutable state: image, name, unit price, id, quantity,
 * SKU name, an enquiry flag and a supplier user id. Each getter and setter stores or returns its
 * value unchanged, with no validation.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class OrderMGOrderItemBean implements Serializable {

    private String goodsImg;
    private String goodsName;
    /**
     * Price is a double, so binary floating-point rounding applies, and a total built as price
     * times quantity can show tiny fractional errors.
     */
    private double goodsPrice;
    private int id;
    /**
     * The enquiry flag is kept as a String, unlike the int fields, and reads null until set.
     */
    private String isEnquiry;
    private int quantity;
    private String skuName;
    private int supplierUserId;

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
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

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getSupplierUserId() {
        return supplierUserId;
    }

    public void setSupplierUserId(int supplierUserId) {
        this.supplierUserId = supplierUserId;
    }
}

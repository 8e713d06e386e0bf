/*
 * Gathers the values of one payment submission: collecting place and quote ids, attached images,
 * the money text, an order id and an int payment type. Each value is set and read through a plain
 * accessor.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.List;

public class PayPostBean implements Serializable {

    private String collectingPlaceId;
    private String collectingQuoteId;
    /**
     * The setter stores the given list itself, so later changes to that list by the caller show
     * through getImagesData.
     */
    private List<ImageBean> imagesData;
    /**
     * Money is text, and no format or range is checked here.
     */
    private String money;
    private String orderId;
    private int paymentType;

    public String getCollectingPlaceId() {
        return collectingPlaceId;
    }

    public void setCollectingPlaceId(String collectingPlaceId) {
        this.collectingPlaceId = collectingPlaceId;
    }

    public String getCollectingQuoteId() {
        return collectingQuoteId;
    }

    public void setCollectingQuoteId(String collectingQuoteId) {
        this.collectingQuoteId = collectingQuoteId;
    }

    public List<ImageBean> getImagesData() {
        return imagesData;
    }

    public void setImagesData(List<ImageBean> imagesData) {
        this.imagesData = imagesData;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }
}

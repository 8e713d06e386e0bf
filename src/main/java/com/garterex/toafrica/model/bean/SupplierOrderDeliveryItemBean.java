/*
 * Holds the delivery record nested in SupplierOrderDeliveryBean: address, consignee, mobile, order
 * code, send date and send days. All are strings, stored and returned unchanged.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class SupplierOrderDeliveryItemBean implements Serializable {

    private String address;
    private String consignee;
    private String mobile;
    private String orderCode;
    /**
     * sendDate and sendDays are both text, and no date parsing or day counting happens here.
     * Callers must convert them before using them as dates or numbers.
     */
    private String sendDate;
    private String sendDays;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getSendDays() {
        return sendDays;
    }

    public void setSendDays(String sendDays) {
        this.sendDays = sendDays;
    }
}

/*
 * Carries five text values for one row of an order goods list: amount, goods name, number, status
 * and time. The class has no logic beyond getters and setters. Everything is a String, so amount
 * and time reach callers unparsed, and any field that is never set stays null.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;

public class OrderGoodsListBean implements Serializable {

    private String amount;
    private String goodName;
    private String number;
    private String status;
    private String time;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

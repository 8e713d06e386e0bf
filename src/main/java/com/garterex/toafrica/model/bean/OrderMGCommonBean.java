/*
 * Holds one order's header data together with its line items, as a Java-serializable holder with
 * no behaviour beyond field access. The header mixes types: ids are ints, goodsTotalAmount is a
 * double, and orderTotalAmount, createTime and orderStatus are Strings, so callers handle the two
 * totals differently. Line items sit in orderItemList, whose getter returns the same ArrayList the
 * field holds.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderMGCommonBean implements Serializable {

    private String address;
    /**
     * Int ids default to 0 when never set, so an unset city, country, province or supplier id
     * reads the same as an id of 0.
     */
    private int cityId;
    private int countryId;
    private String createTime;
    /**
     * A double, while orderTotalAmount is a String. Comparing the two means parsing the string
     * first, for instance "120.50" to 120.5.
     */
    private double goodsTotalAmount;
    private int id;
    private String orderCode;
    /**
     * Java serialization writes this list element by element, so serializing the bean requires
     * every OrderMGOrderItemBean in it to be serializable too. A null list is written as null.
     */
    private ArrayList<OrderMGOrderItemBean> orderItemList;
    private String orderStatus;
    private String orderTotalAmount;
    private String postCode;
    private int provinceId;
    private int supplierUserId;
    private String supplierUserName;
    private String telephone;
    private String userName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getGoodsTotalAmount() {
        return goodsTotalAmount;
    }

    public void setGoodsTotalAmount(double goodsTotalAmount) {
        this.goodsTotalAmount = goodsTotalAmount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public ArrayList<OrderMGOrderItemBean> getOrderItemList() {
        return orderItemList;
    }

    /**
     * Stores the caller's list reference without copying, so later changes the caller makes to
     * that ArrayList show up in this bean.
     */
    public void setOrderItemList(ArrayList<OrderMGOrderItemBean> orderItemList) {
        this.orderItemList = orderItemList;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public void setOrderTotalAmount(String orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getSupplierUserId() {
        return supplierUserId;
    }

    public void setSupplierUserId(int supplierUserId) {
        this.supplierUserId = supplierUserId;
    }

    public String getSupplierUserName() {
        return supplierUserName;
    }

    public void setSupplierUserName(String supplierUserName) {
        this.supplierUserName = supplierUserName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

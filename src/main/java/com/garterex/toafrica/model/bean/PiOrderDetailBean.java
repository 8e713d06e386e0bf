/*
 * Carries a Pi order's detail as one result object: an InfoBean with supplier contact, trade
 * terms, amounts and periods, and two lists of picture files. The outer class extends
 * BaseResultBean and only stores references. InfoBean and PicInfoBean are static nested types, so
 * they can be built without an outer instance. No field is derived from another, so amounts, rates
 * and periods come in and go out as separate texts.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.io.Serializable;
import java.util.List;

public class PiOrderDetailBean extends BaseResultBean implements Serializable {

    /**
     * Reads null until set, so every InfoBean getter call made through it needs that check.
     */
    private InfoBean info;
    /**
     * picInfoList and picInfoOtherList have the same element type, written once with the outer
     * qualifier and once without. Both resolve to PiOrderDetailBean.PicInfoBean and are kept as
     * separate lists.
     */
    private List<PiOrderDetailBean.PicInfoBean> picInfoList;
    private List<PicInfoBean> picInfoOtherList;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<PiOrderDetailBean.PicInfoBean> getPicInfoList() {
        return picInfoList;
    }

    /**
     * The setter keeps the caller's list, so adding to it afterwards changes what getPicInfoList
     * returns.
     */
    public void setPicInfoList(List<PiOrderDetailBean.PicInfoBean> picInfoList) {
        this.picInfoList = picInfoList;
    }

    public List<PicInfoBean> getPicInfoOtherList() {
        return picInfoOtherList;
    }

    public void setPicInfoOtherList(List<PicInfoBean> picInfoOtherList) {
        this.picInfoOtherList = picInfoOtherList;
    }

    /**
     * This InfoBean is a different class from PiOrderItemListBean.InfoBean despite the same simple
     * name, so code importing both must qualify one of them.
     */
    public static class InfoBean implements Serializable {

        private String companyName;
        private String contactEmail;
        private String contactMobile;
        private String contactPerson;
        /**
         * Currency, delivery time, deposit rate, freight fee and the amounts below are all
         * Strings. Any sum, such as pay amount plus freight, needs parsing first, and null must be
         * handled where a value was never set.
         */
        private String currencyUnit;
        private String deliveryTime;
        private String depositRate;
        private String freightFee;
        /**
         * The two is-prefixed flags are ints, not booleans, and read 0 when unset; the bean
         * assigns no meaning to their values.
         */
        private int isDefaultSupplier;
        private int isPayEarnestMoney;
        private String offerPeriod;
        private String payAmount;
        /**
         * The code and its prefix are stored apart, and nothing here joins them into one string.
         */
        private String piOrderCode;
        private String prefix;
        private String remark;
        private String tradeTerms;
        private String tradeType;
        /**
         * Unlike PiOrderItemListBean.InfoBean, this class has no warrantyPeriodUnit field, so only
         * the period text is carried.
         */
        private String warrantyPeriod;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getContactEmail() {
            return contactEmail;
        }

        public void setContactEmail(String contactEmail) {
            this.contactEmail = contactEmail;
        }

        public String getContactMobile() {
            return contactMobile;
        }

        public void setContactMobile(String contactMobile) {
            this.contactMobile = contactMobile;
        }

        public String getContactPerson() {
            return contactPerson;
        }

        public void setContactPerson(String contactPerson) {
            this.contactPerson = contactPerson;
        }

        public String getCurrencyUnit() {
            return currencyUnit;
        }

        public void setCurrencyUnit(String currencyUnit) {
            this.currencyUnit = currencyUnit;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public String getDepositRate() {
            return depositRate;
        }

        public void setDepositRate(String depositRate) {
            this.depositRate = depositRate;
        }

        public String getFreightFee() {
            return freightFee;
        }

        public void setFreightFee(String freightFee) {
            this.freightFee = freightFee;
        }

        public int getIsDefaultSupplier() {
            return isDefaultSupplier;
        }

        public void setIsDefaultSupplier(int isDefaultSupplier) {
            this.isDefaultSupplier = isDefaultSupplier;
        }

        public int getIsPayEarnestMoney() {
            return isPayEarnestMoney;
        }

        public void setIsPayEarnestMoney(int isPayEarnestMoney) {
            this.isPayEarnestMoney = isPayEarnestMoney;
        }

        public String getOfferPeriod() {
            return offerPeriod;
        }

        public void setOfferPeriod(String offerPeriod) {
            this.offerPeriod = offerPeriod;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public String getPiOrderCode() {
            return piOrderCode;
        }

        public void setPiOrderCode(String piOrderCode) {
            this.piOrderCode = piOrderCode;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTradeTerms() {
            return tradeTerms;
        }

        public void setTradeTerms(String tradeTerms) {
            this.tradeTerms = tradeTerms;
        }

        public String getTradeType() {
            return tradeType;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }

        public String getWarrantyPeriod() {
            return warrantyPeriod;
        }

        public void setWarrantyPeriod(String warrantyPeriod) {
            this.warrantyPeriod = warrantyPeriod;
        }
    }

    /**
     * File entry with a name and an original URL. Being Serializable lets the outer bean's lists
     * serialize, provided the List implementations themselves are serializable.
     */
    public static class PicInfoBean implements Serializable {

        private String fileName;
        private String originalUrl;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getOriginalUrl() {
            return originalUrl;
        }

        public void setOriginalUrl(String originalUrl) {
            this.originalUrl = originalUrl;
        }
    }
}

/*
 * Holds a Pi order's item list with its header info: an InfoBean with audit state and trade terms,
 * and a list of ItemListBean rows. The outer class extends BaseResultBean and stores both
 * references as given. Every row value is text, price and quantity included, so any line total
 * needs the caller to parse both first.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.io.Serializable;
import java.util.List;

public class PiOrderItemListBean extends BaseResultBean implements Serializable {

    private InfoBean info;
    /**
     * The element type is written with the outer qualifier and is the nested ItemListBean below.
     */
    private List<PiOrderItemListBean.ItemListBean> itemList;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<PiOrderItemListBean.ItemListBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<PiOrderItemListBean.ItemListBean> itemList) {
        this.itemList = itemList;
    }

    /**
     * Same simple name as PiOrderDetailBean.InfoBean but a separate class, with audit fields and a
     * warranty period unit that the other lacks.
     */
    public static class InfoBean implements Serializable {

        /**
         * The audit remark is free text beside the int audit status, which reads 0 when never set.
         */
        private String auditRemark;
        private int auditStatus;
        private String currencyUnit;
        private String deliveryTime;
        /**
         * Deposit rate and freight fee are text as well, with no range or format checked.
         */
        private String depositRate;
        private String freightFee;
        private String offerPeriod;
        private String tradeTerms;
        private String tradeType;
        /**
         * The period value and its unit are kept in two fields, so a reader must combine them. The
         * bean does not pair a period with a default unit.
         */
        private String warrantyPeriod;
        private String warrantyPeriodUnit;

        public String getAuditRemark() {
            return auditRemark;
        }

        public void setAuditRemark(String auditRemark) {
            this.auditRemark = auditRemark;
        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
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

        public String getOfferPeriod() {
            return offerPeriod;
        }

        public void setOfferPeriod(String offerPeriod) {
            this.offerPeriod = offerPeriod;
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

        public String getWarrantyPeriodUnit() {
            return warrantyPeriodUnit;
        }

        public void setWarrantyPeriodUnit(String warrantyPeriodUnit) {
            this.warrantyPeriodUnit = warrantyPeriodUnit;
        }
    }

    /**
     * One item row: goods name, image URL, price and quantity, all Strings.
     */
    public static class ItemListBean implements Serializable {

        private String goodsName;
        private String originalUrl;
        /**
         * Price and quantity are text. For example, price 2.50 and quantity 4 must both be parsed
         * before multiplying to 10.00, and null or blank text would make such a parse fail.
         */
        private String price;
        private String quantity;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getOriginalUrl() {
            return originalUrl;
        }

        public void setOriginalUrl(String originalUrl) {
            this.originalUrl = originalUrl;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
    }
}

/*
 * Holds the full detail of one buy demand: product and category, quantities and price
 * expectations, timing, status, gallery images and quotes, plus the buyer's id and name. It is a
 * plain Serializable holder with unchecked getters and setters. List fields are null until set and
 * numeric fields default to 0. Related values such as quoteNum and quotes are stored independently
 * of each other.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.List;

public class BuyDemandDetailBean implements Serializable {

    private String annualSalesMeasureUnit;
    /**
     * The annual volume is an int while orderQuantity is a string, so only this quantity can be
     * used in arithmetic without parsing.
     */
    private int annualSalesVolume;
    /**
     * Gallery images and quotes are nested lists of their own bean types, which Java serialization
     * writes along with this object.
     */
    private List<BuyDemandDetailGalleryBean> buyGallerys;
    private String categoryId;
    /**
     * A default and an English category name are both stored; neither getter falls back to the
     * other when one is null.
     */
    private String categoryName;
    private String categoryNameEn;
    private String countryCode;
    private String coverImg;
    /**
     * createTime and expiredTime stay as text; nothing here compares them or decides whether the
     * demand has expired.
     */
    private String createTime;
    private String expectedCurrencyUnit;
    /**
     * The expected price is a string, and its currency, quantity unit and shipping terms are kept
     * in separate string fields.
     */
    private String expectedPrice;
    private String expectedQuantityUnit;
    private String expectedShipTermsType;
    private String expiredTime;
    /**
     * id and userId are longs and read 0 until set.
     */
    private long id;
    private String orderQuantity;
    private String orderQuantityUnit;
    private String productName;
    /**
     * quoteNum is stored as text and is not computed from quotes: a list of two quotes can sit
     * beside any quoteNum value.
     */
    private String quoteNum;
    private List<BuyDemandDetailQuoteBean> quotes;
    /**
     * showCountryName sits beside countryCode; the bean does not derive one from the other.
     */
    private String showCountryName;
    private String specifications;
    /**
     * status is an int whose values this class does not interpret.
     */
    private int status;
    private long userId;
    private String userName;

    public String getAnnualSalesMeasureUnit() {
        return annualSalesMeasureUnit;
    }

    public void setAnnualSalesMeasureUnit(String annualSalesMeasureUnit) {
        this.annualSalesMeasureUnit = annualSalesMeasureUnit;
    }

    public int getAnnualSalesVolume() {
        return annualSalesVolume;
    }

    public void setAnnualSalesVolume(int annualSalesVolume) {
        this.annualSalesVolume = annualSalesVolume;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this bean.
     */
    public List<BuyDemandDetailGalleryBean> getBuyGallerys() {
        return buyGallerys;
    }

    public void setBuyGallerys(List<BuyDemandDetailGalleryBean> buyGallerys) {
        this.buyGallerys = buyGallerys;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryNameEn() {
        return categoryNameEn;
    }

    public void setCategoryNameEn(String categoryNameEn) {
        this.categoryNameEn = categoryNameEn;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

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

    public String getExpectedCurrencyUnit() {
        return expectedCurrencyUnit;
    }

    public void setExpectedCurrencyUnit(String expectedCurrencyUnit) {
        this.expectedCurrencyUnit = expectedCurrencyUnit;
    }

    public String getExpectedPrice() {
        return expectedPrice;
    }

    public void setExpectedPrice(String expectedPrice) {
        this.expectedPrice = expectedPrice;
    }

    public String getExpectedQuantityUnit() {
        return expectedQuantityUnit;
    }

    public void setExpectedQuantityUnit(String expectedQuantityUnit) {
        this.expectedQuantityUnit = expectedQuantityUnit;
    }

    public String getExpectedShipTermsType() {
        return expectedShipTermsType;
    }

    public void setExpectedShipTermsType(String expectedShipTermsType) {
        this.expectedShipTermsType = expectedShipTermsType;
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

    /**
     * Returns null until setQuotes is called, so callers must check before iterating.
     */
    public List<BuyDemandDetailQuoteBean> getQuotes() {
        return quotes;
    }

    public void setQuotes(List<BuyDemandDetailQuoteBean> quotes) {
        this.quotes = quotes;
    }

    public String getShowCountryName() {
        return showCountryName;
    }

    public void setShowCountryName(String showCountryName) {
        this.showCountryName = showCountryName;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

/*
 * Collects the fields of a buy demand to be posted: a category, expected price and currency,
 * quantities with units, an expiry string and a list of ImageBean entries. Amounts are doubles
 * here, while the id is a long and the category id an int. ImageBean marks its Bitmap transient,
 * so serializing this bean keeps each image's path, flag and id but drops any decoded bitmap.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.List;

public class BuyDemandPostBean implements Serializable {

    /**
     * Public upper bound of 6 photos; setImagesData stores a list of any size, so code that adds
     * images has to compare the count with this value itself.
     */
    public static final int MAX_PHOTOS_NUM = 6;

    private int categoryId;
    private String categoryName;
    private String countryCode;
    private String expectedCurrencyUnit;
    /**
     * A double, so a price like 0.1 is held in binary floating point and may not round-trip
     * exactly through arithmetic; 0.0 is also the value left when it was never set.
     */
    private double expectedPrice;
    private String expectedQuantityUnit;
    private String expectedShipTermsType;
    private String expiredTime;
    private long id;
    /**
     * The list object is stored as given, not copied, so later changes through either reference
     * are seen by both; it stays null until set.
     */
    private List<ImageBean> imagesData;
    private double orderQuantity;
    private String orderQuantityUnit;
    private String productName;
    private String specifications;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getExpectedCurrencyUnit() {
        return expectedCurrencyUnit;
    }

    public void setExpectedCurrencyUnit(String expectedCurrencyUnit) {
        this.expectedCurrencyUnit = expectedCurrencyUnit;
    }

    public double getExpectedPrice() {
        return expectedPrice;
    }

    public void setExpectedPrice(double expectedPrice) {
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

    public List<ImageBean> getImagesData() {
        return imagesData;
    }

    public void setImagesData(List<ImageBean> imagesData) {
        this.imagesData = imagesData;
    }

    public double getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(double orderQuantity) {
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

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }
}

/*
 * Data holder for a buyer's demand as seen when quoting on it. It groups the quoting user, the
 * demand and its buyer, shipping and payment terms, images and gallery entries. Every field has a
 * plain getter and setter with no checks, so values remain whatever a mapper or caller sets. Some
 * data appears twice: images and imgIds are Strings beside the typed lists imagesData and
 * quoteGallerys, and quoteGallerys has a String twin. Nothing here keeps those forms in step.
 * toString covers most fields for logging.
 */
package com.garterex.toafrica.model.bean;

import java.util.List;

public class BuyDemandQuoteBuyerDataBean {

    /**
     * Identity of the quoting user, as opposed to buyUserId and buyUserName for the demand's
     * buyer.
     */
    private long userId;
    private String userName;
    private long buyId;
    private String productName;
    private String productDetails;
    private String shipTermsType;
    /**
     * Price and minimum order are doubles, so binary rounding applies (0.1 is not exact). Their
     * currency and unit sit in separate String fields.
     */
    private double shipTermsPrice;
    private String shipTermsCurrencyUnit;
    private String shipTermsQuantityUnit;
    private double minOrder;
    private String minOrderUnit;
    private String paymentTerms;
    /**
     * Kept as a String, so no percentage arithmetic happens here.
     */
    private String depositRate;
    private String expiredTime;
    /**
     * String form of images, held apart from the typed imagesData list.
     */
    private String images;
    private List<String> attachments;
    private List<ImageBean> imagesData;
    /**
     * Stored on its own, not computed from imagesData, so it can differ from the list's size.
     */
    private int imageCount;
    private String buyCountry;
    private String buyName;
    private String buyUserName;
    private String coverImg;
    private String createTime;
    /**
     * An int here, so a sample flag arriving as text would need converting before it is set.
     */
    private int hasSample;
    private long id;
    private int status;
    private String updateTime;
    /**
     * Typed gallery entries; quoteGallerys2 keeps a String form that is not synced with this list.
     */
    private List<BuyDemandQuoteBuyerGalleryItemBean> quoteGallerys;
    private String quoteGallerys2;
    private String quoteSamplePlaces;
    private String imgIds;
    private String userLogo;
    /**
     * Buyer's user id as a long; its setter takes an int.
     */
    private long buyUserId;

    public List<BuyDemandQuoteBuyerGalleryItemBean> getQuoteGallerys() {
        return quoteGallerys;
    }

    public void setQuoteGallerys(List<BuyDemandQuoteBuyerGalleryItemBean> quoteGallerys) {
        this.quoteGallerys = quoteGallerys;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getImgIds() {
        return imgIds;
    }

    public void setImgIds(String imgIds) {
        this.imgIds = imgIds;
    }

    public long getBuyUserId() {
        return buyUserId;
    }

    /**
     * The int argument is widened to the long field, so values outside int range cannot be set
     * through this setter.
     */
    public void setBuyUserId(int buyUserId) {
        this.buyUserId = buyUserId;
    }

    public String getQuoteGallerys2() {
        return quoteGallerys2;
    }

    public void setQuoteGallerys2(String quoteGallerys2) {
        this.quoteGallerys2 = quoteGallerys2;
    }

    public String getQuoteSamplePlaces() {
        return quoteSamplePlaces;
    }

    public void setQuoteSamplePlaces(String quoteSamplePlaces) {
        this.quoteSamplePlaces = quoteSamplePlaces;
    }

    public String getBuyCountry() {
        return buyCountry;
    }

    public void setBuyCountry(String buyCountry) {
        this.buyCountry = buyCountry;
    }

    public String getBuyName() {
        return buyName;
    }

    public void setBuyName(String buyName) {
        this.buyName = buyName;
    }

    public String getBuyUserName() {
        return buyUserName;
    }

    public void setBuyUserName(String buyUserName) {
        this.buyUserName = buyUserName;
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

    public int getHasSample() {
        return hasSample;
    }

    public void setHasSample(int hasSample) {
        this.hasSample = hasSample;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * A public limit of 6 for callers; setImagesData and setImageCount accept any size.
     */
    public static final int MAX_PHOTOS_NUM = 6;

    public long getBuyId() {
        return buyId;
    }

    public void setBuyId(long buyId) {
        this.buyId = buyId;
    }

    /**
     * Returns the stored count, not imagesData.size().
     */
    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(String productDetails) {
        this.productDetails = productDetails;
    }

    public String getShipTermsType() {
        return shipTermsType;
    }

    public void setShipTermsType(String shipTermsType) {
        this.shipTermsType = shipTermsType;
    }

    public double getShipTermsPrice() {
        return shipTermsPrice;
    }

    public void setShipTermsPrice(double shipTermsPrice) {
        this.shipTermsPrice = shipTermsPrice;
    }

    public String getShipTermsCurrencyUnit() {
        return shipTermsCurrencyUnit;
    }

    public void setShipTermsCurrencyUnit(String shipTermsCurrencyUnit) {
        this.shipTermsCurrencyUnit = shipTermsCurrencyUnit;
    }

    public String getShipTermsQuantityUnit() {
        return shipTermsQuantityUnit;
    }

    public void setShipTermsQuantityUnit(String shipTermsQuantityUnit) {
        this.shipTermsQuantityUnit = shipTermsQuantityUnit;
    }

    public double getMinOrder() {
        return minOrder;
    }

    public void setMinOrder(double minOrder) {
        this.minOrder = minOrder;
    }

    public String getMinOrderUnit() {
        return minOrderUnit;
    }

    public void setMinOrderUnit(String minOrderUnit) {
        this.minOrderUnit = minOrderUnit;
    }

    public String getPaymentTerms() {
        return paymentTerms;
    }

    public void setPaymentTerms(String paymentTerms) {
        this.paymentTerms = paymentTerms;
    }

    public String getDepositRate() {
        return depositRate;
    }

    public void setDepositRate(String depositRate) {
        this.depositRate = depositRate;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public List<String> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<String> attachments) {
        this.attachments = attachments;
    }

    /**
     * Returns the list as stored; it is null until set and is not copied.
     */
    public List<ImageBean> getImagesData() {
        return imagesData;
    }

    public void setImagesData(List<ImageBean> imagesData) {
        this.imagesData = imagesData;
    }

    @Override
    public String toString() {
        // Lists travel through their own toString. quoteGallerys2, imgIds, userLogo and buyUserId
        // are not printed, so they do not show in logs built from this text.
        return "BuyDemandQuoteBuyerDataBean [userId=" + userId + ", userName=" + userName + ", buyId=" + buyId
                + ", productName=" + productName + ", productDetails=" + productDetails + ", shipTermsType="
                + shipTermsType + ", shipTermsPrice=" + shipTermsPrice + ", shipTermsCurrencyUnit="
                + shipTermsCurrencyUnit + ", shipTermsQuantityUnit=" + shipTermsQuantityUnit + ", minOrder=" + minOrder
                + ", minOrderUnit=" + minOrderUnit + ", paymentTerms=" + paymentTerms + ", depositRate=" + depositRate
                + ", expiredTime=" + expiredTime + ", images=" + images + ", attachments=" + attachments
                + ", imagesData=" + imagesData + ", imageCount=" + imageCount + ", buyCountry=" + buyCountry
                + ", buyName=" + buyName + ", buyUserName=" + buyUserName + ", coverImg=" + coverImg + ", createTime="
                + createTime + ", hasSample=" + hasSample + ", id=" + id + ", status=" + status + ", updateTime="
                + updateTime + ", quoteGallerys=" + quoteGallerys + ", quoteSamplePlaces=" + quoteSamplePlaces + "]";
    }
}

/*
 * Plain data holder for one row of a buyer's demand list. Each field has a getter and setter in
 * JavaBean naming, so property-based mappers can fill it. No constructor or setter checks values:
 * ints and the long user id start at 0 and strings at null until set. Times, prices, quantities
 * and the sample flag are kept as Strings, so any parsing, comparison or arithmetic on them is
 * left to the caller. toString prints every field in declaration order for logging.
 */
package com.garterex.toafrica.model.bean;

public class BuyDemandManageListItemBean {

    /**
     * Time fields are plain Strings; nothing here parses them or converts their time zone.
     */
    private String auditTime;
    private int auditorId;
    private String auditorName;
    private int clientType;
    private String coverImg;
    private String createTime;
    private String expectedCurrencyUnit;
    /**
     * Price and quantity are Strings, not numbers, so they must be converted before any
     * arithmetic; a null value stays null.
     */
    private String expectedPrice;
    private String expectedQuantityUnit;
    private String expectedShipTermsType;
    private String expiredTime;
    private String hasSample;
    /**
     * The row's numeric id is an int, while userId below is a long.
     */
    private int id;
    private int inputType;
    private String orderQuantity;
    private String orderQuantityUnit;
    /**
     * Free-text descriptive fields, returned as stored, with no trimming or length limit.
     */
    private String productName;
    /**
     * Count held as given; it is not derived from any list in this class.
     */
    private int quoteNum;
    /**
     * Stored as a String, so its ordering is text order, not numeric.
     */
    private String scoreLevel;
    /**
     * Plain int with no range check; sorting by it is up to the caller.
     */
    private int sortOrder;
    private String specifications;
    /**
     * Status code stored as given; this class defines no constants for its values.
     */
    private int status;
    private String updateTime;
    /**
     * The only long field in this bean.
     */
    private long userId;
    private String userName;

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public int getAuditorId() {
        return auditorId;
    }

    public void setAuditorId(int auditorId) {
        this.auditorId = auditorId;
    }

    public String getAuditorName() {
        return auditorName;
    }

    public void setAuditorName(String auditorName) {
        this.auditorName = auditorName;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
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

    /**
     * Returns the String as stored; null when never set.
     */
    public String getHasSample() {
        return hasSample;
    }

    public void setHasSample(String hasSample) {
        this.hasSample = hasSample;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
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

    public int getQuoteNum() {
        return quoteNum;
    }

    public void setQuoteNum(int quoteNum) {
        this.quoteNum = quoteNum;
    }

    public String getScoreLevel() {
        return scoreLevel;
    }

    public void setScoreLevel(String scoreLevel) {
        this.scoreLevel = scoreLevel;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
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

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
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

    @Override
    public String toString() {
        // Lists all 25 fields, in declaration order, as name=value pairs. Null strings print as
        // "null" and unset ints as 0, so the text cannot tell an empty field from a null one.
        return "BuyDemandManageListItemBean [auditTime=" + auditTime + ", auditorId=" + auditorId + ", auditorName="
                + auditorName + ", clientType=" + clientType + ", coverImg=" + coverImg + ", createTime=" + createTime
                + ", expectedCurrencyUnit=" + expectedCurrencyUnit + ", expectedPrice=" + expectedPrice
                + ", expectedQuantityUnit=" + expectedQuantityUnit + ", expectedShipTermsType=" + expectedShipTermsType
                + ", expiredTime=" + expiredTime + ", hasSample=" + hasSample + ", id=" + id + ", inputType="
                + inputType + ", orderQuantity=" + orderQuantity + ", orderQuantityUnit=" + orderQuantityUnit
                + ", productName=" + productName + ", quoteNum=" + quoteNum + ", scoreLevel=" + scoreLevel
                + ", sortOrder=" + sortOrder + ", specifications=" + specifications + ", status=" + status
                + ", updateTime=" + updateTime + ", userId=" + userId + ", userName=" + userName + "]";
    }

}

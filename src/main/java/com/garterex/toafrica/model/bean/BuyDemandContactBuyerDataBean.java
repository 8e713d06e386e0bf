/*
 * Carries the data of one message to a buyer about a buy demand: sender and receiver, subject and
 * content, attached images, and a goods list kept as raw JSON text. It is a plain Serializable
 * holder, and nothing in it checks that related fields agree.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.List;

public class BuyDemandContactBuyerDataBean implements Serializable {

    /**
     * The ids are longs and read 0 when never set.
     */
    private long buyId;
    private String content;
    private long fromUserId;
    private String fromUserName;
    /**
     * The goods stay as one JSON string; this class never parses it into objects.
     */
    private String goodsJsonArray;
    /**
     * imageCount is not derived from imagesData: setting a list of three images leaves imageCount
     * at 0 until setImageCount is called.
     */
    private int imageCount;
    /**
     * Uses the same ImageBean type whose paths PaymentInfoModel reads for uploads.
     */
    private List<ImageBean> imagesData;
    private String msgFocus;
    private long quoteId;
    private String subject;
    /**
     * toUserId is a long while toUserIds is a separate string; setting one never changes the
     * other.
     */
    private long toUserId;
    private String toUserIds;
    private String toUserName;

    public long getBuyId() {
        return buyId;
    }

    public void setBuyId(long buyId) {
        this.buyId = buyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getGoodsJsonArray() {
        return goodsJsonArray;
    }

    public void setGoodsJsonArray(String goodsJsonArray) {
        this.goodsJsonArray = goodsJsonArray;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public List<ImageBean> getImagesData() {
        return imagesData;
    }

    public void setImagesData(List<ImageBean> imagesData) {
        this.imagesData = imagesData;
    }

    public String getMsgFocus() {
        return msgFocus;
    }

    public void setMsgFocus(String msgFocus) {
        this.msgFocus = msgFocus;
    }

    public long getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(long quoteId) {
        this.quoteId = quoteId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserIds() {
        return toUserIds;
    }

    public void setToUserIds(String toUserIds) {
        this.toUserIds = toUserIds;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }
}

/*
 * Gathers the values for one purchasing-agent request: a good name and count, a list of images, a
 * price, a remark, a url and the user id. It only stores what its setters receive and returns it
 * unchanged.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.List;

public class PurchasingAgentPostBean implements Serializable {

    private String goodName;
    private int goodNum;
    /**
     * The setter keeps the caller's list reference, so later changes made through that list show
     * up here too.
     */
    private List<ImageBean> imageList;
    /**
     * price is a double while goodNum is an int, and both default to 0 when unset.
     */
    private double price;
    private String remark;
    private String url;
    /**
     * userId is a long here, while other types in this package keep user ids as int or String.
     */
    private long userId;

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public List<ImageBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageBean> imageList) {
        this.imageList = imageList;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}

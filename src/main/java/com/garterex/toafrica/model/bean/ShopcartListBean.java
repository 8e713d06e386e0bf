/*
 * Groups cart lines under one shop name and tracks two selection flags. setSelectAll pushes one
 * choice down to both shop flags and to every line's checked flag, while setSelect changes only
 * the select flag and leaves the lines alone.
 */
package com.garterex.toafrica.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopcartListBean implements Serializable {

    /**
     * Starts as an empty list, so on a fresh object getGoodsListSize returns 0 and setSelectAll
     * loops over nothing. After setGoodsList(null), both throw NullPointerException.
     */
    private List<ShopcartBean> goodsList = new ArrayList<>();
    private boolean select;
    private boolean selectAll;
    private String shopname;

    public List<ShopcartBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<ShopcartBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Reads the size of whatever list is currently stored; for example, it returns 3 after
     * setGoodsList is given three lines.
     */
    public int getGoodsListSize() {
        return goodsList.size();
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Only setSelectAll writes this flag, and it is not recomputed when individual lines are
     * checked or unchecked.
     */
    public boolean getSelectAll() {
        return selectAll;
    }

    /**
     * Selects or clears the shop together with every one of its goods.
     */
    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        this.select = selectAll;
        for (ShopcartBean goods : goodsList) {
            goods.setChecked(selectAll);
        }
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }
}

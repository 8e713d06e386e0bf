/*
 * Extends BaseResultBean with one page of supplier orders, the PageInfo for that page, and four
 * counts. The counts and the list are set independently, so nothing here keeps the counts
 * consistent with the number of orders in orderList.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.model.bean.PageInfo;

import java.io.Serializable;
import java.util.List;

public class SupplierOrderListResultBean extends BaseResultBean implements Serializable {

    /**
     * The cancelled, completed, pending and unfinished counts are all ints that default to 0 when
     * absent.
     */
    private int cancelCount;
    private int completeCount;
    private List<SupplierOrderListItemBean> orderList;
    /**
     * PageInfo comes from the framework's bean package, and this field is null until set.
     */
    private PageInfo page;
    private int pendingCount;
    private int unfinishedCount;

    public int getCancelCount() {
        return cancelCount;
    }

    public void setCancelCount(int cancelCount) {
        this.cancelCount = cancelCount;
    }

    public int getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }

    public List<SupplierOrderListItemBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<SupplierOrderListItemBean> orderList) {
        this.orderList = orderList;
    }

    public PageInfo getPage() {
        return page;
    }

    public void setPage(PageInfo page) {
        this.page = page;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public int getUnfinishedCount() {
        return unfinishedCount;
    }

    public void setUnfinishedCount(int unfinishedCount) {
        this.unfinishedCount = unfinishedCount;
    }
}

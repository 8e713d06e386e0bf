/*
 * Sends a supplier's order and product management requests. These list orders by status tab,
 * cancel an order, list products by status, change product shelf, new and hot flags, and delete
 * products. All but obtainData are asynchronous POSTs through httpCore that hand the response to
 * the caller's callback; obtainData blocks on the older conn and returns the body string. Each
 * request resets its connection first because the instance is reused across calls. Both list
 * requests read the supplier id from CommonConstants' stored user info.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;

public class SupplierOrderManagementModel extends BaseFragmentModel<Object> {

    @Override
    public Object parseResultData(String data) {
        return null;
    }

    public String obtainData(String orderId) {
        // Blocks until doPost returns the response body, unlike the callback-based methods in this
        // class.
        conn.reset();
        conn.setFullURL("https://api.store.example/mall-api");
        conn.setMethod("/collectingOrder/payOrder");
        conn.putBody("orderId", orderId);
        return conn.doPost();
    }

    /**
     * 获取供应订单列表
     *
     * @param callback
     *            回调
     * @param tabStatus
     *            当前选择的状态Tab．0-待确认，1-进行中，2-已完成，3-已取消
     * @param pageNo
     *            页码
     */
    public void getSupplierOrderList(RequestCallback<?> callback, int tabStatus, int pageNo) {
        httpCore.reset();
        httpCore.setFullUrl("https://api.store.example/mall-api");
        httpCore.setMethod("/order/sellList");

        httpCore.putBody("pageNo", pageNo); // pageNo

        // A tab outside 0 to 3 leaves orderStatus empty, and the empty string is still sent. For
        // example, tabStatus 1 sends "unfinished".
        String orderStatus = "";
        if (tabStatus == 0) { // 待确认
            // 所有买家都没有确认 pending:待确认 ；已确认: unfinished:进行中
            orderStatus = "pending";
        } else if (tabStatus == 1) { // 进行中
            // 已确认未完成complete
            orderStatus = "unfinished";
        } else if (tabStatus == 2) { // 已完成
            // 已确认已完成complete
            orderStatus = "complete";
        } else if (tabStatus == 3) { // 已取消
            // 所有买家都已取消cancel/ 买家有一个或多个取消 cancel/ 卖家取消cancel
            orderStatus = "cancel";
        }
        httpCore.putBody("orderStatus", orderStatus);
        // The supplier id comes from the stored user info rather than a parameter, so user info
        // must be set before listing.
        long supplierUserId = CommonConstants.getUserInfoBean().getId();
        httpCore.putBody("supplierUserId", supplierUserId);
        httpCore.doProgressPost(callback);
    }

    /**
     * cancelOrder
     *
     * @param callback
     *            callback
     * @param orderId
     *            orderId
     */
    public void cancelOrder(RequestCallback<?> callback, int orderId) {
        // Same request as SupplierOrderDetailModel.cancelOrder: the status is set to "cancel" for
        // the stored user id.
        httpCore.reset();
        httpCore.setFullUrl("https://api.store.example/mall-api");
        httpCore.setMethod("/order/edit");
        httpCore.putBody("userId", CommonConstants.getUserInfoBean().getId());
        httpCore.putBody("orderId", orderId);
        httpCore.putBody("orderStatus", "cancel");
        httpCore.doProgressPost(callback);

    }

    /** 获取供应产品 -onSale apply-申请 offShelf-下架 noPass-未通过 */
    public void getSupplierProductList(RequestCallback<?> callback, int productStatus, int pageNo, int pageSize) {
        httpCore.reset();
        httpCore.setFullUrl("https://api.store.example/mall-api");
        httpCore.setMethod("/goods/myProduct");

        httpCore.putBody("pageNo", pageNo);
        httpCore.putBody("pageSize", pageSize);

        // Maps productStatus 0 to 3 onto onSale, apply, offShelf and noPass; for example, 2 sends
        // "offShelf". Any other value sends an empty view.
        String view = "";
        if (productStatus == 0) { // 在售
            view = "onSale";
        } else if (productStatus == 1) { // 申请
            view = "apply";
        } else if (productStatus == 2) { // 下架
            view = "offShelf";
        } else if (productStatus == 3) { // 未通过
            view = "noPass";
        }

        httpCore.putBody("view", view);
        long supplierUserId = CommonConstants.getUserInfoBean().getId();
        httpCore.putBody("supplierUserId", supplierUserId);
        httpCore.doProgressPost(callback);
    }

    /** 删除在售产品 */
    public void removeOnFromShelfModel(RequestCallback<?> callback, String goodsIds) {
        // goodsIds is sent unchanged under the singular key goodsId to the offshelf endpoint.
        httpCore.reset();
        httpCore.setFullUrl("https://api.store.example/mall-api");
        httpCore.setMethod("/goods/offshelf");

        httpCore.putBody("goodsId", goodsIds);
        httpCore.doProgressPost(callback);

    }

    /** 更新新品状态 */
    public void updateSaleStatusNewModel(RequestCallback<?> callback, String goodsIds, int isNew) {
        // Sends only isNew, so the hot flag is not part of this request. updateSaleStatusHotModel
        // uses the same endpoint with isHot instead.
        httpCore.reset();
        httpCore.setFullUrl("https://api.store.example/mall-api");
        httpCore.setMethod("/goods/updateSaleStatus");

        httpCore.putBody("goodsId", goodsIds);
        httpCore.putBody("isNew", isNew);
        httpCore.doProgressPost(callback);

    }

    /** 更新热卖状态 */
    public void updateSaleStatusHotModel(RequestCallback<?> callback, String goodsIds, int isHot) {
        httpCore.reset();
        httpCore.setFullUrl("https://api.store.example/mall-api");
        httpCore.setMethod("/goods/updateSaleStatus");

        httpCore.putBody("goodsId", goodsIds);
        httpCore.putBody("isHot", isHot);
        httpCore.doProgressPost(callback);

    }

    /** 删除申请和未通过产品 */
    public void updateSaleStatusDeleteModel(RequestCallback<?> callback, String goodsIds) {
        // Unlike the other goods requests, the ids go under the plural key goodsIds.
        httpCore.reset();
        httpCore.setFullUrl("https://api.store.example/mall-api");
        httpCore.setMethod("/goods/batchDelete");

        httpCore.putBody("goodsIds", goodsIds);
        httpCore.doProgressPost(callback);

    }

    /** 更新下架产品状态 */
    public void onshelfModel(RequestCallback<?> callback, String goodsIds) {
        // Counterpart of removeOnFromShelfModel: the same goodsId body, sent to the onshelf
        // endpoint.
        httpCore.reset();
        httpCore.setFullUrl("https://api.store.example/mall-api");
        httpCore.setMethod("/goods/onshelf");

        httpCore.putBody("goodsId", goodsIds);
        httpCore.doProgressPost(callback);

    }
}

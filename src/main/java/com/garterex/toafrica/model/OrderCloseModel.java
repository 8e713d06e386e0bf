/*
 * Cancels an order with a reason and maps the server's reply onto BaseResultBean. closeOrder
 * always sets the order status to "cancel" and adds the logged-in user's id. parseResultData
 * returns null when mapping fails.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.UserInfoBean;

public class OrderCloseModel extends BaseModel {

    public OrderCloseModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);

    }

    /**
     * The int parameter named id is sent as closeTitle, and cancelReason is sent as closeRemark.
     * The order number goes out as orderId.
     */
    public String closeOrder(int order, int id, String cancelReason) {
        conn.reset();
        String fullUrl = "https://api.shop.example/mall-api";
        conn.setFullURL(fullUrl);
        String method = "/order/edit";
        conn.setMethod(method);
        conn.putBody("orderId", order);
        conn.putBody("orderStatus", "cancel");
        conn.putBody("closeTitle", id);
        conn.putBody("closeRemark", cancelReason);
        // The user id comes from CommonConstants, not a parameter, so closing requires a logged-in
        // user.
        UserInfoBean userInfoBean = CommonConstants.getUserInfoBean();
        conn.putBody("userId", userInfoBean.getId());
        return conn.doPost();
    }

    @Override
    public BaseResultBean parseResultData(String result) {
        BaseResultBean baseResultBean = null;
        try {
            baseResultBean = FastJsonUtils.getSingleBean(result, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseResultBean;
    }
}

/*
 * Prepares and sends a supplier's delivery of an order. buildProductPostParamData reads the
 * quantity, weight and volume typed into each item row and joins them into strings.
 * buildDeliveryPostBean combines such a map with the order details and a delivery contact into the
 * request bean. deliveryOrderToGenerateInvoice posts that bean, and getOrderDetail fetches the
 * order. Both network methods pass a RequestCallback to the model, show a progress dialog before
 * the request, dismiss it afterwards, and report success or failure to the view.
 */
package com.garterex.toafrica.presenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.model.SupplierUncompletedOrderDeliveryModel;
import com.garterex.toafrica.model.bean.AddressListBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;
import com.garterex.toafrica.model.bean.OrderDeliveryResultBean;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.model.bean.SupplierOrderDeliveryBean;
import com.garterex.toafrica.model.bean.SupplierOrderDeliveryItemBean;
import com.garterex.toafrica.parser.OrderDetailParser;
import com.garterex.toafrica.parser.SingleResultParser;
import com.garterex.toafrica.view.ISupplierUncompletedOrderDeliveryView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class SupplierUncompletedOrderDeliveryPresenter extends BaseFragmentPresenter<ISupplierUncompletedOrderDeliveryView, SupplierUncompletedOrderDeliveryModel, String>{
    private static final String TAG = SupplierUncompletedOrderDeliveryPresenter.class.getSimpleName();
    private LogUtils logUtils = LogUtils.newInstance(TAG);

    /**
     * Typed alias of the view passed to the constructor. The constructor casts it, so a view that
     * doesn't implement ISupplierUncompletedOrderDeliveryView throws ClassCastException there.
     */
    private ISupplierUncompletedOrderDeliveryView supplierUncompletedOrderDeliveryView;
    /**
     * Same object as the inherited model field, kept with its concrete type so the model's request
     * methods can be called without a cast.
     */
    private SupplierUncompletedOrderDeliveryModel supplierUncompletedOrderDeliveryModel;

    private LogisticsServicesBean logisticsServicesBean;
    private AddressListBean addressListBean;

    public SupplierUncompletedOrderDeliveryPresenter(IFragmentView view, LayoutInflater mLayoutInflater) {
        super(view, mLayoutInflater);
        model = new SupplierUncompletedOrderDeliveryModel();
        supplierUncompletedOrderDeliveryView = (ISupplierUncompletedOrderDeliveryView) view;
        supplierUncompletedOrderDeliveryModel = model;

    }

    /**
     * Returns null, and updateView does nothing; the requests in this presenter run through the
     * callbacks handed to the model instead.
     */
    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String result) {

    }

    public void buildDeliveryPostDataBean(OrderDetailBean orderDetailBean){
    }

    /**
     * Also reads freightFee, sendDate and sendDays from productMap. The map from
     * buildProductPostParamData holds only the three item keys, so those three come out null
     * unless the caller adds them. Contact data comes from addressListBean when it is non-null,
     * otherwise from the order according to its pickup flag.
     */
    public SupplierOrderDeliveryBean buildDeliveryPostBean(Map<String, String> productMap, OrderDetailBean orderDetailBean,
                                                           LogisticsServicesBean logisticsServicesBean, AddressListBean addressListBean) {
        SupplierOrderDeliveryBean supplierOrderDeliveryBean = new SupplierOrderDeliveryBean();
        supplierOrderDeliveryBean.setItemIdQuantity(productMap.get("itemIdQuantity"));
        supplierOrderDeliveryBean.setItemIdTotalWeight(productMap.get("itemIdTotalWeight"));
        supplierOrderDeliveryBean.setItemIdTotalVolume(productMap.get("itemIdTotalVolume"));
        supplierOrderDeliveryBean.setFreightFee(productMap.get("freightFee"));

        //ORDER
        supplierOrderDeliveryBean.setOrder(orderDetailBean.getOrder());

        //Order Logistics
        supplierOrderDeliveryBean.setOrderLogistics(orderDetailBean.getOrderLogistics());

        //Order Delivery
        SupplierOrderDeliveryItemBean supplierOrderDeliveryItemBean = new SupplierOrderDeliveryItemBean();
        if (addressListBean != null) {
            supplierOrderDeliveryItemBean.setAddress(addressListBean.getAddress());
            supplierOrderDeliveryItemBean.setConsignee(addressListBean.getConsignee());
            supplierOrderDeliveryItemBean.setMobile(addressListBean.getMobile());
        } else {
            //Take the contact data from the order's logistics pickup flag
            int isPickup = Integer.parseInt(orderDetailBean.getOrderLogistics().getIsPickup());
            // Only 0 and 1 are handled. Any other value leaves address, consignee and mobile
            // unset.
            if (isPickup == 0) {
                // A non-empty global route id selects the pickup place's contact data. A null or
                // empty one falls to the ordering user's name and numbers, and that branch sets no
                // address.
                if (!TextUtils.isEmpty(orderDetailBean.getOrderLogistics().getGlobalRouteId())){
                    //contact data of the pickup place
                    OrderDetailBean.PickupPlaceBean pickupPlaceBean = orderDetailBean.getPickupPlace();
                    String address = pickupPlaceBean.getAddress();
                    String pickupPlaceContactNum = pickupPlaceBean.getPhonePrefix();
                    String pickUpPlaceMobileNum = pickupPlaceBean.getPhoneNo();
                    String pickUpPlaceMobilePrefix = pickupPlaceBean.getMobilePrefix();
                    String pickUpPlacePhone = pickupPlaceBean.getMobile();
                    String pickUpPlaceContact = pickupPlaceBean.getContactor();

                    supplierOrderDeliveryItemBean.setAddress(address);
                    supplierOrderDeliveryItemBean.setConsignee(pickUpPlaceContact);
                    // A mobile number wins over the phone number. The prefix is joined with one
                    // space only when it is non-empty: prefix "12" and mobile "345" give "12 345",
                    // while an empty prefix leaves "345".
                    if (!TextUtils.isEmpty(pickUpPlacePhone)) {
                        String mobile = pickUpPlacePhone;
                        if (!TextUtils.isEmpty(pickUpPlaceMobilePrefix)) {
                            mobile = pickUpPlaceMobilePrefix + " " + pickUpPlacePhone;
                        }
                        supplierOrderDeliveryItemBean.setMobile(mobile);
                    } else {
                        String contactNum = pickUpPlaceMobileNum;
                        if (!TextUtils.isEmpty(pickupPlaceContactNum)) {
                            contactNum = pickupPlaceContactNum + " " + pickUpPlaceMobileNum;
                        }
                        supplierOrderDeliveryItemBean.setMobile(contactNum);
                    }
                } else {
                    //contact data of the ordering user
                    supplierOrderDeliveryItemBean.setConsignee(orderDetailBean.getOrder().getUserName());
                    String mobile = orderDetailBean.getUserMobile();
                    String phone = orderDetailBean.getUserPhone();
                    // Mobile is preferred over phone; if both are empty, mobile is left unset.
                    if (!TextUtils.isEmpty(mobile)) {
                        supplierOrderDeliveryItemBean.setMobile(mobile);
                    } else if (!TextUtils.isEmpty(phone)){
                        supplierOrderDeliveryItemBean.setMobile(phone);
                    }


                }

            } else if (isPickup == 1) {
                //consignee, address and mobile of the order
                supplierOrderDeliveryItemBean.setAddress(orderDetailBean.getOrder().getAddress());
                supplierOrderDeliveryItemBean.setConsignee(orderDetailBean.getOrder().getConsignee());
                supplierOrderDeliveryItemBean.setMobile(orderDetailBean.getOrder().getMobile());
            }
        }
        // Order code, send date and send days are set on every path, after the contact data.
        supplierOrderDeliveryItemBean.setOrderCode(orderDetailBean.getOrder().getOrderCode());
        supplierOrderDeliveryItemBean.setSendDate(productMap.get("sendDate"));
        supplierOrderDeliveryItemBean.setSendDays(productMap.get("sendDays"));
        supplierOrderDeliveryBean.setOrderDelivery(supplierOrderDeliveryItemBean);
        return supplierOrderDeliveryBean;
    }

    /**
     * Builds three strings of the form itemId:value joined by ';', one each for quantity, weight
     * and volume, from the layout's child rows. Each row must carry its item id as an Integer tag
     * and contain the three delivery EditTexts. For example, rows tagged 101 and 102 with
     * quantities 3 and 5 give itemIdQuantity "101:3;102:5". The values are the raw typed text,
     * passed on as entered.
     */
    public Map<String, String> buildProductPostParamData(LinearLayout delivery_product_linear) {
        StringBuilder itemIdQuantityBuilder = new StringBuilder();
        StringBuilder itemIdTotalWeightBuilder = new StringBuilder();
        StringBuilder itemIdTotalVolumeBuilder = new StringBuilder();

        int goodsProductCount = delivery_product_linear.getChildCount();
        for (int index = 0; index < goodsProductCount; index++) {
            View orderDeliveryProductView = delivery_product_linear.getChildAt(index);
            EditText delivery_quantity_et = orderDeliveryProductView.findViewById(R.id.et_delivery_product_delivery_quantity);
            EditText delivery_weight_et = orderDeliveryProductView.findViewById(R.id.et_delivery_product_delivery_weight);
            EditText delivery_volume_et = orderDeliveryProductView.findViewById(R.id.et_delivery_product_delivery_volume);
            // The cast unboxes the tag, so a null or non-Integer tag throws here.
            int itemIdQuantity = (int) orderDeliveryProductView.getTag();

            itemIdQuantityBuilder.append(itemIdQuantity);
            itemIdQuantityBuilder.append(":");
            itemIdQuantityBuilder.append(delivery_quantity_et.getText().toString());
            itemIdQuantityBuilder.append(";");

            itemIdTotalWeightBuilder.append(itemIdQuantity);
            itemIdTotalWeightBuilder.append(":");
            itemIdTotalWeightBuilder.append(delivery_weight_et.getText().toString());
            itemIdTotalWeightBuilder.append(";");

            itemIdTotalVolumeBuilder.append(itemIdQuantity);
            itemIdTotalVolumeBuilder.append(":");
            itemIdTotalVolumeBuilder.append(delivery_volume_et.getText().toString());
            itemIdTotalVolumeBuilder.append(";");
        }

        //drop the trailing ";"
        Map<String, String> deliveryPostMap = new HashMap<>();
        // With no child rows the builders are empty and substring(0, -1) throws
        // StringIndexOutOfBoundsException, so at least one row is required.
        deliveryPostMap.put("itemIdQuantity", itemIdQuantityBuilder.substring(0, itemIdQuantityBuilder.length() - 1));
        deliveryPostMap.put("itemIdTotalWeight", itemIdTotalWeightBuilder.substring(0, itemIdTotalWeightBuilder.length() - 1));
        deliveryPostMap.put("itemIdTotalVolume", itemIdTotalVolumeBuilder.substring(0, itemIdTotalVolumeBuilder.length() - 1));
        return deliveryPostMap;
    }

    /**
     * The order id and type go to the model after the callback. On success the view gets the
     * parsed OrderDetailBean; on failure it gets the message and the IOException.
     */
    public void getOrderDetail(int orderId, int orderType) {
        supplierUncompletedOrderDeliveryModel.getOrderDetail(new RequestCallback<OrderDetailBean>(new OrderDetailParser()) {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This override only adds a debug log of the HTTP status code on top of the base
                // handling.
                super.onResponse(call, response);
                int responseCode = response.code();
                logUtils.logD("onResponse : code : " + responseCode);
            }

            @Override
            public void onUISuccess(OrderDetailBean orderDetailBean) {
                super.onUISuccess(orderDetailBean);
                logUtils.logD("onUISuccess : " + orderDetailBean.toString());
                supplierUncompletedOrderDeliveryView.onUpdateOrderDetail(orderDetailBean);
            }

            @Override
            public void onUIFailure(String message, IOException ioException) {
                super.onUIFailure(message, ioException);
                logUtils.logD("onUIFailure : " + ioException.getMessage());
                supplierUncompletedOrderDeliveryView.onFailToGetOrderDetail(message, ioException);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // The dialog shown here is dismissed in onPostExecute, so it brackets the whole
                // request.
                showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissProgressDialog();
            }
        }, orderId, orderType);
    }

    /**
     * Posts the bean built by buildDeliveryPostBean. The inline parser logs the raw JSON and maps
     * it to an OrderDeliveryResultBean, which onUISuccess passes to the view.
     */
    public void deliveryOrderToGenerateInvoice(SupplierOrderDeliveryBean supplierOrderDeliveryBean) {
        supplierUncompletedOrderDeliveryModel.deliveryOrderToGenerateInvoice(new RequestCallback<OrderDeliveryResultBean>(new SingleResultParser<OrderDeliveryResultBean>() {
            @Override
            public OrderDeliveryResultBean parseResult(String jsonResult) throws Exception {
                logUtils.logD("===> deliveryOrderToGenerateInvoice : " + jsonResult);
                return FastJsonUtils.getSingleBean(jsonResult, OrderDeliveryResultBean.class);
            }

        }) {

            @Override
            public void onUISuccess(OrderDeliveryResultBean orderDeliveryResultBean) {
                super.onUISuccess(orderDeliveryResultBean);
                supplierUncompletedOrderDeliveryView.onSuccessDeliveryAndGenerateInvoice(orderDeliveryResultBean);
            }

            @Override
            public void onUIFailure(String message, IOException ioException) {
                super.onUIFailure(message, ioException);
                supplierUncompletedOrderDeliveryView.onFailDeliveryAndGenerateInvoice(message, ioException);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissProgressDialog();
            }
        }, supplierOrderDeliveryBean);
    }

}

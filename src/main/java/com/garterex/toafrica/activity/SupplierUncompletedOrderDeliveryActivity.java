/*
 * Shows an uncompleted supplier order so the supplier can deliver it and generate an invoice. On
 * start the user and order ids from the launching intent go to the presenter, which returns the
 * order detail through onUpdateOrderDetail. That callback fills the order header, one editable row
 * per product that still has quantity left, the send-date and expected-days fields, and the
 * logistics and pickup section. The supplier can change the logistics through a selection screen;
 * its returned beans are merged into the stored order detail by updateEditLogisticsInfo.
 * Generating the invoice checks three fields, builds a parameter map from the product rows and the
 * form, and posts it; on success the invoice screen opens, and when it returns this screen closes
 * and reports isDelivery to its caller.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.DateSelectDialog;
import com.garterex.toafrica.model.bean.AddressListBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;
import com.garterex.toafrica.model.bean.OrderDeliveryResultBean;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.model.bean.SupplierOrderDeliveryBean;
import com.garterex.toafrica.presenter.SupplierUncompletedOrderDeliveryPresenter;
import com.garterex.toafrica.view.ISupplierUncompletedOrderDeliveryView;

import java.io.IOException;
import java.util.Calendar;
import java.util.Map;

/**
 * Serves as the view the presenter calls back into, and as the listener that receives picks from
 * the date dialog.
 */
public class SupplierUncompletedOrderDeliveryActivity extends BaseFragmentActivity<SupplierUncompletedOrderDeliveryPresenter> implements ISupplierUncompletedOrderDeliveryView, DateSelectDialog.OnDateOptionListener {

    /**
     * Logger tagged with this screen's name; it is used only for debug traces of callbacks and
     * results.
     */
    private LogUtils logUtils = LogUtils.newInstance("SupplierUncompletedOrderDeliveryActivity");

    TextView mTvTitleName;
    TextView mTvOrderNo;
    TextView mTvOrderDate;

    LinearLayout mLlDeliveryProducts;

    EditText mEtDeliveryLogistics;
    TextView mTvDeliverSendDate;
    EditText mEtExpectedDeliverSendTime;

    TextView mTvLogisticsTypeTransport;
    TextView mTvLogisticsDeparture;
    TextView mTvLogisticsDestinationPort;
    TextView mTvLogisticsCarrier;
    TextView mTvLogisticsCompany;
    TextView mTvLogisticsShippingDate;
    TextView mTvLogisticsFreight_charge;
    TextView mTvLogisticsPickupWays;
    TextView mTvLogisticsPickupNameText;
    TextView mTvLogisticsPickupName;
    TextView mTvLogisticsAddress;
    TextView mTvLogisticsAddress2;
    TextView mTvLogisticsAddressCity;
    TextView mTvLogisticsAddressCountry;
    TextView mTvLogisticsPhoneNumberText;
    TextView mTvLogisticsPhoneNumber;

    /**
     * Stays false until a delivery succeeds; toBootModeActivityResult copies it into the result so
     * the caller can tell whether anything was delivered.
     */
    private boolean isDelivery;
    /**
     * Key under which isDelivery is returned to the caller in the result bundle.
     */
    public static String BUNDLE_KEY_DELIVERY_OPERAION = "bundle_key_delivery_operation";
    /**
     * Extra keys the launcher must set; initInfo reads the order and user ids through them.
     */
    public static String BUNDLE_KEY_ORDERID = "bundle_key_order_id";
    public static String BUNDLE_KEY_USERID = "bundle_key_user_id";
    /**
     * Both ids come from the launching extras and are passed unchanged to presenter.getOrderDetail
     * in initData.
     */
    private int userId;
    private int orderId;

    // 日期选择框
    private DateSelectDialog dateSelectDialog;
    // 订单详情数据
    private OrderDetailBean orderDetailBean;
    /**
     * Both beans are set together only when the logistics selection screen returns result code
     * 0x1F3E. Until then they are null and reach presenter.buildDeliveryPostBean as null.
     */
    private LogisticsServicesBean logisticsServicesBean;
    /**
     * Supplies the pickup or home-delivery address and contact that updateEditLogisticsInfo copies
     * into the order and the view.
     */
    private AddressListBean addressListBean;


    @Override
    protected void initInfo() {
        // getExtras returns null when the intent carries no extras, so the launcher must always
        // supply them or the reads below throw.
        Bundle bundle = getIntent().getExtras();
        bootModeActivity = bundle.getString(CommonConstants.BOOT_MODE_ACTIVITY_KEY);
        // Bundle.getInt returns 0 when the key is absent, so a missing id turns into order or user
        // 0 rather than an error.
        userId = bundle.getInt(BUNDLE_KEY_USERID);
        orderId = bundle.getInt(BUNDLE_KEY_ORDERID);
    }

    @Override
    protected void initTitleView() {
        // The title bar's back arrow goes through onBack, so it behaves exactly like the system
        // back key.
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout has to be set before initOtherView, because every findViewById there depends
        // on it.
        setContentView(R.layout.supplier_uncompleted_order_delivery_activity);

        initOtherView();

        mTvTitleName.setText("Delivery");

        // Created once and reused on every open; the chosen date comes back through
        // onSelectedOption.
        dateSelectDialog = DateSelectDialog.newInstance(this);
        dateSelectDialog.setOptionListener(this);
    }

    /**
     * Looks up every view this screen uses and wires the send-date, invoice and logistics-edit
     * clicks. It must run after setContentView.
     */
    private void initOtherView() {
        mTvTitleName = (TextView) findViewById(R.id.tv_title_name);

        mTvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        mTvOrderDate = (TextView) findViewById(R.id.tv_order_date);

        mLlDeliveryProducts = (LinearLayout) findViewById(R.id.ll_order_delivery_product_items_container);

        mEtDeliveryLogistics = (EditText) findViewById(R.id.et_logistics_fee);
        mTvDeliverSendDate = (TextView) findViewById(R.id.tv_delivery_send_date);
        // The send date is a TextView, not an input, so it changes only through the date dialog or
        // the value preset from the order.
        mTvDeliverSendDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectExpectedShippingDate();
            }
        });
        mEtExpectedDeliverSendTime = (EditText) findViewById(R.id.et_delivery_expected_send_time);

        mTvLogisticsTypeTransport = (TextView) findViewById(R.id.tv_type_transport);
        mTvLogisticsDeparture = (TextView) findViewById(R.id.tv_departure);
        mTvLogisticsDestinationPort = (TextView) findViewById(R.id.tv_destination_port);
        mTvLogisticsCarrier = (TextView) findViewById(R.id.tv_carrier);
        mTvLogisticsCompany = (TextView) findViewById(R.id.tv_company);
        mTvLogisticsShippingDate = (TextView) findViewById(R.id.tv_shipping_date);
        mTvLogisticsFreight_charge = (TextView) findViewById(R.id.tv_freight_charge);
        mTvLogisticsPickupWays = (TextView) findViewById(R.id.tv_pick_up_ways);
        mTvLogisticsPickupNameText = (TextView) findViewById(R.id.tv_pickup_name_text);
        mTvLogisticsPickupName = (TextView) findViewById(R.id.tv_pick_up_name);
        mTvLogisticsAddress = (TextView) findViewById(R.id.tv_address);
        mTvLogisticsAddress2 = (TextView) findViewById(R.id.tv_address_2);
        mTvLogisticsAddressCountry = (TextView) findViewById(R.id.tv_country);
        mTvLogisticsAddressCity = (TextView) findViewById(R.id.tv_city);
        mTvLogisticsPhoneNumberText = (TextView) findViewById(R.id.tv_phone_number_text);
        mTvLogisticsPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);

        // Starts validation, then the delivery post; see onGenerateInvoice.
        findViewById(R.id.tv_supplier_delivery_create_invoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGenerateInvoice();
            }
        });

        // Opens the logistics and pickup selection screen; its answer is handled in
        // onActivityResult under request code 0x1F3F.
        findViewById(R.id.iv_order_logistics_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditLogistics();
            }
        });
    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        super.initView2(savedInstanceState);
    }

    @Override
    protected void initData() {
        // The presenter gets the layout inflater and loads the order; the answer arrives through
        // onUpdateOrderDetail or onFailToGetOrderDetail.
        presenter = new SupplierUncompletedOrderDeliveryPresenter(this, layoutInflater);
        presenter.getOrderDetail(userId, orderId);
    }

    /**
     * Reuses the launching intent, adds the isDelivery flag and sets RESULT_CODE_ORDER_DELIVERY,
     * so the caller learns whether the order was delivered here.
     */
    @Override
    protected void toBootModeActivityResult() {
        super.toBootModeActivityResult();

        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_KEY_DELIVERY_OPERAION, isDelivery);
        intent.putExtras(bundle);
        setResult(CommonConstants.RESULT_CODE_ORDER_DELIVERY, intent);
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onGenerateInvoice() {
        // Nothing happens before the order detail has loaded. If a required field is empty,
        // checkDeliveryData has already shown a toast and the post is skipped.
        if (orderDetailBean == null || !checkDeliveryData()) {
            return;
        }

        // 构建新的订单数据
        SupplierOrderDeliveryBean newOrder = buildDeliveryPostDataBean(orderDetailBean);
        // On success the presenter calls onSuccessDeliveryAndGenerateInvoice; on failure it calls
        // onFailDeliveryAndGenerateInvoice.
        presenter.deliveryOrderToGenerateInvoice(newOrder);
    }

    /**
     * Checks the freight fee, then the send date, then the expected days, and stops at the first
     * empty one, so only one toast shows at a time. Only emptiness is checked; the text content is
     * not validated.
     */
    public boolean checkDeliveryData() {

        if (TextUtils.isEmpty(mEtDeliveryLogistics.getText().toString())) {
            displayToast(" Logistics Fee cannot be empty.");
            return false;
        }

        if (TextUtils.isEmpty(mTvDeliverSendDate.getText().toString())) {
            displayToast(" Send date cannot be empty.");
            return false;
        }

        if (TextUtils.isEmpty(mEtExpectedDeliverSendTime.getText().toString())) {
            displayToast(" Expected delivery time cannot be empty.");
            return false;
        }

        return true;
    }

    /**
     * The presenter turns the product rows in mLlDeliveryProducts into a parameter map, and the
     * form values are added as freightFee, sendDate and sendDays. The fee is also written back
     * into the order bean so the bean passed on carries the edited value.
     */
    @Override
    public SupplierOrderDeliveryBean buildDeliveryPostDataBean(OrderDetailBean orderDetailBean) {
        // 构建商品数据
        Map<String, String> params = presenter.buildProductPostParamData(mLlDeliveryProducts);
        // 运费
        String logisticsFee = mEtDeliveryLogistics.getText().toString();
        params.put("freightFee", logisticsFee);
        // update to orderDetailBean
        orderDetailBean.getOrder().setFreightFee(logisticsFee);

        // 送货日期
        String deliverSendDate = mTvDeliverSendDate.getText().toString();
        // 支付后几天买家可以收到货
        String expectedDeliverSendTime = mEtExpectedDeliverSendTime.getText().toString();

        // The send date holds only a date, taken from the dialog or from the trimmed expected
        // shipping date. Appending the time makes it a midnight timestamp, so a date D is sent as
        // "D 00:00:00".
        params.put("sendDate", deliverSendDate + " 00:00:00");
        params.put("sendDays", expectedDeliverSendTime);

        // 构建新的订单数据
        SupplierOrderDeliveryBean newOrder = presenter.buildDeliveryPostBean(params, orderDetailBean, logisticsServicesBean, addressListBean);

        return newOrder;
    }

    @Override
    public void onSuccessDeliveryAndGenerateInvoice(OrderDeliveryResultBean orderDeliveryResultBean) {
        logUtils.logD("onSuccessDeliveryAndGenerateInvoice : " + orderDeliveryResultBean);
        // Set before the invoice screen opens, so the result sent back when this screen finishes
        // reports a delivery.
        isDelivery = true;

        Intent intent = new Intent(this, SupplierOrderDeliveryInvoiceActivity.class);
        // The result bean is passed as a Parcelable extra, so it must implement Parcelable or this
        // cast throws ClassCastException.
        intent.putExtra(SupplierOrderDeliveryInvoiceActivity.BUNDLE_KEY_INVOICE_DATA, (android.os.Parcelable) orderDeliveryResultBean);
        // Request code 0x64 makes onActivityResult close this screen once the invoice screen
        // returns, whatever its result code.
        startActivityForResult(intent, 0x64);
    }

    @Override
    public void onUpdateOrderDetail(OrderDetailBean orderDetailBean) {
        logUtils.logD("onUpdateOrderDetail : " + orderDetailBean);

        // Kept for later use by invoice generation, logistics editing and updateEditLogisticsInfo.
        this.orderDetailBean = orderDetailBean;

        updateOrderInfo(orderDetailBean);

        updateOrderProduct(orderDetailBean);

        // Runs after updateOrderProduct, and together they preset all three fields that
        // checkDeliveryData requires: fee, send date and expected days.
        updateOrderDelivery(orderDetailBean);

        updateOrderLogistics(orderDetailBean);
    }

    private void updateOrderInfo(OrderDetailBean orderDetailBean) {
        mTvOrderNo.setText(orderDetailBean.getOrder().getOrderCode());
        mTvOrderDate.setText(orderDetailBean.getOrder().getCreateTime());
    }

    private void updateOrderProduct(OrderDetailBean orderDetailBean) {
        // Clears the old rows first, so a repeated detail callback does not stack duplicate
        // products.
        mLlDeliveryProducts.removeAllViews();
        for (OrderDetailBean.ItemBean obj : orderDetailBean.getItems()) {
            // The row is inflated against the container without being attached, so it can be
            // dropped if nothing is left to send. Its tag stores the item id parsed to an Integer,
            // and a non-numeric id throws NumberFormatException.
            View productItemView = layoutInflater.inflate(R.layout.supplier_order_deliery_detail_product_item_layout, mLlDeliveryProducts, false);

            // 设置Tag
            productItemView.setTag(Integer.parseInt(obj.getId()));
            // 图片
            ImageView iv_order_item_image = (ImageView) productItemView.findViewById(R.id.iv_order_item_image);
            // 商品
            TextView tv_delivery_product = (TextView) productItemView.findViewById(R.id.tv_delivery_product);
            // fob价格
            TextView tv_delivery_product_fob_price = (TextView) productItemView.findViewById(R.id.tv_delivery_product_fob_price);
            // 数量
            TextView tv_delivery_product_quantity = (TextView) productItemView.findViewById(R.id.tv_delivery_product_quantity);
            // 已交货数量
            TextView tv_delivery_product_delivery_quantity = (TextView) productItemView.findViewById(R.id.tv_delivery_product_delivery_quantity);

            // 交货数量
            EditText et_delivery_product_delivery_quantity = (EditText) productItemView.findViewById(R.id.et_delivery_product_delivery_quantity);
            // 交货总重量
            EditText et_delivery_product_delivery_weight = (EditText) productItemView.findViewById(R.id.et_delivery_product_delivery_weight);
            // 交货总容量
            EditText et_delivery_product_delivery_volume = (EditText) productItemView.findViewById(R.id.et_delivery_product_delivery_volume);

            // 设置数据
            int iconWidth = UIUtils.dip2px(this, 100);
            // The product image is requested as a 100dp square converted to pixels, with the
            // default image as placeholder and the error image on failure.
            int iconHeight = UIUtils.dip2px(this, 100);
            PicassoUtils.setPicture(this, obj.getGoodsImg(), iv_order_item_image, iconWidth, iconHeight, R.drawable.image_default, R.drawable.error);
            tv_delivery_product.setText(obj.getGoodsName());
            tv_delivery_product_fob_price.setText("$ " + obj.getGoodsPrice());
            // Quantity and unit are joined with no space, so "50" and "pcs" display as "50pcs".
            tv_delivery_product_quantity.setText(obj.getQuantity() + obj.getMeasureUnit());
            tv_delivery_product_delivery_quantity.setText(obj.getDeliveryQuantity());

            // 交货数量 -> 需要显示的数量
            int currentSendQuantity = Integer.parseInt(obj.getQuantity()) - Integer.parseInt(obj.getDeliveryQuantity());
            // The remaining quantity is the ordered quantity minus the already delivered quantity,
            // for example 50 - 20 = 30, which becomes the editable default. Rows with 0 or less
            // left are never added, so fully delivered items neither show nor appear in the
            // container the presenter reads.
            if (currentSendQuantity > 0) {
                // 设置默认交货数量,可手动修改
                et_delivery_product_delivery_quantity.setText(currentSendQuantity + "");

                mLlDeliveryProducts.addView(productItemView);
            }
        }

        // The freight fee starts at the order's stored value, and the supplier can edit it.
        mEtDeliveryLogistics.setText(orderDetailBean.getOrder().getFreightFee());
    }

    private void updateOrderDelivery(OrderDetailBean orderDetailBean) {
        // 计划发货日期
        String expectedShippingDate = orderDetailBean.getOrder().getExpectedShippingDate();
        // The stored value must contain a space. Everything before the last space is kept, so "D
        // 10:00:00" shows as "D"; without a space substring(0, -1) throws.
        if (!TextUtils.isEmpty(expectedShippingDate)) {
            int pos = expectedShippingDate.lastIndexOf(' ');
            expectedShippingDate = expectedShippingDate.substring(0, pos);

            // 最终取值的字段为发货日期!
            mTvDeliverSendDate.setText(expectedShippingDate);
        }

        // 计划支付后x天收货
        String expectedReceiveDate = orderDetailBean.getOrder().getExpectedShippingAfterDays();
        // Presets the days-after-payment field only when the order has a value; otherwise the
        // field keeps its layout text.
        if (!TextUtils.isEmpty(expectedReceiveDate)) {
            mEtExpectedDeliverSendTime.setText(expectedReceiveDate);
        }
    }

    /**
     * Fills the logistics section from the order's own logistics data: the transport type, the
     * places, the route details when a route exists, the freight wording for the boxing type, and
     * the pickup or consignee contact.
     */
    private void updateOrderLogistics(OrderDetailBean orderDetailBean) {
        // 运输方式
        int iGlobalTransportType = Integer.parseInt(orderDetailBean.getOrderLogistics().getGlobalTransportType());
        // Transport codes 0, 1 and 2 map to sea, air and land. Any other number leaves the label
        // unchanged, and a non-numeric code throws NumberFormatException.
        if (iGlobalTransportType == 0) {
            // 海运
            mTvLogisticsTypeTransport.setText("Sea Transport");
        } else if (iGlobalTransportType == 1) {
            // 空运
            mTvLogisticsTypeTransport.setText("Air Transport");
        } else if (iGlobalTransportType == 2) {
            // 陆运
            mTvLogisticsTypeTransport.setText("Land Transport");
        }

        // 出发地
        String globalDeparturePlaceName = orderDetailBean.getOrderLogistics().getGlobalDeparturePlaceName();
        // Empty or null names show "-" instead, and the same fallback is used for the other route
        // fields below.
        if (!TextUtils.isEmpty(globalDeparturePlaceName)) {
            mTvLogisticsDeparture.setText(globalDeparturePlaceName);
        } else {
            mTvLogisticsDeparture.setText("-");
        }

        // 目的地
        String globalDestinationPlaceName = orderDetailBean.getOrderLogistics().getGlobalDestinationPlaceName();
        if (!TextUtils.isEmpty(globalDestinationPlaceName)) {
            mTvLogisticsDestinationPort.setText(globalDestinationPlaceName);
        } else {
            mTvLogisticsDestinationPort.setText("-");
        }

        // 路线ID
        String globalRouteId = orderDetailBean.getOrderLogistics().getGlobalRouteId();
        // Carrier, company, shipping date and freight come from the global route only when a route
        // id is set. Otherwise these views keep whatever text they already had.
        if (!TextUtils.isEmpty(globalRouteId)) {
            // 承运人
            String shippingCompanyNameEN = orderDetailBean.getGlobalRoute().getShippingCompanyNameEn();
            if (!TextUtils.isEmpty(shippingCompanyNameEN)) {
                mTvLogisticsCarrier.setText(shippingCompanyNameEN);
            } else {
                mTvLogisticsCarrier.setText("-");
            }

            // 供应商公司
            String providerCompanyName = orderDetailBean.getGlobalRoute().getProviderCompanyName();
            if (!TextUtils.isEmpty(providerCompanyName)) {
                mTvLogisticsCompany.setText(providerCompanyName);
            } else {
                mTvLogisticsCompany.setText("-");
            }

            // 起运日期
            String startTime = orderDetailBean.getGlobalRoute().getStartTime();
            if (!TextUtils.isEmpty(startTime)) {
                // Unlike updateOrderDelivery, this cuts at the first space, so the start time must
                // contain one or substring(0, -1) throws.
                int pos = startTime.indexOf(' ');
                startTime = startTime.substring(0, pos);
                mTvLogisticsShippingDate.setText(startTime);
            } else {
                mTvLogisticsShippingDate.setText("-");
            }

            // 货物运费
            int boxingType = orderDetailBean.getGlobalRoute().getBoxingType();
            // 拼装商品运费数据
            if (boxingType == 0) {
                // Boxing type 0 is priced by volume and/or weight, and whichever prices exist are
                // shown: cubic only gives "$30 / ㎥" (the cubic-metre sign), both give "$30 / ㎥ or
                // $80 / Ton", and neither gives "-".
                String freightPerCubicMeter = orderDetailBean.getGlobalRoute().getFreightPerCubicMeter();
                String freightPerTon = orderDetailBean.getGlobalRoute().getFreightPerTon();
                if (!TextUtils.isEmpty(freightPerCubicMeter) && TextUtils.isEmpty(freightPerTon)) {
                    // 仅有cubic
                    mTvLogisticsFreight_charge.setText("$" + freightPerCubicMeter + " / \u33a5");
                } else if (TextUtils.isEmpty(freightPerCubicMeter) && !TextUtils.isEmpty(freightPerTon)) {
                    // 仅有ton
                    mTvLogisticsFreight_charge.setText("$" + freightPerTon + " / Ton");
                } else if (!TextUtils.isEmpty(freightPerCubicMeter) && !TextUtils.isEmpty(freightPerTon)) {
                    // 同时有ton，cubic
                    mTvLogisticsFreight_charge.setText("$" + freightPerCubicMeter + " / \u33a5 or $" + freightPerTon + " / Ton");
                } else {
                    // 无价格数据
                    mTvLogisticsFreight_charge.setText("-");
                }
            } else if (boxingType == 1) {
                // Boxing type 1 lists the three container fees as stored, for example "$a/20GP ,
                // $b/40GP , $c/40HP". Any other boxing type leaves the freight text untouched.
                String gp20Fee = orderDetailBean.getGlobalRoute().getGp20Fee();
                String gp40Fee = orderDetailBean.getGlobalRoute().getGp40Fee();
                String hp40Fee = orderDetailBean.getGlobalRoute().getHp40Fee();
                mTvLogisticsFreight_charge.setText("$" + gp20Fee + "/" + "20GP" + " , $" + gp40Fee + "/" + "40GP" + " , $" + hp40Fee + "/" + "40HP");
            }
        }

        // 取货方式
        int iIsPickup = Integer.parseInt(orderDetailBean.getOrderLogistics().getIsPickup());
        // Pickup flag 0 means self pickup, and any other number means home delivery; a non-numeric
        // flag throws NumberFormatException.
        if (iIsPickup == 0) {
            // 自提
            mTvLogisticsPickupWays.setText("Selft Pick-up");
        } else {
            // 上门
            mTvLogisticsPickupWays.setText("Home delivery");
        }

        // For self pickup with a pickup place, name, phone and address come from that place.
        // Without a place id, only the buyer name and user phone are shown, and the address views
        // are left as they were.
        if (iIsPickup == 0) {
            // 需要从pickupPlaceId取值
            String pickupPlaceId = orderDetailBean.getOrderLogistics().getPickupPlaceId();
            if (!TextUtils.isEmpty(pickupPlaceId)) {

                // pickup name
                mTvLogisticsPickupName.setText(orderDetailBean.getPickupPlace().getName());

                mTvLogisticsPickupNameText.setText("Pickup Name");
                mTvLogisticsPhoneNumberText.setText("Phone Number");

                // pick phone
                String mobile = orderDetailBean.getPickupPlace().getMobile();
                String phoneNo = orderDetailBean.getPickupPlace().getPhoneNo();
                // A fixed phone number takes precedence over the mobile, and each is prefixed when
                // a prefix exists: prefix "P" with phone "N" shows "P N", while no prefix shows
                // just "N".
                if (TextUtils.isEmpty(phoneNo)) {
                    String mobilePrefix = orderDetailBean.getPickupPlace().getMobilePrefix();
                    String phoneText;
                    if (!TextUtils.isEmpty(mobilePrefix)) {
                        phoneText = mobilePrefix + " " + mobile;
                    } else {
                        phoneText = mobile;
                    }
                    mTvLogisticsPhoneNumber.setText(phoneText);
                } else {
                    String phonePrefix = orderDetailBean.getPickupPlace().getPhonePrefix();
                    String phoneText;
                    if (!TextUtils.isEmpty(phonePrefix)) {
                        phoneText = phonePrefix + " " + phoneNo;
                    } else {
                        phoneText = phoneNo;
                    }
                    mTvLogisticsPhoneNumber.setText(phoneText);
                }

                // Only one address line is used, so the second line is hidden in both self-pickup
                // and home-delivery cases.
                mTvLogisticsAddress2.setVisibility(View.GONE);

                // pick address
                mTvLogisticsAddress.setText(orderDetailBean.getPickupPlace().getAddress());

                // pick city
                mTvLogisticsAddressCity.setText(orderDetailBean.getPickupPlace().getCityName());

                // pick country
                mTvLogisticsAddressCountry.setText(orderDetailBean.getPickupPlace().getCountryName());
            } else {
                String mobile = orderDetailBean.getUserMobile();
                String phoneNo = orderDetailBean.getUserPhone();

                // pickup name
                mTvLogisticsPickupName.setText(orderDetailBean.getOrderLogistics().getBuyerUserName());

                mTvLogisticsPickupNameText.setText("Pickup Name");
                mTvLogisticsPhoneNumberText.setText("Phone Number");

                // pick phone
                if (!TextUtils.isEmpty(phoneNo)) {
                    mTvLogisticsPhoneNumber.setText(phoneNo);
                } else {
                    mTvLogisticsPhoneNumber.setText(mobile);
                }
            }
        } else {
            // Home delivery shows the order's consignee, the user phone (or the mobile if the
            // phone is empty) with no prefix, and the order's own address, city and country.
            String mobile = orderDetailBean.getUserMobile();
            String phoneNo = orderDetailBean.getUserPhone();

            // consignee
            mTvLogisticsPickupName.setText(orderDetailBean.getOrder().getConsignee());

            mTvLogisticsPickupNameText.setText("Consignee");
            mTvLogisticsPhoneNumberText.setText("Tel");

            // consignee phone
            if (TextUtils.isEmpty(phoneNo)) {
                mTvLogisticsPhoneNumber.setText(mobile);
            } else {
                mTvLogisticsPhoneNumber.setText(phoneNo);
            }

            mTvLogisticsAddress2.setVisibility(View.GONE);

            // consignee address
            mTvLogisticsAddress.setText(orderDetailBean.getOrder().getAddress());

            // city
            mTvLogisticsAddressCity.setText(orderDetailBean.getOrder().getCityName());

            // country
            mTvLogisticsAddressCountry.setText(orderDetailBean.getOrder().getCountryName());
        }
    }

    @Override
    public void updateEditLogisticsInfo() {
        // Both beans are dereferenced here, which is why the caller checks them for null first.
        logUtils.logD("updateEditLogisticsInfo :       logistics info : " + logisticsServicesBean.toString());
        logUtils.logD("updateEditLogisticsInfo : addressListBean info : " + addressListBean.toString());

        OrderDetailBean.OrderLogisticsBean orderLogisticsBean = orderDetailBean.getOrderLogistics();

        String transportWay = logisticsServicesBean.getTransportWay();
        String globalTransportType;
        // The match ignores case, so "sea transport" still maps to code "0".
        if (!TextUtils.isEmpty(transportWay) && "Sea Transport".equalsIgnoreCase(transportWay)) {
            // 0海运
            globalTransportType = "0";
        } else if (!TextUtils.isEmpty(transportWay) && "Air Transport".equalsIgnoreCase(transportWay)) {
            // 1空运
            globalTransportType = "1";
        } else if (!TextUtils.isEmpty(transportWay) && "Land Transport".equalsIgnoreCase(transportWay)) {
            // 2陆运
            globalTransportType = "2";
        } else {
            // Only sea, air and land map to a transport code. Any other value, including empty or
            // null, is ignored before anything in orderLogisticsBean is changed.
            logUtils.logD("updateEditLogisticsInfo : transportWay is null");
            return;
        }

        // Only the start port text is stored for the departure, while the destination gets both
        // its id and its name.
        orderLogisticsBean.setGlobalDeparturePlace(logisticsServicesBean.getStartPort());
        orderLogisticsBean.setGlobalDestinationPlace(logisticsServicesBean.getDestinationPortId());
        orderLogisticsBean.setGlobalDestinationPlaceName(logisticsServicesBean.getDestinationPort());
        orderLogisticsBean.setGlobalRouteId(logisticsServicesBean.getGlobalRouteId());
        orderLogisticsBean.setGlobalTransportType(globalTransportType);

        String getGoodsWay = addressListBean.getGetGoodsWay();
        // Matching is exact and case-sensitive. "Self Pick-up" stores flag "0" and the pickup id,
        // "Home Delivery" stores flag "1" and copies the address into the order, and any other
        // value leaves the flag and address unchanged.
        if ("Self Pick-up".equals(getGoodsWay)) {
            orderLogisticsBean.setIsPickup("0");
            orderLogisticsBean.setPickupPlaceId(addressListBean.getPickupId());
        } else if ("Home Delivery".equals(getGoodsWay)) {
            // 类型
            orderLogisticsBean.setIsPickup("1");

            // addressListBean -> order
            String address = addressListBean.getAddress();
            orderDetailBean.getOrder().setAddress(address);

            String cityName = addressListBean.getCityName();
            String cityId = addressListBean.getCityId();
            orderDetailBean.getOrder().setCityName(cityName);
            orderDetailBean.getOrder().setCityId(cityId);

            String countryName = addressListBean.getCountryName();
            String countryId = addressListBean.getCountryId();
            orderDetailBean.getOrder().setCountryName(countryName);
            orderDetailBean.getOrder().setCountryId(countryId);

            addressListBean.getProvinceName();
            String provinceId = addressListBean.getProvinceId();
            orderDetailBean.getOrder().setProvinceId(provinceId);

            String consignee = addressListBean.getConsignee();
            orderDetailBean.getOrder().setConsignee(consignee);

            addressListBean.getMobilePrefix();
            String mobile = addressListBean.getMobile();
            String phoneNo = addressListBean.getPhoneNo();
            addressListBean.getPhonePrefix();
            // The mobile takes precedence over the fixed phone when saved into the order, and the
            // order's mobile is cleared to "" when both are empty.
            if (!TextUtils.isEmpty(mobile)) {
                orderDetailBean.getOrder().setMobile(mobile);
            } else if (!TextUtils.isEmpty(phoneNo)) {
                orderDetailBean.getOrder().setMobile(phoneNo);
            } else {
                orderDetailBean.getOrder().setMobile("");
            }
        }

        // The domestic route and type are cleared on every applied edit, so only the global route
        // chosen here stays on the order.
        orderLogisticsBean.setDomesticRouteId("");
        orderLogisticsBean.setDomesticTransportType("");

        // 更新界面显示
        // 运输方式
        mTvLogisticsTypeTransport.setText(transportWay);
        // 出发地
        mTvLogisticsDeparture.setText(logisticsServicesBean.getStartPort());
        // 目的地
        mTvLogisticsDestinationPort.setText(logisticsServicesBean.getDestinationPort());
        // 承运人
        mTvLogisticsCarrier.setText(logisticsServicesBean.getTransportMan());
        // 供应商公司
        mTvLogisticsCompany.setText("-");
        // 起运日期
        String expectedShippingDate = orderDetailBean.getOrder().getExpectedShippingDate();
        // Here the full stored expected shipping date is shown without trimming the time, unlike
        // in updateOrderDelivery.
        if (!TextUtils.isEmpty(expectedShippingDate)) {
            mTvLogisticsShippingDate.setText(expectedShippingDate);
        } else {
            mTvLogisticsShippingDate.setText("-");
        }
        // 货物运费
        String isValidPrice = logisticsServicesBean.getIsValidPrice();
        // Prices are shown only when the service marks them valid with "1", using the same
        // cubic/ton combinations as before but with units from string resources; any other value
        // shows "-".
        if ("1".equals(isValidPrice)) {
            String feightPriceCub = logisticsServicesBean.getFeightPriceCub();
            String feightPriceTon = logisticsServicesBean.getFeightPriceTon();

            // 拼装商品运费数据
            if (!TextUtils.isEmpty(feightPriceCub) && TextUtils.isEmpty(feightPriceTon)) {
                // 仅有cubic
                mTvLogisticsFreight_charge.setText("$" + feightPriceCub + " / " + getString(R.string.unit_cub));
            } else if (TextUtils.isEmpty(feightPriceCub) && !TextUtils.isEmpty(feightPriceTon)) {
                // 仅有ton
                mTvLogisticsFreight_charge.setText("$" + feightPriceTon + " / " + getString(R.string.unit_ton));
            } else if (!TextUtils.isEmpty(feightPriceCub) && !TextUtils.isEmpty(feightPriceTon)) {
                // 同时有ton，cubic
                mTvLogisticsFreight_charge.setText("$" + feightPriceCub + " / " + getString(R.string.unit_cub) + " or $" + feightPriceTon + " / " + getString(R.string.unit_ton));
            } else {
                // 无价格数据
                mTvLogisticsFreight_charge.setText("-");
            }
        } else {
            mTvLogisticsFreight_charge.setText("-");
        }

        // 取货方式
        String isPickup = orderDetailBean.getOrderLogistics().getIsPickup();
        // The flag is read back from the bean just updated. If it is neither "0" nor "1", the
        // pickup label is left unchanged and the contact labels fall to the home-delivery wording.
        boolean isSelfPickup = false;
        if ("0".equals(isPickup)) {
            // 自提
            mTvLogisticsPickupWays.setText("Selft Pick-up");
            isSelfPickup = true;
        } else if ("1".equals(isPickup)) {
            // 上门
            mTvLogisticsPickupWays.setText("Home delivery");
            isSelfPickup = false;
        }

        // 从addressListBean取值
        String mobilePrefix = addressListBean.getMobilePrefix();
        String mobile = addressListBean.getMobile();
        String phonePrefix = addressListBean.getPhonePrefix();
        String phone = addressListBean.getPhoneNo();
        if (isSelfPickup) {
            mTvLogisticsPickupName.setText(addressListBean.getConsignee());

            mTvLogisticsPickupNameText.setText("Pickup Name");
            mTvLogisticsPhoneNumberText.setText("Phone Number");

        } else {
            mTvLogisticsPickupName.setText(addressListBean.getConsignee());

            mTvLogisticsPickupNameText.setText("Consignee");
            mTvLogisticsPhoneNumberText.setText("Tel");

        }

        // For display the fixed phone is preferred over the mobile, each with its prefix when
        // present. If both are empty, the phone text keeps its previous value.
        if (!TextUtils.isEmpty(phone)) {
            String phoneText;
            if (!TextUtils.isEmpty(phonePrefix)) {
                phoneText = phonePrefix + " " + phone;
            } else {
                phoneText = phone;
            }
            mTvLogisticsPhoneNumber.setText(phoneText);
        } else if (!TextUtils.isEmpty(mobile)) {
            String phoneText;
            if (!TextUtils.isEmpty(mobilePrefix)) {
                phoneText = mobilePrefix + " " + mobile;
            } else {
                phoneText = mobile;
            }
            mTvLogisticsPhoneNumber.setText(phoneText);
        }

        // The address always comes from the selection, even for self pickup, replacing whatever
        // updateOrderLogistics showed.
        mTvLogisticsAddress.setText(addressListBean.getAddress());
        mTvLogisticsAddress2.setVisibility(View.GONE);
        mTvLogisticsAddressCity.setText(addressListBean.getCityName());
        mTvLogisticsAddressCountry.setText(addressListBean.getCountryName());
    }

    @Override
    public void onFailToGetOrderDetail(String error, IOException e) {
        // A load failure is only logged and nothing is shown to the user. The exception must be
        // non-null because getMessage is called on it.
        logUtils.logD("onFailToGetOrderDetail : " + e.getMessage());
    }

    @Override
    public void onFailDeliveryAndGenerateInvoice(String error, IOException e) {
        // A delivery failure is also only logged, so isDelivery stays false and the screen stays
        // open for another try.
        logUtils.logD("onFailDeliveryAndGenerateInvoice : " + e.getMessage());
    }

    @Override
    public void onSelectExpectedShippingDate() {
        // The dialog is re-initialised with the current date on every open, so an earlier pick is
        // not preselected.
        Calendar calendar = Calendar.getInstance();
        dateSelectDialog.initDate(calendar, 0);
        dateSelectDialog.show();
    }

    @Override
    public void setListAdapter(MyBaseAdapter myBaseAdapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter myBaseAdapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter myBaseAdapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int num) {

    }

    @Override
    public void loginResult(Object result) {

    }

    @Override
    public void onSelectedOption(int year, int month, int day, String msg) {
        // Only the formatted text is used. It becomes the date part of sendDate in
        // buildDeliveryPostDataBean.
        mTvDeliverSendDate.setText(msg);
    }

    @Override
    public void onCancelOption() {

    }

    @Override
    public void onSelectExpectedDayAfterPayment(String days) {
        // Fills the expected-days field that is sent as sendDays.
        mEtExpectedDeliverSendTime.setText(days);
    }

    /**
     * Opens the logistics and pickup selection screen in result mode and passes the order's user
     * id as the second boot-mode extra. It does nothing before the order detail has loaded.
     */
    public void onEditLogistics() {
        if (orderDetailBean == null) {
            return;
        }

        Intent intent = new Intent(this, SupplierOrderLogisticPickupSelectionPageActivity.class);
        intent.putExtra(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
        intent.putExtra(CommonConstants.BOOT_MODE_ACTIVITY_KEY_2, orderDetailBean.getOrder().getUserId());
        logUtils.logD("orderDetailBean.getOrder().getUserId() : " + orderDetailBean.getOrder().getUserId());

        startActivityForResult(intent, 0x1F3F);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The invoice screen has returned, so this screen closes, and toBootModeActivityResult
            // can report the completed delivery.
            case 0x64:
                onBack();
                break;
            case 0x1F3F:
                // Only result code 0x1F3E carries the selection, and any other result leaves the
                // current logistics untouched. Both fields are overwritten as soon as that code
                // arrives, but the order and view change only when both beans are non-null.
                if(resultCode == 0x1F3E){
                    logUtils.logD("onActivityResult : get logistics service and pickup ways : " + requestCode);

                    logisticsServicesBean = data.getParcelableExtra(CommonConstants.RESULT_KEY);
                    addressListBean = data.getParcelableExtra(CommonConstants.RESULT_KEY_2);

                    if (logisticsServicesBean != null && addressListBean != null) {
                        logUtils.logD("onActivityResult : update logistics service info : " + requestCode);
                        logUtils.logD("onActivityResult : 1======> logisticsServicesBean : " + logisticsServicesBean.toString());
                        logUtils.logD("onActivityResult : 2======> addressListBean       : " + addressListBean.toString());

                        updateEditLogisticsInfo();
                    } else {
                        logUtils.logD("onActivityResult : receive null infos");
                    }
                }
                break;
            default:
                // Any other request code is only logged.
                logUtils.logD("onActivityResult : other request code : " + requestCode);
        }
    }
}

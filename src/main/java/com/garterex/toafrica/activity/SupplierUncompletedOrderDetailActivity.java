/*
 * Shows one order's details to a supplier and lets the supplier open screens for receiving payment
 * and for delivering goods. The user id, order id and a receivable-and-deliverable flag come from
 * the launching intent. initData hands the ids to a presenter, and the outcome is handled in
 * onUpdateOrderDetail or onFailToGetOrderDetail. onUpdateOrderDetail stores the bean and fills
 * each screen section from it. Along the way it enables or greys out the two action buttons from
 * the payment and shipping status codes and the flag. When either child screen returns with its
 * confirmation extra set, the same presenter request is made again so the page shows the new
 * state.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.presenter.SupplierUncompletedOrderDetailPresenter;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Acts both as the screen and as the view interface that the presenter calls back into.
 */
public class SupplierUncompletedOrderDetailActivity extends BaseFragmentActivity<SupplierUncompletedOrderDetailPresenter> implements ISupplierUncompletedOrderDetailView {

    private static final String TAG = SupplierUncompletedOrderDetailActivity.class.getSimpleName();

    /**
     * Extra keys read in initInfo. A launcher that omits the ids gets 0 for each, and omitting the
     * flag leaves it true.
     */
    public static final String BUNDLE_KEY_USERID = "userId";
    public static final String BUNDLE_KEY_ORDERID = "orderId";
    public static final String BUNDLE_KEY_IS_RECEIVABLE_AND_DELIVERABLE = "is_recevable_and_deliverable";

    /**
     * Bound in initOtherView; initTitleView writes to it, so binding has to happen first.
     */
    TextView mTvTitleName;

    TextView mTvOrderNo;
    TextView mTvOrderDate;

    /**
     * Status label plus paid, unpaid and receivables views; updatePaymentStatus toggles the
     * receivables view between enabled and disabled.
     */
    TextView mTvPaymentStatus;
    TextView mTvPaymentPaid;
    TextView mTvPaymentUnpaid;
    TextView mTvPaymentReceivable;

    TextView mTvDeliveryStatus;
    /**
     * Holds one inflated row per order item showing delivered and remaining quantities; cleared
     * and rebuilt on every detail update.
     */
    LinearLayout mLlDeliveryStatusItems;
    TextView mTvDeliveryGood;

    /**
     * Holds one inflated product card per order item; cleared and rebuilt on every detail update.
     */
    LinearLayout mLlProducts;

    TextView mTvLogisticsFee;
    TextView mTvGoodPrice;
    TextView mTvTotalPrice;

    /**
     * Label whose text switches between "Pickup Name" and "Consignee Name" depending on the
     * receiving branch in updateConsigneeInfo.
     */
    TextView mTvConfigneeNameText;
    TextView mTvConfigneeName;
    TextView mTvAddress;
    TextView mTvAddress2;
    TextView mTvCountry;
    TextView mTvCity;
    TextView mTvReceivingWay;
    TextView mTvTelPhone;

    TextView mTvInitPayment;

    TextView mTvPaymentWay;

    TextView mTvLogiscitcDeliveryWay;

    TextView mTvLogiscitcSendDate;

    TextView mTvLogiscitcInterServicer;
    TextView mTvLogiscitcInterTransportType;
    TextView mTvLogiscitcInterVoyage;
    TextView mTvLogiscitcInterFreightCharge;

    TextView mTvLogiscitcDomesServicer;
    TextView mTvLogiscitcDomesTransportType;
    TextView mTvLogiscitcDomesVoyage;
    TextView mTvLogiscitcDomesFreightCharge;

    TextView mTvLogiscitcDeliveryTradeTerms;
    TextView mTvLogiscitcDeliveryDate;

    /**
     * Logger tagged with the simple class name.
     */
    private LogUtils logUtils = LogUtils.newInstance(TAG);
    private int userId;
    private int orderId;

    /**
     * Last detail received from the presenter. It is null until the first onUpdateOrderDetail, and
     * onReceivePayment reads the order code from it.
     */
    private OrderDetailBean orderDetailBean;

    /**
     * When false, the receivables and delivery buttons are disabled whatever the status codes say.
     * It defaults to true and is overwritten from the intent in initInfo.
     */
    private boolean isReceivableAnaDeiverable = true;

    @Override
    protected void initInfo() {
        // Missing extras fall back to 0 for both ids and true for the flag. These ids are what
        // initData and onActivityResult pass to the presenter.
        userId = getIntent().getIntExtra(BUNDLE_KEY_USERID, 0);
        orderId = getIntent().getIntExtra(BUNDLE_KEY_ORDERID, 0);
        isReceivableAnaDeiverable = getIntent().getBooleanExtra(BUNDLE_KEY_IS_RECEIVABLE_AND_DELIVERABLE, true);

        logUtils.logD("userId : " + userId + " , orderId : " + orderId);
    }

    @Override
    protected void initTitleView() {
        // mTvTitleName is assigned only in initOtherView, so this must run after that method,
        // which is the order initView uses.
        mTvTitleName.setText("Order Details");
        findViewById(R.id.iv_title_back)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBack();
                            }
                        }
                );
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before any findViewById call. initOtherView then binds the
        // fields, and only after that can initTitleView write to the title view.
        setContentView(R.layout.supplier_uncompleted_order_detail_activity);
        initOtherView();
        initTitleView();
    }

    /**
     * Looks up every view field by id in the content layout and wires the two action buttons to
     * onReceivePayment and onDeliveryGood.
     */
    private void initOtherView(){
        mTvTitleName = (TextView) findViewById(R.id.tv_title_name);

        mTvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        mTvOrderDate = (TextView) findViewById(R.id.tv_order_date);

        mTvPaymentStatus = (TextView) findViewById(R.id.tv_order_payment_status);

        mTvPaymentPaid = (TextView) findViewById(R.id.tv_order_payment_amount_paid);
        mTvPaymentUnpaid = (TextView) findViewById(R.id.tv_order_payment_amount_unpaid);
        mTvPaymentReceivable = (TextView) findViewById(R.id.tv_order_payment_receivables);
        // Clicks reach onReceivePayment only while updatePaymentStatus leaves this view enabled.
        mTvPaymentReceivable.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onReceivePayment();
                    }
                }
        );

        mTvDeliveryStatus = (TextView) findViewById(R.id.tv_order_delivery_status);
        mLlDeliveryStatusItems = (LinearLayout) findViewById(R.id.ll_order_delivery_status_items);
        mTvDeliveryGood = (TextView) findViewById(R.id.tv_order_delivery_goods);
        // Clicks reach onDeliveryGood only while updateDeliveryStatus leaves this view enabled.
        mTvDeliveryGood.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDeliveryGood();
                    }
                }
        );

        mLlProducts = (LinearLayout) findViewById(R.id.ll_order_product_items_container);

        mTvLogisticsFee = (TextView) findViewById(R.id.tv_order_logistics_fee);
        mTvGoodPrice = (TextView) findViewById(R.id.tv_order_good_price);
        mTvTotalPrice = (TextView) findViewById(R.id.tv_order_total_price);

        mTvConfigneeNameText = (TextView) findViewById(R.id.tv_consignee_name_text);
        mTvConfigneeName = (TextView) findViewById(R.id.tv_consignee_name);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvAddress2 = (TextView) findViewById(R.id.tv_address_2);
        mTvCountry = (TextView) findViewById(R.id.tv_country);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mTvReceivingWay = (TextView) findViewById(R.id.tv_receiving_way);
        mTvTelPhone = (TextView) findViewById(R.id.tv_tel_number);

        mTvInitPayment = (TextView) findViewById(R.id.tv_init_payment);

        mTvPaymentWay = (TextView) findViewById(R.id.tv_payment_way);

        mTvLogiscitcDeliveryWay = (TextView) findViewById(R.id.tv_logistics_delivery_way);
        mTvLogiscitcSendDate = (TextView) findViewById(R.id.tv_logistics_send_date);

        mTvLogiscitcInterServicer = (TextView) findViewById(R.id.tv_logistics_international_servicer);
        mTvLogiscitcInterTransportType = (TextView) findViewById(R.id.tv_logistics_international_transport_type);
        mTvLogiscitcInterVoyage = (TextView) findViewById(R.id.tv_logistics_international_voyage);
        mTvLogiscitcInterFreightCharge = (TextView) findViewById(R.id.tv_logistics_international_freight_charge);

        mTvLogiscitcDomesServicer = (TextView) findViewById(R.id.tv_logistics_domestic_servicer);
        mTvLogiscitcDomesTransportType = (TextView) findViewById(R.id.tv_logistics_domestic_transport_type);
        mTvLogiscitcDomesVoyage = (TextView) findViewById(R.id.tv_logistics_domestic_voyage);
        mTvLogiscitcDomesFreightCharge = (TextView) findViewById(R.id.tv_logistics_domestic_freight_charge);

        mTvLogiscitcDeliveryTradeTerms = (TextView) findViewById(R.id.tv_logistics_delivery_trade_terms);
        mTvLogiscitcDeliveryDate = (TextView) findViewById(R.id.tv_logistics_delivery_deliver_date);
    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        super.initView2(savedInstanceState);
    }

    @Override
    protected void initData() {
        // The presenter is built here, with the activity as its view and the inherited inflater,
        // and is then asked for the order straight away.
        presenter = new SupplierUncompletedOrderDetailPresenter(this, layoutInflater);
        presenter.getOrderDetail(userId, orderId);
    }

    @Override
    public void loginResult(Object obj) {

    }

    @Override
    public void onBack() {
        // Uses the default back handling, so the title back arrow behaves like the system back
        // key.
        onBackPressed();
    }

    /**
     * Opens the receivables screen for a result and passes the order code. Because the code is
     * read from orderDetailBean, this expects onUpdateOrderDetail to have run. The answer comes
     * back to onActivityResult under REQUEST_CODE_PAYMENT_RECEIVABLES.
     */
    @Override
    public void onReceivePayment() {
        logUtils.logD("onReceivePayment");
        Intent intent = new Intent(this, SupplierUncompletedOrderReceivablesActivity.class);
        intent.putExtra(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
        intent.putExtra(SupplierUncompletedOrderReceivablesActivity.BUNDLE_KEY_ORDER_CODE, orderDetailBean.getOrder().getOrderCode());
        startActivityForResult(intent, CommonConstants.REQUEST_CODE_PAYMENT_RECEIVABLES);
    }

    /**
     * Opens the delivery screen for a result, passing both ids rather than the order code. The
     * answer comes back to onActivityResult under REQUEST_CODE_ORDER_DELIVERY.
     */
    @Override
    public void onDeliveryGood() {
        logUtils.logD("onDeliveryGood");
        Intent intent = new Intent(this, SupplierUncompletedOrderDeliveryActivity.class);
        intent.putExtra(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
        intent.putExtra(SupplierUncompletedOrderDeliveryActivity.BUNDLE_KEY_USERID, userId);
        intent.putExtra(SupplierUncompletedOrderDeliveryActivity.BUNDLE_KEY_ORDERID, orderId);
        startActivityForResult(intent, CommonConstants.REQUEST_CODE_ORDER_DELIVERY);
    }

    /**
     * Only logs. The views keep whatever they showed before, and orderDetailBean is left
     * unchanged.
     */
    @Override
    public void onFailToGetOrderDetail(String url, IOException e) {
        logUtils.logD("onFailToGetOrderDetail");
    }

    /**
     * Runs on each successful load, including reloads after a child screen confirms. The bean is
     * stored before the sections are filled, so onReceivePayment sees the latest order code. The
     * two list sections clear their containers first, so repeated calls do not duplicate rows.
     */
    @Override
    public void onUpdateOrderDetail(OrderDetailBean orderDetailBean) {
        logUtils.logD("onUpdateOrderDetail");
        this.orderDetailBean = orderDetailBean;

        updateOrderInfo(orderDetailBean);

        updatePaymentStatus(orderDetailBean);

        updateDeliveryStatus(orderDetailBean);

        updateProducts(orderDetailBean);

        updateConsigneeInfo(orderDetailBean);

        updatePaymentInfo(orderDetailBean);

        updatsLogisticsInfo(orderDetailBean);
    }

    private void updateOrderInfo(OrderDetailBean orderDetailBean) {
        // Order code and creation time are shown as received, with no formatting.
        mTvOrderNo.setText(orderDetailBean.getOrder().getOrderCode());
        mTvOrderDate.setText(orderDetailBean.getOrder().getCreateTime());
    }

    private void updatePaymentStatus(OrderDetailBean orderDetailBean) {
        // The status arrives as a string and must hold a decimal integer; otherwise parseInt
        // throws and the remaining section updates do not run. Codes 0 (pending) and 1 (paid)
        // disable the button. Code 2 (partial) enables it only when the flag allows. Any other
        // code leaves both the label and the button as they were.
        int paymentStatus = Integer.parseInt(orderDetailBean.getOrder().getPaymentStatus());
        switch (paymentStatus) {
            case 0:
                mTvPaymentStatus.setText("Pending Payment");

                mTvPaymentReceivable.setEnabled(false);
                mTvPaymentReceivable.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base6);
                break;
            case 1:
                mTvPaymentStatus.setText("Paid");

                mTvPaymentReceivable.setEnabled(false);
                mTvPaymentReceivable.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base6);
                break;
            case 2:
                mTvPaymentStatus.setText("Partial Payment");

                // Partial payment is the only status in which receiving more money is offered.
                if (isReceivableAnaDeiverable) {
                    mTvPaymentReceivable.setEnabled(true);
                    mTvPaymentReceivable.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base5);
                }
                else {
                    mTvPaymentReceivable.setEnabled(false);
                    mTvPaymentReceivable.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base6);
                }
                break;
            default:
        }

        // Amounts are the server strings with a dollar sign in front, unlike the computed line
        // totals in updateProducts.
        mTvPaymentPaid.setText("$" + orderDetailBean.getOrder().getPaidAmount());
        mTvPaymentUnpaid.setText("$" + orderDetailBean.getOrder().getUnpaidAmount());
    }

    /**
     * Sets the shipping label and the deliver button from the shipping status, then builds one row
     * per item with delivered and remaining quantities.
     */
    private void updateDeliveryStatus(OrderDetailBean orderDetailBean) {
        // Cleared before the status switch, so old rows disappear even when the item list is null
        // and the method returns early.
        mLlDeliveryStatusItems.removeAllViews();
        /**
         * 0:未发货 1:全部发货 2 部分发货
         */
        int deliveryStatus = Integer.parseInt(orderDetailBean.getOrder().getShippingStatus());
        // Delivery stays available for pending (0) and partial (2) shipments when the flag allows.
        // Fully shipped (1) always disables it. Other codes leave the label and the button
        // unchanged.
        switch (deliveryStatus) {
            case 0:
                mTvDeliveryStatus.setText("Pending Delivery");

                if (isReceivableAnaDeiverable) {
                    mTvDeliveryGood.setEnabled(true);
                    mTvDeliveryGood.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base5);
                }
                else {
                    mTvDeliveryGood.setEnabled(false);
                    mTvDeliveryGood.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base6);
                }
                break;
            case 1:
                mTvDeliveryStatus.setText("Delivered");

                mTvDeliveryGood.setEnabled(false);
                mTvDeliveryGood.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base6);
                break;
            case 2:
                mTvDeliveryStatus.setText("Partial Delivery");

                if (isReceivableAnaDeiverable) {
                    mTvDeliveryGood.setEnabled(true);
                    mTvDeliveryGood.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base5);
                }
                else {
                    mTvDeliveryGood.setEnabled(false);
                    mTvDeliveryGood.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base6);
                }
                break;
            default:

        }

        List<OrderDetailBean.ItemBean> productItems = orderDetailBean.getItems();
        // With a null item list the row container stays empty; the status label above has already
        // been set.
        if (productItems == null) {
            return;
        }
        for (OrderDetailBean.ItemBean item : productItems) {
            // Inflated with attachToRoot false so the layout params come from the container; the
            // row is then added explicitly below.
            View productItemView = layoutInflater.inflate(R.layout.supplier_uncompleted_order_delivery_status_sub_item_layout, mLlDeliveryStatusItems, false);
            TextView productNameTv = (TextView) productItemView.findViewById(R.id.iv_order_delivery_product_name);
            TextView deliveredTv = (TextView) productItemView.findViewById(R.id.iv_order_delivery_amount_delivered);
            TextView deliveredUnitTv = (TextView) productItemView.findViewById(R.id.iv_order_delivery_amount_delivered_unit);
            TextView undeliveredTv = (TextView) productItemView.findViewById(R.id.iv_order_delivery_amount_undelivered);
            TextView undeliveredUnitTv = (TextView) productItemView.findViewById(R.id.iv_order_delivery_amount_undelivered_unit);

            mLlDeliveryStatusItems.addView(productItemView);

            // Both quantities must be integer strings. Remaining is total minus delivered, floored
            // at zero. For example, 10 ordered and 4 delivered shows 6, while 10 ordered and 12
            // delivered shows 0 rather than -2.
            int deliveriedAmount = Integer.parseInt(item.getDeliveryQuantity());
            int totalAmount = Integer.parseInt(item.getQuantity());
            int undeliveriedAmount = totalAmount - deliveriedAmount;
            if (undeliveriedAmount <= 0) {
                undeliveriedAmount = 0;
            }

            productNameTv.setText(item.getGoodsName());
            // Appending an empty string turns the int into text. Passing the bare int would make
            // setText treat it as a string resource id.
            deliveredTv.setText(deliveriedAmount + "");
            deliveredUnitTv.setText(item.getMeasureUnit());
            undeliveredTv.setText(undeliveriedAmount + "");
            undeliveredUnitTv.setText(item.getMeasureUnit());
        }
    }

    /**
     * Rebuilds the product cards from the items, then fills the fee and total rows from the order.
     * Those rows are set even when the item list is null.
     */
    private void updateProducts(OrderDetailBean orderDetailBean) {
        List<OrderDetailBean.ItemBean> productItems = orderDetailBean.getItems();
        mLlProducts.removeAllViews();
        if (productItems != null) {
            for (OrderDetailBean.ItemBean item : productItems) {
                View productItemView = layoutInflater.inflate(R.layout.supplier_received_order_detail_product_item_layout, mLlProducts, false);
                ImageView productImageView = (ImageView) productItemView.findViewById(R.id.iv_order_item_image);
                TextView productNameTv = (TextView) productItemView.findViewById(R.id.tv_order_item_name);
                TextView productPriceTv = (TextView) productItemView.findViewById(R.id.tv_order_fob_price);
                TextView productQuantityTv = (TextView) productItemView.findViewById(R.id.tv_order_product_quantity);
                TextView productWeightTv = (TextView) productItemView.findViewById(R.id.tv_order_product_weight);
                TextView productVolumeTv = (TextView) productItemView.findViewById(R.id.tv_order_product_volume);
                TextView productTotalPriceTv = (TextView) productItemView.findViewById(R.id.tv_order_product_price);

                mLlProducts.addView(productItemView);

                // 100 dp is converted to pixels for the current screen density and used as the
                // target size of the image load, with a placeholder drawable and an error
                // drawable.
                int targetWidth = UIUtils.dip2px(this, 100);
                int targetHeight = UIUtils.dip2px(this, 100);
                PicassoUtils.setPicture(this, item.getGoodsImg(), productImageView, targetWidth, targetHeight, R.drawable.image_default, R.drawable.error);
                productNameTv.setText(item.getGoodsName());
                productPriceTv.setText("Price : $" + item.getGoodsPrice());
                productQuantityTv.setText("Quantity : " + item.getQuantity() + " " + item.getMeasureUnit());
                // Weight and volume are the item's totals, followed by unit strings taken from
                // resources.
                productWeightTv.setText("Weight : " + item.getTotalWeight() + " " + getResources().getString(R.string.unit_kg));
                productVolumeTv.setText("Volume : " + item.getTotalVolume() + " " + getResources().getString(R.string.unit_cub));
                // The line total is computed here rather than read from the item. It is double
                // times int, rounded to cents, so price "2.5" and quantity "4" show as "$ 10.00".
                productTotalPriceTv.setText("$ " + String.format(Locale.US, "%.2f", Double.parseDouble(item.getGoodsPrice()) * Integer.parseInt(item.getQuantity())));
            }
        }

        // A null or empty freight fee is shown as "$0" instead of a bare dollar sign.
        if (!TextUtils.isEmpty(orderDetailBean.getOrder().getFreightFee())) {
            mTvLogisticsFee.setText("$" + orderDetailBean.getOrder().getFreightFee());
        }
        else {
            mTvLogisticsFee.setText("$" + 0);
        }
        // Goods and order totals are shown as received, not summed from the line totals above.
        mTvGoodPrice.setText("$" + orderDetailBean.getOrder().getGoodsTotalAmount());
        mTvTotalPrice.setText("$" + orderDetailBean.getOrder().getOrderTotalAmount());
    }

    /**
     * Chooses where the address block comes from. An isPickup value of 0 is pick-up and any other
     * value is home delivery. For pick-up with a place id, the pickup place supplies the name,
     * phone, address, city and country. Without a place id, the order supplies the address and the
     * user supplies the contact number.
     */
    private void updateConsigneeInfo(OrderDetailBean orderDetailBean) {
        /**
         * isPickup：0表示自提，从PickupPlace中取得 1表示配送，从order中获取相关信息
         */
        if (Integer.parseInt(orderDetailBean.getOrderLogistics().getIsPickup()) == 0) {
            String pickupPlaceId = orderDetailBean.getOrderLogistics().getPickupPlaceId();

            mTvReceivingWay.setText("Selft Pick-up");

            if (!TextUtils.isEmpty(pickupPlaceId)) {
                mTvConfigneeNameText.setText("Pickup Name");
                mTvConfigneeName.setText(orderDetailBean.getPickupPlace().getName());

                String mobile = orderDetailBean.getPickupPlace().getMobile();
                String phone = orderDetailBean.getPickupPlace().getPhoneNo();

                // A landline number wins over the mobile number. Whichever is shown gets its own
                // prefix and a space in front when that prefix is non-empty, so prefix "+1" and
                // number "2345" show as "+1 2345".
                if (TextUtils.isEmpty(phone)) {
                    String prefix = orderDetailBean.getPickupPlace().getMobilePrefix();
                    if (!TextUtils.isEmpty(prefix)) {
                        mobile = prefix + " " + mobile;
                    }

                    mTvTelPhone.setText(mobile);
                }
                else {
                    String prefix = orderDetailBean.getPickupPlace().getPhonePrefix();
                    if (!TextUtils.isEmpty(prefix)) {
                        phone = prefix + " " + phone;
                    }

                    mTvTelPhone.setText(phone);
                }

                // The second address line is hidden only here, and no code in this screen makes it
                // visible again.
                mTvAddress2.setVisibility(View.GONE);

                mTvAddress.setText(orderDetailBean.getPickupPlace().getAddress());
                mTvCity.setText(orderDetailBean.getPickupPlace().getCityName());
                mTvCountry.setText(orderDetailBean.getPickupPlace().getCountryName());
            }
            else {
                String userMobile = orderDetailBean.getUserMobile();
                String userPhone = orderDetailBean.getUserPhone();

                mTvConfigneeNameText.setText("Consignee Name");
                mTvAddress.setText(orderDetailBean.getOrder().getAddress());

                mTvCity.setText(orderDetailBean.getOrder().getCityName());
                mTvCountry.setText(orderDetailBean.getOrder().getCountryName());

                mTvTelPhone.setText(orderDetailBean.getOrder().getMobile());
                // The user's landline is preferred over the user's mobile, with no prefix added.
                if (TextUtils.isEmpty(userPhone)) {
                    mTvTelPhone.setText(userMobile);
                }
                else {
                    mTvTelPhone.setText(userPhone);
                }
            }
        }
        else {
            // For home delivery, the consignee, address, city and country come from the order. The
            // phone follows the same landline-then-mobile rule as pick-up without a place.
            String userMobile = orderDetailBean.getUserMobile();
            String userPhone = orderDetailBean.getUserPhone();

            mTvReceivingWay.setText("Home delivery");

            mTvConfigneeName.setText(orderDetailBean.getOrder().getConsignee());
            mTvAddress.setText(orderDetailBean.getOrder().getAddress());

            mTvCity.setText(orderDetailBean.getOrder().getCityName());
            mTvCountry.setText(orderDetailBean.getOrder().getCountryName());

            mTvTelPhone.setText(orderDetailBean.getOrder().getMobile());
            if (TextUtils.isEmpty(userPhone)) {
                mTvTelPhone.setText(userMobile);
            }
            else {
                mTvTelPhone.setText(userPhone);
            }
        }
    }

    private void updatePaymentInfo(OrderDetailBean orderDetailBean) {
        // Initial payment is shown as the received number with a percent sign appended.
        mTvInitPayment.setText(orderDetailBean.getOrder().getInitialPaymentPercent() + "%");

        mTvPaymentWay.setText(orderDetailBean.getOrder().getPaymentMethodsName());
    }

    /**
     * Always fills the international transport type, but fills the route details only when the
     * order has a global route id. Trade terms and the expected shipping date come from the order.
     */
    private void updatsLogisticsInfo(OrderDetailBean orderDetailBean) {
        String globalRouteId = orderDetailBean.getOrderLogistics().getGlobalRouteId();

        /**
         * 全球物流运输方式 , 0海运，1空运，2陆运
         */
        int globalTransportType = Integer.parseInt(orderDetailBean.getOrderLogistics().getGlobalTransportType());
        // Any value other than 0, 1 or 2 leaves the transport type text as it was. Like the other
        // status fields, the value must parse as an integer.
        switch (globalTransportType) {
            case 0:
                mTvLogiscitcInterTransportType.setText("Sea Transport");
                break;
            case 1:
                mTvLogiscitcInterTransportType.setText("Air Transport");
                break;
            case 2:
                mTvLogiscitcInterTransportType.setText("Land Transport");
                break;
            default:
        }
        // Route fields are read only when a route id exists.
        if (!TextUtils.isEmpty(globalRouteId)) {
            String sendDate = orderDetailBean.getGlobalRoute().getStartTime();
            // Keeps the text before the last space, dropping the trailing part. The start time
            // must contain a space, because lastIndexOf returns -1 otherwise and substring(0, -1)
            // throws.
            mTvLogiscitcSendDate.setText(sendDate.substring(0, sendDate.lastIndexOf(' ')));

            mTvLogiscitcInterServicer.setText(orderDetailBean.getGlobalRoute().getProviderCompanyName());
            // A value of 30 shipping days shows as "30 day".
            mTvLogiscitcInterVoyage.setText(orderDetailBean.getGlobalRoute().getShippingDays() + " day");
            /**
             * 0按体积或重量收费 1按集装箱收费
             */
            int boxingType = orderDetailBean.getGlobalRoute().getBoxingType();
            // With volume-or-weight charging, the text depends on which rates are non-empty. Only
            // a volume rate gives "$v / ㎥", only a weight rate gives "$t / Ton", both are joined
            // with "or", and neither gives "-". For a cube rate of 50 and an empty ton rate, it
            // shows "$50 / ㎥".
            if (boxingType == 0) {
                String vosterCube = orderDetailBean.getGlobalRoute().getFreightPerCubicMeter();
                String ton = orderDetailBean.getGlobalRoute().getFreightPerTon();
                if (!TextUtils.isEmpty(vosterCube) && TextUtils.isEmpty(ton)) {
                    mTvLogiscitcInterFreightCharge.setText("$" + vosterCube + " / ㎥");
                }
                else if (TextUtils.isEmpty(vosterCube) && !TextUtils.isEmpty(ton)) {
                    mTvLogiscitcInterFreightCharge.setText("$" + ton + " / Ton");
                }
                else if (!TextUtils.isEmpty(vosterCube) && !TextUtils.isEmpty(ton)) {
                    mTvLogiscitcInterFreightCharge.setText("$" + vosterCube + " / ㎥" + " or $" + ton + " / Ton");
                }
                else {
                    mTvLogiscitcInterFreightCharge.setText("-");
                }
            }
            else if(boxingType == 1) {
                String gp20Fee = orderDetailBean.getGlobalRoute().getGp20Fee();
                String gp40Fee = orderDetailBean.getGlobalRoute().getGp40Fee();
                String hp40Fee = orderDetailBean.getGlobalRoute().getHp40Fee();

                mTvLogiscitcInterFreightCharge.setText("$" + gp20Fee + "/20GP , $" + gp40Fee + "/40GP , $" + hp40Fee + "/40HP");
            }
        }

        // Trade terms are shown as the name string from the order.
        mTvLogiscitcDeliveryTradeTerms.setText(orderDetailBean.getOrder().getTremsTypeName());

        // Trimmed at its last space like the route start time. When the date is empty, the view
        // keeps its previous text.
        String estimateDelivary = orderDetailBean.getOrder().getExpectedShippingDate();
        if (!TextUtils.isEmpty(estimateDelivary)) {
            mTvLogiscitcDeliveryDate.setText(estimateDelivary.substring(0, estimateDelivary.lastIndexOf(' ')));
        }
    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int viewPagerHeight) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {

    }

    /**
     * Both child screens are started from this screen for a result. The detail is reloaded only
     * when the returned intent carries its confirmation extra as true. A child that returns no
     * data counts as not confirmed because of the null check, and the result code itself is not
     * consulted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CommonConstants.REQUEST_CODE_PAYMENT_RECEIVABLES) {
            boolean isComfirmReceivables = data != null && data.getBooleanExtra(SupplierUncompletedOrderReceivablesActivity.BUNDLE_KEY_RECEIVABLES_OPERAION, false);
            logUtils.logD("====> isComfirmReceivables : " + isComfirmReceivables);
            if (isComfirmReceivables) {
                presenter.getOrderDetail(userId, orderId);
            }
        }
        else if (requestCode == CommonConstants.REQUEST_CODE_ORDER_DELIVERY) {
            boolean isDeliveryProducts = data != null && data.getBooleanExtra(SupplierUncompletedOrderDeliveryActivity.BUNDLE_KEY_DELIVERY_OPERAION, false);
            logUtils.logD("====> isDeliveryProducts : " + isDeliveryProducts);
            if (isDeliveryProducts) {
                presenter.getOrderDetail(userId, orderId);
            }
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {

    }

}

/*
 * Loads one supplier order, shows it in five sections (order header, product lines with totals,
 * logistics, delivery and payment), and lets the supplier edit each section in a separate screen,
 * mail the buyer, or confirm or cancel the order. initView reads the user and order ids from the
 * launch intent and initData hands them to the presenter, which answers through
 * onUpdateOrderDetail or onFailToGetOrderDetail. onUpdateOrderDetail stores orderDetailBean, the
 * state shared by every handler, and fills all sections. Each edit icon starts an editor for a
 * result, and onActivityResult writes the returned values back into that same bean and refreshes
 * only the affected views. Confirm and cancel go through a Yes/Cancel dialog that passes the bean
 * to the presenter, and success finishes with result code 1 or 2.
 */
package com.garterex.toafrica.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.garterex.toafrica.model.bean.AddressListBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.presenter.SupplierOrderDetailPresenter;
import com.garterex.toafrica.view.ISupplierOrderDetailView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 供应商中的具体订单详情
 */
public class SupplierOrderDetailActivity extends BaseFragmentActivity<SupplierOrderDetailPresenter> implements
        ISupplierOrderDetailView
{
    /**
     * Extra keys that initView reads with getIntExtra. A missing extra gives id 0, which is still
     * passed to the presenter.
     */
    public static final String BUNDLE_KEY_ORDERID = "orderId";
    public static final String BUNDLE_KEY_USERID = "userId";

    /**
     * Tag for the per-class logger below, so log lines from this screen carry the simple class
     * name.
     */
    private static final String TAG = SupplierOrderDetailActivity.class.getSimpleName();
    private LogUtils logUtils = LogUtils.newInstance(TAG);

    /**
     * Both ids are set once in initView and used only by the single getOrderDetail call in
     * initData.
     */
    private int userId;
    private int orderId;

    /**
     * The loaded order, null until onUpdateOrderDetail runs. Edit results mutate it in place, and
     * confirm and cancel send it as it stands, so the server receives any unsaved local edits.
     * Most click handlers return early while it is null.
     */
    private OrderDetailBean orderDetailBean;

    /**
     * Both beans are assigned only in onActivityResult for the logistics request.
     * updateEditLogisticsInfo reads them and needs both non-null.
     */
    private LogisticsServicesBean logisticsServicesBean;
    private AddressListBean addressListBean;

    /**
     * View fields are bound in initOtherView. Any update method called before that point would
     * dereference null.
     */
    TextView mTvTitleName;

    TextView mTvOrderNo;
    TextView mTvOrderDate;
    TextView mTvOrderStatus;

    TextView mTvOrderLogisticsFee;
    TextView mTvOrderGoodPrice;
    TextView mTvOrderTotalPrice;

    LinearLayout mLlOrderProductItems;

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

    /**
     * Second address line. Every path that fills the address hides it, so only one address line is
     * ever shown once data arrives.
     */
    TextView mTvLogisticsAddress2;
    TextView mTvLogisticsAddressCity;
    TextView mTvLogisticsAddressCountry;
    TextView mTvLogisticsPhoneNumberText;
    TextView mTvLogisticsPhoneNumber;

    TextView mTvDeliveryTradeTerm;
    TextView mTvDeliveryShippingDate;
    TextView mTvDeliveryTakeDays;

    TextView mTvPaymentInitPayment;
    TextView mTvPaymentWay;

    /**
     * No extra setup is needed here; the ids come from the intent in initView instead.
     */
    @Override
    protected void initInfo()
    {

    }

    /**
     * Needs mTvTitleName already bound, which is why initView calls initOtherView before this
     * method.
     */
    @Override
    protected void initTitleView()
    {
        mTvTitleName.setText("Order Details");
    }

    @Override
    public void loginResult(Object data)
    {

    }

    /**
     * These adapter and pager callbacks of the view interface have no effect here, because this
     * screen builds its product rows itself in updateProductItems.
     */
    @Override
    public void setListAdapter(MyBaseAdapter adapter)
    {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter)
    {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter)
    {

    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int flag)
    {

    }

    /**
     * The order matters: the content view must be set before initOtherView can find views, and the
     * title needs those bound views.
     */
    @Override
    protected void initView()
    {
        super.initView();
        setContentView(R.layout.supplier_order_detail_activity);

        initOtherView();
        initTitleView();

        // The intent extras are read after the views are set up. initData depends on both ids
        // being set here first.
        userId = getIntent().getIntExtra(BUNDLE_KEY_USERID, 0);
        orderId = getIntent().getIntExtra(BUNDLE_KEY_ORDERID, 0);
        logUtils.logD("userId : " + userId + " , orderId : " + orderId);
    }

    @Override
    protected void initView2(Bundle savedInstanceState)
    {
        super.initView2(savedInstanceState);
    }

    /**
     * The presenter is created with this view and the inflater. Its getOrderDetail result comes
     * back through onUpdateOrderDetail or onFailToGetOrderDetail.
     */
    @Override
    protected void initData()
    {
        presenter = new SupplierOrderDetailPresenter(this, layoutInflater);
        presenter.getOrderDetail(userId, orderId);
    }

    /**
     * Binds every field used by the update methods and wires each icon or action text to exactly
     * one handler method. It must run after setContentView.
     */
    private void initOtherView()
    {
        mTvTitleName = (TextView)findViewById(R.id.tv_title_name);
        mTvOrderNo = (TextView)findViewById(R.id.tv_order_no);
        mTvOrderDate = (TextView)findViewById(R.id.tv_order_date);
        mTvOrderStatus = (TextView)findViewById(R.id.tv_order_status);

        mTvOrderLogisticsFee = (TextView)findViewById(R.id.tv_order_logistics_fee);
        mTvOrderGoodPrice = (TextView)findViewById(R.id.tv_order_good_price);
        mTvOrderTotalPrice = (TextView)findViewById(R.id.tv_order_total_price);

        mLlOrderProductItems = (LinearLayout)findViewById(R.id.ll_order_product_items_container);

        mTvLogisticsTypeTransport = (TextView)findViewById(R.id.tv_type_transport);
        mTvLogisticsDeparture = (TextView)findViewById(R.id.tv_departure);
        mTvLogisticsDestinationPort = (TextView)findViewById(R.id.tv_destination_port);
        mTvLogisticsCarrier = (TextView)findViewById(R.id.tv_carrier);
        mTvLogisticsCompany = (TextView)findViewById(R.id.tv_company);
        mTvLogisticsShippingDate = (TextView)findViewById(R.id.tv_shipping_date);
        mTvLogisticsFreight_charge = (TextView)findViewById(R.id.tv_freight_charge);
        mTvLogisticsPickupWays = (TextView)findViewById(R.id.tv_pick_up_ways);
        mTvLogisticsPickupNameText = (TextView)findViewById(R.id.tv_pickup_name_text);
        mTvLogisticsPickupName = (TextView)findViewById(R.id.tv_pick_up_name);
        mTvLogisticsAddress = (TextView)findViewById(R.id.tv_address);

        mTvLogisticsAddress2 = (TextView)findViewById(R.id.tv_address_2);
        mTvLogisticsAddressCountry = (TextView)findViewById(R.id.tv_country);
        mTvLogisticsAddressCity = (TextView)findViewById(R.id.tv_city);
        mTvLogisticsPhoneNumberText = (TextView)findViewById(R.id.tv_phone_number_text);
        mTvLogisticsPhoneNumber = (TextView)findViewById(R.id.tv_phone_number);

        mTvDeliveryTradeTerm = (TextView)findViewById(R.id.tv_trade_term);
        mTvDeliveryShippingDate = (TextView)findViewById(R.id.tv_exact_shipping_date);
        mTvDeliveryTakeDays = (TextView)findViewById(R.id.tv_taken_days);

        mTvPaymentInitPayment = (TextView)findViewById(R.id.tv_init_payment);
        mTvPaymentWay = (TextView)findViewById(R.id.tv_payment_way);

        // The four edit icons open the product, logistics, delivery and payment editors. Each
        // handler returns early until the order has loaded.
        findViewById(R.id.iv_order_product_edit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onEditProduct();
            }
        });
        findViewById(R.id.iv_order_logistics_edit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onEditLogistics();
            }
        });
        findViewById(R.id.iv_order_delivery_edit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onEditDelivery();
            }
        });
        findViewById(R.id.iv_order_payment_edit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onEditPayment();
            }
        });

        // The action texts route to chat, mail, confirm and cancel. Confirm and cancel only open a
        // dialog; the presenter is called from onClick.
        findViewById(R.id.tv_chat).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                toChat();
            }
        });
        findViewById(R.id.tv_mail).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                toMail();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                toConfirm();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                toCancel();
            }
        });
    }

    /**
     * Chat has no behaviour yet; tapping it does nothing.
     */
    public void toChat()
    {

    }

    /**
     * Opens the contact screen addressed to the order's user. Integer.parseInt requires the
     * order's user id to be a numeric string, or it throws NumberFormatException.
     */
    public void toMail()
    {
        logUtils.logD("order mail");
        if (orderDetailBean == null) return;
        Intent mailContactIntent = SimpleContactSupplierActivity.newStartIntentFromSupplierOrderMailContact(
                SupplierOrderDetailActivity.this, orderDetailBean.getOrder().getUserName(),
                Integer.parseInt(orderDetailBean.getOrder().getUserId()));
        startActivity(mailContactIntent);
    }

    /**
     * Does not confirm directly. It shows the confirmation dialog, and only its Yes button calls
     * presenter.confirmOrder.
     */
    public void toConfirm()
    {
        if (orderDetailBean == null) return;
        displayConfirmAlertDialog();
    }

    /**
     * Same pattern as toConfirm, but for the cancellation dialog and presenter.cancelOrder.
     */
    public void toCancel()
    {
        if (orderDetailBean == null) return;
        displayCancelAlertDialog();
    }

    /**
     * Stores the bean before filling the views so the edit, mail and dialog handlers can use it.
     * Calling this again with a fresh bean rebuilds every section, including the product rows.
     */
    @Override
    public void onUpdateOrderDetail(OrderDetailBean orderDetailBean)
    {
        this.orderDetailBean = orderDetailBean;
        updateOrderInfo(orderDetailBean);
        updateProductInfo(orderDetailBean);
        updateLogisticsInfo(orderDetailBean);
        updateDeliveryInfo(orderDetailBean);
        updatePaymentInfo(orderDetailBean);
    }

    /**
     * Shows the order code, creation time and status exactly as the server sent them, with no
     * formatting.
     */
    private void updateOrderInfo(OrderDetailBean orderDetailBean)
    {
        mTvOrderNo.setText(orderDetailBean.getOrder().getOrderCode());
        mTvOrderDate.setText(orderDetailBean.getOrder().getCreateTime());
        mTvOrderStatus.setText(orderDetailBean.getOrder().getOrderStatus());
    }

    /**
     * The amounts are shown as raw strings with a "$" prefix, so "12.5" shows as "$12.5"; they are
     * not rounded to two decimals.
     */
    private void updateProductInfo(OrderDetailBean orderDetailBean)
    {
        mTvOrderLogisticsFee.setText("$" + orderDetailBean.getOrder().getFreightFee());
        mTvOrderGoodPrice.setText("$" + orderDetailBean.getOrder().getGoodsTotalAmount());
        mTvOrderTotalPrice.setText("$" + orderDetailBean.getOrder().getOrderTotalAmount());

        initProductItems(orderDetailBean);
    }

    /**
     * Pulls the item list out of the bean so updateProductItems can also be reused with a list
     * returned from the product editor.
     */
    private void initProductItems(OrderDetailBean orderDetailBean)
    {
        List<OrderDetailBean.ItemBean> items = orderDetailBean.getItems();
        updateProductItems(items);
    }

    /**
     * Clearing first means reloading or returning from the editor replaces the rows instead of
     * appending duplicates. A null list leaves the container empty, and an empty list gives no
     * rows.
     */
    private void updateProductItems(List<OrderDetailBean.ItemBean> items)
    {
        mLlOrderProductItems.removeAllViews();
        if (items != null)
        {
            for (OrderDetailBean.ItemBean itemBean : items)
            {
                // Inflated with attachToRoot false so the container's layout params apply; the row
                // is then added explicitly below.
                View itemContainer = layoutInflater.inflate(R.layout.supplier_received_order_detail_product_item_layout,
                        mLlOrderProductItems, false);

                ImageView mIvImage = (ImageView)itemContainer.findViewById(R.id.iv_order_item_image);
                TextView mTvName = (TextView)itemContainer.findViewById(R.id.tv_order_item_name);
                TextView mTvFobPrice = (TextView)itemContainer.findViewById(R.id.tv_order_fob_price);
                TextView mTvQuantity = (TextView)itemContainer.findViewById(R.id.tv_order_product_quantity);
                TextView mTvWeight = (TextView)itemContainer.findViewById(R.id.tv_order_product_weight);
                TextView mTvVolume = (TextView)itemContainer.findViewById(R.id.tv_order_product_volume);
                TextView mTvUnitPrice = (TextView)itemContainer.findViewById(R.id.tv_order_product_price);

                mLlOrderProductItems.addView(itemContainer);

                // A 100 dp square target size for the image loader, with a default drawable while
                // loading and an error drawable on failure.
                int expectWith = UIUtils.dip2px(this, 100.0F);
                int expectHeight = UIUtils.dip2px(this, 100.0F);

                PicassoUtils.setPicture(this, itemBean.getGoodsImg(), mIvImage, expectWith, expectHeight,
                        R.drawable.image_default, R.drawable.error);
                mTvName.setText(itemBean.getGoodsName());
                mTvFobPrice.setText("Price : $" + itemBean.getGoodsPrice());
                mTvQuantity.setText("Quantity : " + itemBean.getQuantity() + " " + itemBean.getMeasureUnit());
                mTvWeight.setText("Weight : " + itemBean.getTotalWeight() + " "
                        + getResources().getString(R.string.unit_kg));
                mTvVolume.setText("Volume : " + itemBean.getTotalVolume() + " "
                        + getResources().getString(R.string.unit_cub));
                // Line total is unit price × quantity. For example, "2.5" and "4" give "$ 10.00".
                // getGoodsPrice must parse as a double and getQuantity as an int.
                mTvUnitPrice
                        .setText("$ " + String.format(Locale.US, "%.2f",
                                Double.parseDouble(itemBean.getGoodsPrice())
                                        * Integer.parseInt(itemBean.getQuantity())));
            }
        }
    }

    /**
     * Called after a saved product edit. Both strings must parse as doubles. The order total is
     * recomputed here, not taken from the editor: price "10.5" and fee "2" store "12.5" as the
     * total and show "$12.5".
     */
    private void updateProductOtherInfo(String price, String fee)
    {
        orderDetailBean.getOrder().setFreightFee(fee);
        orderDetailBean.getOrder().setGoodsTotalAmount(price);
        double totalAmount = Double.parseDouble(price) + Double.parseDouble(fee);
        orderDetailBean.getOrder().setOrderTotalAmount(totalAmount + "");
        mTvOrderLogisticsFee.setText("$" + fee);
        mTvOrderGoodPrice.setText("$" + price);
        mTvOrderTotalPrice.setText("$" + Double.toString(totalAmount));
    }

    /**
     * Fills the logistics section from the server bean. Branches that match no case leave the
     * view's current text in place.
     */
    private void updateLogisticsInfo(OrderDetailBean orderDetailBean)
    {
        // The transport type must be a numeric string. Code 0 is sea, 1 is air and 2 is land; any
        // other number leaves the transport text unchanged.
        int globalTransportType = Integer.parseInt(orderDetailBean.getOrderLogistics().getGlobalTransportType());
        if (globalTransportType == 0)
            mTvLogisticsTypeTransport.setText("Sea Transport");
        else if (globalTransportType == 1)
            mTvLogisticsTypeTransport.setText("Air Transport");
        else if (globalTransportType == 2)
            mTvLogisticsTypeTransport.setText("Land Transport");

        // Empty or null place names show "-" instead.
        String globalDeparturePlaceName = orderDetailBean.getOrderLogistics().getGlobalDeparturePlaceName();
        if (!TextUtils.isEmpty(globalDeparturePlaceName))
            mTvLogisticsDeparture.setText(globalDeparturePlaceName);
        else
            mTvLogisticsDeparture.setText("-");

        String globalDestinationPlaceName = orderDetailBean.getOrderLogistics().getGlobalDestinationPlaceName();
        if (!TextUtils.isEmpty(globalDestinationPlaceName))
            mTvLogisticsDestinationPort.setText(globalDestinationPlaceName);
        else
            mTvLogisticsDestinationPort.setText("-");

        // Carrier, company, shipping date and freight charge come from the route object only when
        // a route id is set. Without one, those four views keep whatever text they already had.
        if (!TextUtils.isEmpty(orderDetailBean.getOrderLogistics().getGlobalRouteId()))
        {
            String shippingCompanyNameEn = orderDetailBean.getGlobalRoute().getShippingCompanyNameEn();
            if (!TextUtils.isEmpty(shippingCompanyNameEn))
                mTvLogisticsCarrier.setText(shippingCompanyNameEn);
            else
                mTvLogisticsCarrier.setText("-");

            String providerCompanyName = orderDetailBean.getGlobalRoute().getProviderCompanyName();
            if (!TextUtils.isEmpty(providerCompanyName))
                mTvLogisticsCompany.setText(providerCompanyName);
            else
                mTvLogisticsCompany.setText("-");

            // A non-empty start time must contain a space, because only the part before the first
            // space is shown; "day time" shows "day".
            String startTime = orderDetailBean.getGlobalRoute().getStartTime();
            if (!TextUtils.isEmpty(startTime))
            {
                int indexOf = startTime.indexOf(' ');
                mTvLogisticsShippingDate.setText(startTime.substring(0, indexOf));
            }
            else
                mTvLogisticsShippingDate.setText("-");

            // Boxing type 0 prices by volume and weight, and 1 by container size. Any other value
            // leaves the freight charge text unchanged.
            int boxingType = orderDetailBean.getGlobalRoute().getBoxingType();
            if (boxingType == 0)
            {
                String freightPerCubicMeter = orderDetailBean.getGlobalRoute().getFreightPerCubicMeter();// 每立方米运费
                String freightPerTon = orderDetailBean.getGlobalRoute().getFreightPerTon(); // 每吨运费
                // Four cases: only the cubic-metre price "30" gives "$30 / ㎥", only the ton price
                // "45" gives "$45 / Ton", both give "$30 / ㎥ or $45 / Ton", and neither gives "-".
                if (!TextUtils.isEmpty(freightPerCubicMeter) && TextUtils.isEmpty(freightPerTon))
                {
                    mTvLogisticsFreight_charge.setText("$" + freightPerCubicMeter + " / ㎥");
                }
                else if (TextUtils.isEmpty(freightPerCubicMeter) && !TextUtils.isEmpty(freightPerTon))
                {
                    mTvLogisticsFreight_charge.setText("$" + freightPerTon + " / Ton");
                }
                else if (!TextUtils.isEmpty(freightPerCubicMeter) && !TextUtils.isEmpty(freightPerTon))
                {
                    mTvLogisticsFreight_charge.setText("$" + freightPerCubicMeter + " / ㎥" + " or $" + freightPerTon
                            + " / Ton");
                }
                else
                    mTvLogisticsFreight_charge.setText("-");
            }
            else if (boxingType == 1)
            {
                String gp20Fee = orderDetailBean.getGlobalRoute().getGp20Fee();
                String gp40Fee = orderDetailBean.getGlobalRoute().getGp40Fee();
                String hp40Fee = orderDetailBean.getGlobalRoute().getHp40Fee();
                // All three container fees are always shown, for example "$100/20GP , $180/40GP ,
                // $200/40HP".
                mTvLogisticsFreight_charge.setText("$" + gp20Fee + "/20GP" + " , $" + gp40Fee + "/40GP" + " , $"
                        + hp40Fee + "/40HP");
            }
        }

        // Must be numeric. 0 means self pick-up, and any other number is treated as home delivery,
        // both here and in the contact branch below.
        int isPickup = Integer.parseInt(orderDetailBean.getOrderLogistics().getIsPickup());
        if (isPickup == 0)
        {
            mTvLogisticsPickupWays.setText("Selft Pick-up");
        }
        else
        {
            mTvLogisticsPickupWays.setText("Home delivery");
        }

        // 获取联系方式
        String mobileStr = "";
        // Defaults for the contact values. Only the pick-up-place branch reads the prefix
        // variables.
        String phoneStr = "";
        String mobileCodeStr = "";
        String phoneCodeStr = "";

        if (isPickup == 0)
        {
            // With a pickup place id, the name, phone and address come from the server's pickup
            // place. Otherwise the buyer's own data is used and the address views are left as they
            // were.
            if (!TextUtils.isEmpty(orderDetailBean.getOrderLogistics().getPickupPlaceId()))
            {// 拉取服务器的pickupPlace数据
                mTvLogisticsPickupName.setText(orderDetailBean.getPickupPlace().getName());
                mTvLogisticsPickupNameText.setText("Pickup Name");
                mTvLogisticsPhoneNumberText.setText("Phone Number");

                mobileStr = orderDetailBean.getPickupPlace().getMobile();
                phoneStr = orderDetailBean.getPickupPlace().getPhoneNo();
                // 选取一个电话进行展示
                if (TextUtils.isEmpty(phoneStr))
                {// 电话为空,则显示手机
                    mobileCodeStr = orderDetailBean.getPickupPlace().getMobilePrefix();
                    String phoneNum = "";
                    if (!TextUtils.isEmpty(mobileCodeStr))
                    {
                        phoneNum = mobileCodeStr + " " + mobileStr;
                    }
                    else
                    {
                        phoneNum = mobileStr;
                    }
                    mTvLogisticsPhoneNumber.setText(phoneNum);
                }
                else
                {
                    phoneCodeStr = orderDetailBean.getPickupPlace().getPhonePrefix();
                    String phoneNum = "";
                    if (!TextUtils.isEmpty(phoneCodeStr))
                    {
                        phoneNum = phoneCodeStr + " " + phoneStr;
                    }
                    else
                    {
                        phoneNum = phoneStr;
                    }
                    mTvLogisticsPhoneNumber.setText(phoneNum);// 显示电话
                }

                mTvLogisticsAddress2.setVisibility(View.GONE);
                // 获取地址信息
                mTvLogisticsAddress.setText(orderDetailBean.getPickupPlace().getAddress());
                mTvLogisticsAddressCity.setText(orderDetailBean.getPickupPlace().getCityName());
                mTvLogisticsAddressCountry.setText(orderDetailBean.getPickupPlace().getCountryName());
            }
            else
            {// 拉取买方自己填写的数据
                // Buyer data has no prefix, so the landline is shown if present and the mobile
                // otherwise.
                mobileStr = orderDetailBean.getUserMobile();
                phoneStr = orderDetailBean.getUserPhone();
                mTvLogisticsPickupName.setText(orderDetailBean.getOrderLogistics().getBuyerUserName());
                mTvLogisticsPickupNameText.setText("Pickup Name");
                mTvLogisticsPhoneNumberText.setText("Phone Number");

                // 选取一个电话进行展示
                if (!TextUtils.isEmpty(phoneStr))
                {
                    mTvLogisticsPhoneNumber.setText(phoneStr);
                }
                else
                {
                    mTvLogisticsPhoneNumber.setText(mobileStr);
                }
            }
        }
        else
        {
            // Home delivery shows the order's consignee and address with "Consignee"/"Tel" labels.
            // As with the buyer's data, the landline wins over the mobile and no prefix is added.
            mobileStr = orderDetailBean.getUserMobile();
            phoneStr = orderDetailBean.getUserPhone();
            mTvLogisticsPickupName.setText(orderDetailBean.getOrder().getConsignee());
            mTvLogisticsPickupNameText.setText("Consignee");
            mTvLogisticsPhoneNumberText.setText("Tel");

            // 选取一个电话进行展示
            if (TextUtils.isEmpty(phoneStr))
            {
                mTvLogisticsPhoneNumber.setText(mobileStr);
            }
            else
            {
                mTvLogisticsPhoneNumber.setText(phoneStr);
            }

            mTvLogisticsAddress2.setVisibility(View.GONE);
            // 获取地址信息
            mTvLogisticsAddress.setText(orderDetailBean.getOrder().getAddress());
            mTvLogisticsAddressCity.setText(orderDetailBean.getOrder().getCityName());
            mTvLogisticsAddressCountry.setText(orderDetailBean.getOrder().getCountryName());
        }
    }

    /**
     * The order stores either an exact shipping date or a day count, so the four empty/non-empty
     * cases are handled separately. When both are set, neither delivery view is touched.
     */
    private void updateDeliveryInfo(OrderDetailBean orderDetailBean)
    {
        if (!TextUtils.isEmpty(orderDetailBean.getOrder().getTremsTypeName()))
            mTvDeliveryTradeTerm.setText(orderDetailBean.getOrder().getTremsTypeName());
        else
            mTvDeliveryTradeTerm.setText("");

        // A date-only order needs a space in the date string, because the text is cut at the first
        // space. A days-only order shows the count with " Day(s)" appended.
        String expectedShippingDate = orderDetailBean.getOrder().getExpectedShippingDate();// 预计发货日期
        String expectedShippingAfterDays = orderDetailBean.getOrder().getExpectedShippingAfterDays();// 发货天数
        if (!TextUtils.isEmpty(expectedShippingDate) && TextUtils.isEmpty(expectedShippingAfterDays))
        {
            int indexOf = expectedShippingDate.indexOf(' ');
            mTvDeliveryShippingDate.setText(expectedShippingDate.substring(0, indexOf));
            mTvDeliveryTakeDays.setText("");
        }
        else if (TextUtils.isEmpty(expectedShippingDate) && !TextUtils.isEmpty(expectedShippingAfterDays))
        {
            mTvDeliveryShippingDate.setText("");
            mTvDeliveryTakeDays.setText(expectedShippingAfterDays + " Day(s)");
        }
        else if (TextUtils.isEmpty(expectedShippingDate) && TextUtils.isEmpty(expectedShippingAfterDays))
        {
            mTvDeliveryShippingDate.setText("");
            mTvDeliveryTakeDays.setText("");
        }
    }

    /**
     * Shows the initial payment as a percentage, so "30" shows as "30%", and shows the payment
     * method display name.
     */
    private void updatePaymentInfo(OrderDetailBean orderDetailBean)
    {
        mTvPaymentInitPayment.setText(orderDetailBean.getOrder().getInitialPaymentPercent() + "%");
        mTvPaymentWay.setText(orderDetailBean.getOrder().getPaymentMethodsName());
    }

    /**
     * Any failure to load shows the same network toast. The order stays null, so the edit and
     * action handlers keep returning early.
     */
    @Override
    public void onFailToGetOrderDetail(String msg, IOException e)
    {
        displayToast("Operation failed, please check your network and try.");
    }

    /**
     * Copies the items into a new ArrayList because the parcelable extra needs an ArrayList, and
     * so the editor works on its own list. onActivityResult handles request code 101, where result
     * 201 means saved. Does nothing until orderDetailBean is loaded.
     */
    @Override
    public void updateEditProductInfo()
    {
        // The null guard lets the edit icon be tapped before the load finishes with no effect.
        if (orderDetailBean == null) return;
        List<OrderDetailBean.ItemBean> commitItemList = orderDetailBean.getItems();
        ArrayList<OrderDetailBean.ItemBean> tempItemList = new ArrayList<>(commitItemList);// 使用新的集合来传递数据

        Intent editProductIntent = new Intent(this, SupplierOrderProductEditPageActivity.class);
        editProductIntent.putParcelableArrayListExtra(SupplierOrderProductEditPageActivity.BUNDLE_KEY_EDIT_PRODUCTS, tempItemList);
        // The current goods total and freight fee go with the items. onActivityResult later reads
        // the editor's "key_products_price" and "key_products_fee" to recompute the order total.
        editProductIntent.putExtra(SupplierOrderProductEditPageActivity.BUNDLE_KEY_TOTAL_PRICE, orderDetailBean.getOrder().getGoodsTotalAmount());
        editProductIntent.putExtra(SupplierOrderProductEditPageActivity.BUNDLE_KEY_TOTAL_FEE, orderDetailBean.getOrder().getFreightFee());
        startActivityForResult(editProductIntent, SupplierOrderProductEditPageActivity.REQUEST_CODE_EDIT_PRODUCTS);
    }

    /**
     * Called only from onActivityResult after both returned beans were checked non-null. It also
     * needs orderDetailBean, which onEditLogistics guarantees by refusing to open the editor
     * before the load. It first writes the choices into the order, then refreshes the views
     * straight from the returned beans instead of rerunning updateLogisticsInfo.
     */
    @Override
    public void updateEditLogisticsInfo()
    {
        logUtils.logD("updateEditLogisticsInfo :       logistics info : " + logisticsServicesBean.toString());
        logUtils.logD("updateEditLogisticsInfo : addressListBean info : " + addressListBean.toString());

        // 设置物流信息的数据
        OrderDetailBean.OrderLogisticsBean orderLogistics = orderDetailBean.getOrderLogistics();
        String transportWay = logisticsServicesBean.getTransportWay();
        String globalTransportType;
        // Only "Sea Transport" (code "0"), "Air Transport" (code "1") and "Land Transport"
        // (code "2") are accepted here, compared ignoring case. Any other value, including empty
        // or null, is logged and ignored before anything in orderDetailBean is changed.
        if (!TextUtils.isEmpty(transportWay) && "Sea Transport".equalsIgnoreCase(transportWay))
        {// 转换成传输类型
            globalTransportType = "0";
        }
        else if (!TextUtils.isEmpty(transportWay) && "Air Transport".equalsIgnoreCase(transportWay))
        {// 转换成传输类型
            globalTransportType = "1";
        }
        else if (!TextUtils.isEmpty(transportWay) && "Land Transport".equalsIgnoreCase(transportWay))
        {// 转换成传输类型
            globalTransportType = "2";
        }
        else
        {
            logUtils.logD("updateEditLogisticsInfo : transportWay is null");
            return;
        }
        // The destination is stored both as an id and as a display name. The domestic transport
        // fields are cleared whenever a global route is chosen.
        orderLogistics.setGlobalDeparturePlace(logisticsServicesBean.getStartPort());
        orderLogistics.setGlobalDestinationPlace(logisticsServicesBean.getDestinationPortId());// 目的港口id,而不是名称
        orderLogistics.setGlobalDestinationPlaceName(logisticsServicesBean.getDestinationPort());
        orderLogistics.setGlobalRouteId(logisticsServicesBean.getGlobalRouteId()); // 航线id
        orderLogistics.setGlobalTransportType(globalTransportType);
        orderLogistics.setDomesticTransportType("");
        orderLogistics.setDomesticRouteId("");

        // 设置取货方式的数据
        String getGoodsWay = addressListBean.getGetGoodsWay();
        if ("Self Pick-up".equals(getGoodsWay))
        {
            orderLogistics.setIsPickup("0"); // 0:自提, 1:送货
            // Only the pickup place id is stored. The server pickup-place object in the bean is
            // not replaced, so a later full refresh depends on the server's data.
            orderLogistics.setPickupPlaceId(addressListBean.getPickupId());
        }
        else if ("Home Delivery".equals(getGoodsWay))
        {
            orderLogistics.setIsPickup("1");

            // 收货地址参数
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
            String provinceName = addressListBean.getProvinceName();
            String provinceId = addressListBean.getProvinceId();
            orderDetailBean.getOrder().setProvinceId(provinceId);
            String consignee = addressListBean.getConsignee();
            orderDetailBean.getOrder().setConsignee(consignee);
            String mobilePrefix = addressListBean.getMobilePrefix();
            String mobile = addressListBean.getMobile();
            String phoneNo = addressListBean.getPhoneNo();
            String phonePrefix = addressListBean.getPhonePrefix();

            // The order keeps a single contact number: the mobile if set, otherwise the landline,
            // otherwise empty. The prefixes are not stored.
            if (!TextUtils.isEmpty(mobile))
            {
                orderDetailBean.getOrder().setMobile(mobile);
            }
            else if (!TextUtils.isEmpty(phoneNo))
            {
                orderDetailBean.getOrder().setMobile(phoneNo);
            }
            else
            {// none
                orderDetailBean.getOrder().setMobile("");
            }
        }

        // 进行UI更新
        // 物流信息
        mTvLogisticsTypeTransport.setText(transportWay); // 运输方式
        // The views show the editor's text directly, and the company is reset to "-" because the
        // returned service carries no provider name.
        mTvLogisticsDeparture.setText(logisticsServicesBean.getStartPort());
        mTvLogisticsDestinationPort.setText(logisticsServicesBean.getDestinationPort());
        mTvLogisticsCarrier.setText(logisticsServicesBean.getTransportMan());
        mTvLogisticsCompany.setText("-");
        // The shipping date shown here comes from the order's expected shipping date, untrimmed,
        // rather than from the route start time used on first load.
        String expectedShippingDate = orderDetailBean.getOrder().getExpectedShippingDate();// 预计发货日期
        if (!TextUtils.isEmpty(expectedShippingDate))
        {
            mTvLogisticsShippingDate.setText(expectedShippingDate);
        }
        else
        {
            mTvLogisticsShippingDate.setText("-");
        }
        // Freight prices are shown only when the service marks its price valid with "1"; otherwise
        // the charge shows "-". The units come from string resources, unlike the literal units on
        // first load.
        String isValidPrice = logisticsServicesBean.getIsValidPrice();
        if ("1".equals(isValidPrice))
        {
            String feightPriceCub = logisticsServicesBean.getFeightPriceCub();
            String feightPriceTon = logisticsServicesBean.getFeightPriceTon();
            if (!TextUtils.isEmpty(feightPriceCub) && TextUtils.isEmpty(feightPriceTon))
            {
                mTvLogisticsFreight_charge.setText("$" + feightPriceCub + " / " + getString(R.string.unit_cub));
            }
            else if (TextUtils.isEmpty(feightPriceCub) && !TextUtils.isEmpty(feightPriceTon))
            {
                mTvLogisticsFreight_charge.setText("$" + feightPriceTon + " / " + getString(R.string.unit_ton));
            }
            else if (!TextUtils.isEmpty(feightPriceCub) && !TextUtils.isEmpty(feightPriceTon))
            {
                mTvLogisticsFreight_charge.setText("$" + feightPriceCub + " / " + getString(R.string.unit_cub)
                        + " or $" + feightPriceTon + " / " + getString(R.string.unit_ton));
            }
            else
            {
                mTvLogisticsFreight_charge.setText("-");
            }
        }
        else
        {
            mTvLogisticsFreight_charge.setText("-");
        }

        // isPickup is read back after the update above. If it is neither "0" nor "1", the
        // pick-up-way text is unchanged and isTakeMySelf stays false, so the consignee labels are
        // used.
        String isPickup = orderDetailBean.getOrderLogistics().getIsPickup();// 是否是自提
        boolean isTakeMySelf = false;
        if ("0".equals(isPickup))
        { // 买方自提
            mTvLogisticsPickupWays.setText("Selft Pick-up");
            isTakeMySelf = true;
        }
        else if ("1".equals(isPickup))
        { // 运输公司送货
            mTvLogisticsPickupWays.setText("Home delivery");
        }

        // Display order is the reverse of what is stored: the landline with its prefix is shown
        // first, then the mobile with its prefix. If both are empty, the phone view keeps its old
        // text.
        String mobilePrefix = addressListBean.getMobilePrefix();
        String mobile = addressListBean.getMobile();
        String phonePrefix = addressListBean.getPhonePrefix();
        String phoneNo = addressListBean.getPhoneNo();
        if (isTakeMySelf)
        { // 买方自提
            mTvLogisticsPickupName.setText(addressListBean.getConsignee());// 拉取买家填写的数据
            mTvLogisticsPickupNameText.setText("Pickup Name");
            mTvLogisticsPhoneNumberText.setText("Phone Number");
        }
        else
        { // 送货上门
            mTvLogisticsPickupName.setText(addressListBean.getConsignee());// 拉取买家填写的数据
            mTvLogisticsPickupNameText.setText("Consignee");
            mTvLogisticsPhoneNumberText.setText("Tel");
        }

        if (!TextUtils.isEmpty(phoneNo))
        {
            String phoneNum = "";
            if (!TextUtils.isEmpty(phonePrefix))
            {
                phoneNum = phonePrefix + " " + phoneNo; // 拉取买家填写的数据
            }
            else
            {
                phoneNum = phoneNo;
            }
            mTvLogisticsPhoneNumber.setText(phoneNum);
        }
        else if (!TextUtils.isEmpty(mobile))
        {
            String phoneNum = "";
            if (!TextUtils.isEmpty(mobilePrefix))
            {
                phoneNum = mobilePrefix + " " + mobile; // 拉取买家填写的数据
            }
            else
            {
                phoneNum = mobile;
            }
            mTvLogisticsPhoneNumber.setText(phoneNum);
        }

        // The address always comes from the returned address bean, whether the choice was pick-up
        // or delivery.
        mTvLogisticsAddress.setText(addressListBean.getAddress());// 拉取买家填写的数据
        mTvLogisticsAddress2.setVisibility(View.GONE);
        mTvLogisticsAddressCity.setText(addressListBean.getCityName());
        mTvLogisticsAddressCountry.setText(addressListBean.getCountryName());
    }

    @Override
    public void updateEditDeliveryInfo(String tradeTerms, String tradeTermsType, boolean isExactShippingDate,
            String expctedShippingDate, String dayAfterPayment, Boolean isSave)
    {
        logUtils.logD("tradeTerms : " + tradeTerms + " , isExactShippingDate : " + isExactShippingDate
                + " , expctedShippingDate : " + expctedShippingDate + " , dayAfterPayment : " + dayAfterPayment);
        // Nothing changes unless the editor reported a save. isSave is a Boolean, so a null value
        // would fail when unboxed.
        if (isSave)
        {
            // Only the trade term type code is stored in the order; the display name is put on the
            // view alone.
            orderDetailBean.getOrder().setTremsType(tradeTermsType);
            // Exactly one of date and days is left non-empty. That is the state updateDeliveryInfo
            // and onEditDelivery expect when choosing between date mode and days mode.
            if (isExactShippingDate)
            {
                orderDetailBean.getOrder().setExpectedShippingDate(expctedShippingDate);
                orderDetailBean.getOrder().setExpectedShippingAfterDays("");
            }
            else
            {
                orderDetailBean.getOrder().setExpectedShippingDate("");
                orderDetailBean.getOrder().setExpectedShippingAfterDays(dayAfterPayment);
            }

            mTvDeliveryTradeTerm.setText(tradeTerms);

            if (isExactShippingDate)
            {
                mTvDeliveryShippingDate.setText(expctedShippingDate);
                mTvDeliveryTakeDays.setText("");
            }
            else
            {
                mTvDeliveryShippingDate.setText(""); // 发货日期
                // Shows the raw day count as returned by the editor.
                mTvDeliveryTakeDays.setText(dayAfterPayment); // 天数
            }
        }
    }

    @Override
    public void updateEditPaymentInfo(String initPayment, String paymentMethod, boolean isSaveMofication)
    {
        logUtils.logD("initPayment : " + initPayment + " , paymentMethod : " + paymentMethod
                + " , isReturnWithReturn : " + isSaveMofication);
        // Stores and shows the method text as given. The flag gates both the bean change and the
        // view change.
        if (isSaveMofication)
        {
            orderDetailBean.getOrder().setInitialPaymentPercent(initPayment);
            orderDetailBean.getOrder().setPaymentMethods(paymentMethod);

            mTvPaymentInitPayment.setText(initPayment + "%");
            mTvPaymentWay.setText(paymentMethod);
        }
    }

    @Override
    public void updateEditPaymentInfo(String initialPayment, String paymentMethod, String paymentMethodValues,
            String otherPaymentMethodValues, boolean isSaveMofication)
    {
        logUtils.logD("initPayment : " + initialPayment + " , paymentMethod : " + paymentMethod
                + " , paymentMethodValues : " + paymentMethodValues + " , isReturnWithReturn : " + isSaveMofication);
        // Called from onActivityResult for the payment editor. The bean keeps the method value
        // codes and the free-text other method, while the view shows the display name.
        if (isSaveMofication)
        {
            orderDetailBean.getOrder().setInitialPaymentPercent(initialPayment);
            orderDetailBean.getOrder().setPaymentMethods(paymentMethodValues);
            orderDetailBean.getOrder().setOtherPaymentMethod(otherPaymentMethodValues);

            mTvPaymentInitPayment.setText(initialPayment + "%");
            if (!TextUtils.isEmpty(otherPaymentMethodValues))
            {
                mTvPaymentWay.setText(paymentMethod);
            }
            else
            {
                mTvPaymentWay.setText(paymentMethod);
            }
        }
    }

    @Override
    public void onConfirmOrderCompleted()
    {
        logUtils.logD("onConfirmOrderCompleted : ");
        // On success the activity sets result code 1 and finishes, so whatever started it for a
        // result can tell a confirmation from a cancellation (code 2).
        displayToast("Confirm uccess.");
        setResult(1, new Intent());
        this.finish();
    }

    @Override
    public void onFailToConfirmOrder(String msg, Exception e)
    {
        // e must be non-null here because its message is read for the log.
        logUtils.logD("onFailToConfirmOrder : " + e.getMessage());
        displayToast("Fail to confirm order.");
    }

    @Override
    public void onCancelOrderCompleted()
    {
        logUtils.logD("onCancelOrderCompleted : ");
        displayToast("Cancel success.");
        // Result code 2 marks a cancelled order for whatever started this screen.
        setResult(2, new Intent());
        this.finish();
    }

    @Override
    public void onFailToCancelOrder()
    {
        logUtils.logD("onFailToCancelOrder : ");
        displayToast("Fail to cancel order.");
    }

    /**
     * Each dialog is created lazily on first use and reused afterwards. onClick tells the two
     * apart by reference, since both share this activity as their listener.
     */
    private AlertDialog mAdConfirm;
    private AlertDialog mAdCancel;

    /**
     * 提示用户重要信息提醒对话框
     * 
     * @param alertContent
     */
    public AlertDialog newConfirmAlertDialog(String alertContent)
    {
        // Both buttons send their clicks to this activity's onClick, so any new dialog built here
        // must also be matched by reference there.
        AlertDialog.Builder mAlertDialogCommmitOrder = new AlertDialog.Builder(this);
        mAlertDialogCommmitOrder.setMessage(alertContent);
        mAlertDialogCommmitOrder.setPositiveButton("Yes", this);
        mAlertDialogCommmitOrder.setNegativeButton("Cancel", this);
        return mAlertDialogCommmitOrder.create();
    }

    /**
     * 显示提交订单对话框提示,提交订单之前提示用户进行订单信息的检查.
     */
    @Override
    public void displayConfirmAlertDialog()
    {
        // Acts as a toggle: it shows the dialog if hidden and dismisses it if showing. onClick
        // calls it while the dialog is up, so it takes the dismiss branch.
        if (mAdConfirm != null)
        {
            if (!mAdConfirm.isShowing())
            {
                mAdConfirm.show();
            }
            else
            {
                mAdConfirm.dismiss();
            }
        }
        else
        {
            mAdConfirm = newConfirmAlertDialog("Did you check the order information?");
            mAdConfirm.show();
        }
    }

    @Override
    public void displayCancelAlertDialog()
    {
        // The same create-once toggle as displayConfirmAlertDialog, applied to the cancellation
        // dialog.
        if (mAdCancel != null)
        {
            if (!mAdCancel.isShowing())
            {
                mAdCancel.show();
            }
            else
            {
                mAdCancel.dismiss();
            }
        }
        else
        {
            mAdCancel = newConfirmAlertDialog("Are you sure cancel this order?");
            mAdCancel.show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Only the positive and negative buttons are handled. The positive button starts the
        // server request and then closes the dialog; the negative button only closes it.
        switch (which)
        {
        case DialogInterface.BUTTON_POSITIVE: // yes
            if (dialog == mAdConfirm)
            {
                // The current bean, including any local edits, is sent. The outcome arrives
                // through onConfirmOrderCompleted or onFailToConfirmOrder.
                presenter.confirmOrder(orderDetailBean);
                displayConfirmAlertDialog();
            }
            else if (dialog == mAdCancel)
            {
                // The outcome of the cancel request arrives through onCancelOrderCompleted or
                // onFailToCancelOrder.
                presenter.cancelOrder(orderDetailBean);
                displayCancelAlertDialog();
            }
            break;
        case DialogInterface.BUTTON_NEGATIVE:
            if (dialog == mAdConfirm)
            {
                displayConfirmAlertDialog();
            }
            else if (dialog == mAdCancel)
            {
                displayCancelAlertDialog();
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Each request code maps to one editor. The save result codes are checked before data is
        // read, because other results may carry no intent.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
        case SupplierOrderProductEditPageActivity.REQUEST_CODE_EDIT_PRODUCTS: // 编辑产品页面
            logUtils.logD("onActivityResult : edit product request code : " + requestCode);
            // On save, data must be non-null and contain the items; a null list would fail on
            // toString. The items replace the bean's list, the rows are rebuilt, then the fee and
            // total are recomputed from the returned strings.
            if (resultCode == SupplierOrderProductEditPageActivity.RESULT_CODE_DEIT_SAVE)
            {
                logUtils.logD("onActivityResult : save result code : " + resultCode);
                ArrayList<OrderDetailBean.ItemBean> items = data.getParcelableArrayListExtra("key_products_edit");
                String priceString = data.getStringExtra("key_products_price");
                String feeString = data.getStringExtra("key_products_fee");
                logUtils.logD(" onActivityResult : " + items.toString());
                orderDetailBean.setItems(items);  // 设置集合数据
                updateProductItems(items);

                updateProductOtherInfo(priceString, feeString);
            }
            else if (resultCode == SupplierOrderProductEditPageActivity.RESULT_CODE_DEIT_NOT_SAVE)
            {
                logUtils.logD("onActivityResult : not save result code : " + resultCode);
            }
            else
            {
                logUtils.logD("onActivityResult : other result code : " + resultCode);
            }
            break;
        case CommonConstants.REQUEST_CODE_BOTH_TRANSPORT_WAY_AND_DELIVERY_ADDRESS: // 编辑物流页面
            // Both parcelables must be present before updateEditLogisticsInfo runs. A partial
            // result is only logged, and the beans keep whatever values they were just given.
            if (resultCode == CommonConstants.RESULT_CODE_BOTH_TRANSPORT_WAY_AND_DELIVERY_ADDRESS)
            {
                logUtils.logD("onActivityResult : get logistics service and pickup ways : " + requestCode);
                logisticsServicesBean = data.getParcelableExtra(CommonConstants.RESULT_KEY);
                addressListBean = data.getParcelableExtra(CommonConstants.RESULT_KEY_2);

                if (logisticsServicesBean != null && addressListBean != null)
                {
                    logUtils.logD("onActivityResult : update logistics service info : " + requestCode);
                    logUtils.logD("onActivityResult : 1======> logisticsServicesBean : "
                            + logisticsServicesBean.toString());
                    logUtils.logD("onActivityResult : 2======> addressListBean       : " + addressListBean.toString());
                    updateEditLogisticsInfo();
                }
                else
                {
                    logUtils.logD("onActivityResult : receive null infos");
                }
            }
            break;
        case CommonConstants.REQUEST_CODE_PAYMENT: // 编辑供应商支付页面
            logUtils.logD("onActivityResult : back from edit payment : " + requestCode);
            // Key mapping: RESULT_KEY is the initial percent, KEY_2 the method display name, KEY_3
            // the saved flag (false when absent), KEY_4 the method values and KEY_5 the other
            // method.
            if (resultCode == CommonConstants.RESULT_CODE_PAYMENT)
            {
                String retuInitPayment = data.getStringExtra(CommonConstants.RESULT_KEY);
                String retuPaymentMethod = data.getStringExtra(CommonConstants.RESULT_KEY_2);
                boolean result = data.getBooleanExtra(CommonConstants.RESULT_KEY_3, false);
                String paymentMethodValues = data.getStringExtra(CommonConstants.RESULT_KEY_4);
                String orther = data.getStringExtra(CommonConstants.RESULT_KEY_5);
                updateEditPaymentInfo(retuInitPayment, retuPaymentMethod, paymentMethodValues, orther, result);
            }
            break;
        case CommonConstants.REQUEST_CODE_DELIVERY: // 编辑供应商发货页面
            logUtils.logD("onActivityResult : back from edit delivery : " + requestCode);
            // Key mapping: RESULT_KEY is the trade term name, KEY_2 the exact-date flag, KEY_3 the
            // date, KEY_4 the day count, KEY_5 the saved flag and KEY_6 the trade term type.
            if (resultCode == CommonConstants.RESULT_CODE_DELIVERY)
            {
                String retuExpectedShippingDate = data.getStringExtra(CommonConstants.RESULT_KEY_3);
                boolean isExactShippingDate = data.getBooleanExtra(CommonConstants.RESULT_KEY_2, false);
                String retuDayAfterPayment = data.getStringExtra(CommonConstants.RESULT_KEY_4);
                String retuTradeTerms = data.getStringExtra(CommonConstants.RESULT_KEY);
                String tradeTermsType = data.getStringExtra(CommonConstants.RESULT_KEY_6);
                boolean result = data.getBooleanExtra(CommonConstants.RESULT_KEY_5, false);

                updateEditDeliveryInfo(retuTradeTerms, tradeTermsType, isExactShippingDate, retuExpectedShippingDate,
                        retuDayAfterPayment, result);
            }
            break;
        default:
            logUtils.logD("onActivityResult : other request code : " + requestCode);
            break;
        }
    }

    /**
     * updateEditProductInfo has its own null guard, so this needs none.
     */
    public void onEditProduct()
    {
        updateEditProductInfo();
    }

    public void onEditLogistics()
    {
        // The order's user id is passed as its string form so the selector can look up that user's
        // data. Results come back under the combined transport-and-address request code.
        if (orderDetailBean == null) return;
        // 物流(运输方式/取货方式选择)
        Intent toLopgisticServicesAndPickupWaysSelectionIntent = new Intent(this,
                SupplierOrderLogisticPickupSelectionPageActivity.class);
        toLopgisticServicesAndPickupWaysSelectionIntent.putExtra(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);// 需要返回信息到调用的页面
        toLopgisticServicesAndPickupWaysSelectionIntent.putExtra(CommonConstants.BOOT_MODE_ACTIVITY_KEY_2, orderDetailBean.getOrder()
                .getUserId());
        logUtils.logD("orderDetailBean.getOrder().getUserId() : " + orderDetailBean.getOrder().getUserId());
        startActivityForResult(toLopgisticServicesAndPickupWaysSelectionIntent, CommonConstants.REQUEST_CODE_BOTH_TRANSPORT_WAY_AND_DELIVERY_ADDRESS);
    }

    public void onEditDelivery()
    {
        if (orderDetailBean == null) return;
        // 实例化发货信息编辑页面
        Intent toSupplierOrderDeliveryEditPageActivityIntent = new Intent(this,
                SupplierOrderDeliveryEditPageActivity.class);
        toSupplierOrderDeliveryEditPageActivityIntent.putExtra(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT); // 需要返回值
        // Starts the editor in days mode only when the order holds days without a date. Date only,
        // both set, or neither set all open in date mode.
        if (!TextUtils.isEmpty(orderDetailBean.getOrder().getExpectedShippingDate())
                && TextUtils.isEmpty(orderDetailBean.getOrder().getExpectedShippingAfterDays()))
        {// 发货日期
            toSupplierOrderDeliveryEditPageActivityIntent.putExtra(
                    SupplierOrderDeliveryEditPageActivity.BUNDLE_KEY_IS_EXPECTED_SHIPPING_DATE,
                    true);
        }
        else if (TextUtils.isEmpty(orderDetailBean.getOrder().getExpectedShippingDate())
                && !TextUtils.isEmpty(orderDetailBean.getOrder().getExpectedShippingAfterDays()))
        {// 发货天数
            toSupplierOrderDeliveryEditPageActivityIntent.putExtra(
                    SupplierOrderDeliveryEditPageActivity.BUNDLE_KEY_IS_EXPECTED_SHIPPING_DATE,
                    false);
        }
        else
        {// 默认显示发货日期
            toSupplierOrderDeliveryEditPageActivityIntent.putExtra(
                    SupplierOrderDeliveryEditPageActivity.BUNDLE_KEY_IS_EXPECTED_SHIPPING_DATE, true);
        }
        toSupplierOrderDeliveryEditPageActivityIntent.putExtra(
                SupplierOrderDeliveryEditPageActivity.BUNDLE_KEY_TRADE_TERMS,
                orderDetailBean.getOrder().getTremsTypeName()); // 交易方式(FOB/CNF...)
        // The trade term type must be a numeric string, or Integer.parseInt throws before the
        // editor opens.
        toSupplierOrderDeliveryEditPageActivityIntent.putExtra(
                SupplierOrderDeliveryEditPageActivity.BUNDLE_KEY_TRADE_TERMS_TYPE,
                Integer.parseInt(orderDetailBean.getOrder().getTremsType())); // 交易方式(FOB/CNF...)
        toSupplierOrderDeliveryEditPageActivityIntent
                .putExtra(SupplierOrderDeliveryEditPageActivity.BUNDLE_KEY_EXPECTED_SHIPPING_DATE, orderDetailBean
                        .getOrder().getExpectedShippingDate()); // 具体发货时间
        toSupplierOrderDeliveryEditPageActivityIntent.putExtra(
                SupplierOrderDeliveryEditPageActivity.BUNDLE_KEY_DAY_AFTER_PAYMENT,
                orderDetailBean.getOrder().getExpectedShippingAfterDays()); // 天数
        startActivityForResult(toSupplierOrderDeliveryEditPageActivityIntent, CommonConstants.REQUEST_CODE_DELIVERY);
    }

    /**
     * 订单支付方式的编辑
     */
    public void onEditPayment()
    {
        // Passes the current percent, display name, value codes and other method under literal
        // keys. The reply is handled by the REQUEST_CODE_PAYMENT branch of onActivityResult.
        if (orderDetailBean == null) return;
        // 实例化支付方式编辑页面
        Intent toSupplierOrderDeliveryEditPageActivityIntent = new Intent(this,
                SupplierOrderPaymentEditPageActivity.class);
        toSupplierOrderDeliveryEditPageActivityIntent.putExtra(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT); // 需要返回值
        toSupplierOrderDeliveryEditPageActivityIntent.putExtra("init_payment",
                orderDetailBean.getOrder().getInitialPaymentPercent()); // 锁定款百分比
        toSupplierOrderDeliveryEditPageActivityIntent.putExtra("payment_method",
                orderDetailBean.getOrder().getPaymentMethodsName());// 支付方式
        toSupplierOrderDeliveryEditPageActivityIntent.putExtra("payment_method_values",
                orderDetailBean.getOrder().getPaymentMethods());// 支付方式
        toSupplierOrderDeliveryEditPageActivityIntent.putExtra("payment_method_other",
                orderDetailBean.getOrder().getOtherPaymentMethod());// 支付方式
        startActivityForResult(toSupplierOrderDeliveryEditPageActivityIntent, CommonConstants.REQUEST_CODE_PAYMENT);
    }

}

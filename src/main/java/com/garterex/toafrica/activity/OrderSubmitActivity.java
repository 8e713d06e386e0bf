/*
 * Builds the order confirmation screen: it takes the selected cart goods (or one buy-now item)
 * from the launching intent, lists them with a running total, and collects the route, receiving
 * way, delivery terms and payment terms through child screens started for a result.
 * onActivityResult stores what each child returns in fields and redraws the matching block.
 * toSubmitOrder reads those fields, checks the required ones and hands them to the presenter
 * through one of three submitOrder overloads, chosen by isSubmitFromCart and purchasingAgent.
 * Presenter callbacks report the submit, quantity edits and the credit-service list; a successful
 * submit lowers the stored cart count and shows a full-screen popup whose dismissal closes the
 * screen.
 */
package com.garterex.toafrica.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.blankj.utilcode.util.ToastUtils;
import com.hjq.shape.view.ShapeEditText;
import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.OrderListAdapterNew;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.view.PromptDialog;
import com.garterex.toafrica.model.bean.AddressListBean;
import com.garterex.toafrica.model.bean.GetLoansListDataBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;
import com.garterex.toafrica.model.bean.OrderDeliveryAddressBean;
import com.garterex.toafrica.model.bean.ShopcartBean;
import com.garterex.toafrica.model.bean.ShopcartListBean;
import com.garterex.toafrica.presenter.OrderSubmitPresenter;
import com.garterex.toafrica.view.IOrderSubmitView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/** 订单提交页面 */
public class OrderSubmitActivity extends BaseActivity<OrderSubmitPresenter> implements IOrderSubmitView, android.view.View.OnClickListener, OrderListAdapterNew.editShopcartGoodsQuantity {
    /* <--------参数相关--------> */
    /** 接收传递过来的参数 -- 购物车单品或多品集合 */
    public static final String LIST_GOODS = "listGoods";
    /**
     * Extra key for a single ShopcartBean parcel, read only when LIST_GOODS is absent; initInfo
     * wraps that item into a one-group list so later code handles one shape.
     */
    public static final String SHOPCARTBEAN = "shopcartbean";
    /**
     * Goods grouped as ShopcartListBean entries, each holding a list of ShopcartBean; the adapter,
     * the total, the cart ids and the cart-count adjustment all read this same list, and it is not
     * rebuilt after initInfo.
     */
    private ArrayList<ShopcartListBean> listSelectedData;
    /** 判断订单提交是否从购物车进行提交的 */
    public static final String ORDER_SUBMIT_TYPE = "orderSubmitType";
    /**
     * True when the launch extra says the order comes from the cart; it picks the submit overload
     * and gates adjustCartCount.
     */
    public boolean isSubmitFromCart = false;

    /* <--------组件相关--------> */
    // 购物车商品列表
    private ListView lv_os_goodslist;
    // 编辑货运方式的标识；
    private ImageView iv_title_back, change_mode_up;
    /**
     * Panel shown or hidden by the change_mode_up arrow in onClick.
     */
    private LinearLayout ll_vi_un;
    private TextView tv_title_name;
    // 添加收货地址
    private TextView tv_os_add_address;
    /**
     * Receiving-way block: a click on it opens PickupSelfActivity, and onActivityResult switches
     * its inner rows between the placeholder, the pick-up text only and the full detail.
     */
    private RelativeLayout rl_os_address_info_sub, rl_sls_sub;
    // 商品商品总额
    private TextView tv_os_total;
    // 提交订单按钮
    private Button bt_os_submit;

    /* <--------每条item相关--------> */
    // 地址列表实体bean
    private AddressListBean addressListBean;
    /** 从配送方式页面传递过来物流服务bean,及展示在不可编辑的数据 */
    public static final String LOGISTICS_BEAN = "pickup_bean";
    /**
     * Starts as an empty bean, not null, so the transport spinner can write into it before a route
     * is picked; a REQUEST_CODE_TRANSPORT_WAY reply replaces it, possibly with null, and it is
     * sent to PickupSelfActivity and checked before submit.
     */
    private LogisticsServicesBean logisticsServicesBean = new LogisticsServicesBean();
    /** 从配送方式页面传递过来物流服务bean,及可编辑的中间数据 */
    public static final String LOGISTICS_BEAN_BACK = "pickup_bean_back";
    /**
     * Last route actually applied, null until the first one. Its toString is compared with each
     * new route to skip the redraw and reset when nothing changed, and it is handed back to
     * LogisticsServicesActivity when that page is reopened.
     */
    private LogisticsServicesBean logisticsServicesBeanBack = null;
    /** 从收货地址页面传递过来物流服务bean */
    public static final String ADDRESSLISTBEAN_BACK = "addressListBean_back";
    /**
     * Its selected position, not the label, goes into the order as the transport parameter.
     */
    private AppCompatSpinner spTransportWay;
    /**
     * Index order matters: position 0 is sent as "0" and position 1 as "1" when submitting.
     */
    private String[] transportWays = {"Sea Transport", "Air Transport"};

    /**
     * Only used to hide the add-address label and to decide whether to warn when the address page
     * returns no choice.
     */
    private OrderDeliveryAddressBean selectedOrderDABean;
    /**
     * Created fresh on each successful submit; the popup's buttons route through onClick, which
     * dismisses it.
     */
    private PopupWindow successfullyPop;
    /**
     * Read from the "purchasingAgent" extra in initView; it adds the service fee to the total,
     * loads credit services, requires the company contact fields and selects the extended submit
     * overload.
     */
    private boolean purchasingAgent;
    /**
     * Filled by getLoansListResult; spinner positions index into it to find the selected service
     * id.
     */
    private List<GetLoansListDataBean.LoansListData> loansListDataList;

    /**
     * Reads launch extras into fields; initView uses listSelectedData, so this must have run
     * before it. Expects the extras bundle to be present.
     */
    @Override
    protected void initInfo() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Defaults to false, so a launch without the extra is treated as buy-now.
        isSubmitFromCart = intent.getBooleanExtra(ORDER_SUBMIT_TYPE, false);
        // 获取商品集合
        listSelectedData = (ArrayList<ShopcartListBean>) bundle.getSerializable(LIST_GOODS);
        // No list under LIST_GOODS: the buy-now path passes one ShopcartBean, which is wrapped in
        // a new group so the rest of the screen sees the same list-of-groups shape as the cart
        // path.
        if(listSelectedData == null){
            Log.d("sss", "------listSelectedData------");
            ShopcartBean data = bundle.getParcelable(SHOPCARTBEAN);
            Log.d("sss", "------listSelectedData------"+data.getGoodsName());
            listSelectedData = new ArrayList<>();
            ShopcartListBean shopcartListBean = new ShopcartListBean();
            // Adds to the group's own goods list, so this relies on getGoodsList returning a live,
            // mutable list.
            shopcartListBean.getGoodsList().add(data);
            listSelectedData.add(shopcartListBean);
        }
        // Prepares the shared preferences and editor later used by adjustCartCount, which also
        // calls it again before writing.
        initSharedPreferences();
    }

    /**
     * Inflates the layout, labels and wires the two reusable info blocks, shows the goods and the
     * total, and fills the transport spinner.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.order_submit_new);

        initTitleView();
        ((TextView) findViewById(R.id.dl_ll).findViewById(R.id.tx_unknown)).setText("Payment Information");
        // The payment and delivery blocks reuse one included layout, so each tx_unknown is looked
        // up inside its own container; clicks on either container are sent to onClick, which opens
        // the matching edit page.
        findViewById(R.id.dl_ll).setOnClickListener(this);
        ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.tx_unknown)).setText("Delivery Information");
        findViewById(R.id.pl_ll).setOnClickListener(this);

        change_mode_up = (ImageView) findViewById(R.id.change_mode_up);
        ll_vi_un = (LinearLayout) findViewById(R.id.ll_vi_un);
        change_mode_up.setOnClickListener(this);
        lv_os_goodslist = (ListView) findViewById(R.id.lv_os_goodslist);
        lv_os_goodslist.setDividerHeight(0);
        bt_os_submit = (Button) findViewById(R.id.bt_os_submit);
        tv_os_total = (TextView) findViewById(R.id.tv_os_total);
        tv_os_add_address = (TextView) findViewById(R.id.tv_os_add_address);
        bt_os_submit.setOnClickListener(this);
        tv_os_add_address.setOnClickListener(this);
        rl_os_address_info_sub = (RelativeLayout) findViewById(R.id.rl_os_address_info_sub);
        rl_sls_sub= (RelativeLayout) findViewById(R.id.rl_sls_sub);
        rl_os_address_info_sub.setOnClickListener(this);
        findViewById(R.id.rl_os_address_info).setOnClickListener(this);

        // Must be read before the total is calculated, because calculateOrderTotalPrice adds the
        // service fee only in this mode.
        purchasingAgent = getIntent().getBooleanExtra("purchasingAgent", false);
        // Fills tv_os_total now from listSelectedData; it writes to tv_os_total, so the view
        // lookups above must come first.
        calculateGoodsQuantityPrice(); // 计算所有商品的总额

        // Hidden from the start; showDeliveryAddressDataToView also hides it once an address is
        // chosen.
        tv_os_add_address.setVisibility(View.GONE);

        // listSelectedData 不为空
        if(0 != listSelectedData.size()){
            // The adapter gets this activity as its quantity-edit callback, so quantity changes in
            // a row arrive at editGoodsQuantity; an empty list gets no adapter at all.
            OrderListAdapterNew goodsAdapter = new OrderListAdapterNew(layoutInflater, listSelectedData, this, purchasingAgent);
            lv_os_goodslist.setAdapter(goodsAdapter);
        }

        spTransportWay = findViewById(R.id.spTransportWay);
        spTransportWay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection writes the label into whichever logisticsServicesBean is current
                // at that moment; a later route reply replaces the bean, so what the order sends
                // is the spinner position read at submit time.
                logisticsServicesBean.setTransportWay(transportWays[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Labels come from transportWays, so list positions and the array index used in the
        // listener line up.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, transportWays);
        spTransportWay.setAdapter(adapter);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(this);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.order_submit_title);
    }

    /**
     * Creates the presenter; the credit-service list is fetched only for purchasing-agent orders
     * and comes back through getLoansListResult.
     */
    @Override
    protected void initData() {
        presenter = new OrderSubmitPresenter(this, layoutInflater);

        if(purchasingAgent){
            presenter.getLoansList();
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    /**
     * Opens the delivery-terms editor for a result; the reply is matched in onActivityResult on
     * RESULT_CODE_DELIVERY and REQUEST_CODE_DELIVERY.
     */
    public void onToEditDeliveryActivity(){
        Intent intent = new Intent(this, SupplierOrderDeliveryEditPageActivity.class);
        intent.putExtra(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
        intent.putExtra(SupplierOrderDeliveryEditPageActivity.BUNDLE_KEY_HAS_NO_VALUE, true);
        OrderSubmitActivity.this.startActivityForResult(intent, CommonConstants.REQUEST_CODE_DELIVERY);
    }

    /**
     * Opens the payment-terms editor for a result; its reply is matched on RESULT_CODE_PAYMENT and
     * REQUEST_CODE_PAYMENT.
     */
    public void onEditPaymentActivity(){
        // 供应商订单 - 编辑
        Intent intentApplyDoor = new Intent(this, SupplierOrderPaymentEditPageActivity.class);
        intentApplyDoor.putExtra(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
        OrderSubmitActivity.this.startActivityForResult(intentApplyDoor, CommonConstants.REQUEST_CODE_PAYMENT);
    }

    /**
     * Single click handler for the page's views and for the success popup's three buttons, which
     * register this activity as their listener; cases are matched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_back:// 关闭当前activity
                titleBack();
                break;
            case R.id.rl_os_address_info:
                toLogisticsServicesActivity();
                break;
            case R.id.rl_os_address_info_sub:// 配送方式
                toPickupSelfActivity();
                break;
            case R.id.tv_os_add_address:// 添加地址
                toOrderDeliveryAddress();
                break;
            case R.id.bt_os_submit:// 提交订单
                toSubmitOrder();
                break;
            // Dismissing fires the popup's dismiss listener, which calls titleBack, before
            // HomeActivity is started.
            case R.id.tv_ods_pop_Continue_shopping:// 弹出的添加成功后 -- 继续购物
                successfullyPop.dismiss();
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                break;
            // Toggles ll_vi_un and swaps the arrow icon to match the new state.
            case R.id.change_mode_up:
                if (ll_vi_un.getVisibility() == View.VISIBLE){
                    ll_vi_un.setVisibility(View.GONE);
                    change_mode_up.setImageResource(R.drawable.article_add_down);
                }else {
                    ll_vi_un.setVisibility(View.VISIBLE);
                    change_mode_up.setImageResource(R.drawable.article_add_up);
                }
                break;
            case R.id.pl_ll:
                onToEditDeliveryActivity();
                break;
            case R.id.dl_ll:
                onEditPaymentActivity();
                break;
            // After dismissal, opens order management with the int "Tag" set to 8 in its extras.
            case R.id.tv_ods_pop_order_review:// 弹出的添加成功后 -- 订单审核
                successfullyPop.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("Tag", 8);
                Intent intentOrder = new Intent(this, OrderManagementActivity.class);
                intentOrder.putExtras(bundle);
                startActivity(intentOrder);
                break;
            case R.id.tv_ods_pop_call:// 弹出的添加成功后 -- 拨打电话
                // Opens the dialer prefilled with the customer_ervices string; the popup stays
                // open.
                Intent intentCall=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + getResources().getString(R.string.customer_ervices)));
                OrderSubmitActivity.this.startActivity(intentCall);
                break;
        }
    }

    /**
     * Validates the collected state, builds the comma-joined cart ids and sends the order through
     * one of three presenter overloads; a failed check only shows a dialog or a toast and sends
     * nothing.
     */
    private void toSubmitOrder() {
        // Route, receiving way and both payment fields are required; the delivery-term fields are
        // not checked here and may still be null when sent.
        if(logisticsServicesBean==null||addressListBean==null||paymentMethodValues==null||initPayment==null){

            PromptDialog.Builder builder = new PromptDialog.Builder(this);
            builder.setTitle(null);
            builder.setMessage(R.string.order_submit_toast_address_alert);
            builder.setViewStyle(3);
            builder.setButton1(R.string.order_close_submit, new PromptDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }else{
            // Purchasing-agent orders also need all four contact fields; the checks run in order
            // and stop at the first empty one with its own toast.
            if (purchasingAgent){
                ShapeEditText etCompanyName = findViewById(R.id.etCompanyName);
                ShapeEditText etContactPerson = findViewById(R.id.etContactPerson);
                ShapeEditText etMobile = findViewById(R.id.etMobile);
                ShapeEditText etEmail = findViewById(R.id.etEmail);
                if (TextUtils.isEmpty(etCompanyName.getText())){
                    ToastUtils.showShort("Please enter company name");
                    return;
                }
                if (TextUtils.isEmpty(etContactPerson.getText())){
                    ToastUtils.showShort("Please enter contact person");
                    return;
                }
                if (TextUtils.isEmpty(etMobile.getText())){
                    ToastUtils.showShort("Please enter mobile");
                    return;
                }
                if (TextUtils.isEmpty(etEmail.getText())){
                    ToastUtils.showShort("Please enter email");
                    return;
                }
            }

            // 获取cartIds
            cartIds = null;
            // cartIds is reset just above so each submit starts fresh; goods ids across all groups
            // are joined with commas, e.g. ids 12 and 15 give "12,15".
            for(ShopcartListBean slb :listSelectedData){
                for(ShopcartBean sc : slb.getGoodsList()){
                    if(null == cartIds){
                        cartIds = new StringBuilder();
                        cartIds.append(sc.getId() + "");
                    }else{
                        cartIds.append("," + sc.getId());
                    }
                }
            }
            // 通过标志(是否从购物车进入) 判断进行那种类型订单的提交
            if(isSubmitFromCart && !purchasingAgent){
                // 购物车的参数
                presenter.submitOrder(cartIds.toString(),
                        CommonConstants.getUserInfoBean().getId(),
                        null,
                        addressListBean.getId(),
                        String.valueOf(spTransportWay.getSelectedItemPosition()),
                        logisticsServicesBean.getGlobalRouteId(),
                        logisticsServicesBean.getDeparturePortId(),
                        logisticsServicesBean.getDestinationPortId(),
                        domesticTransportType(),
                        addressListBean.getPriceQuoteId(),
                        isPickUp(),
                        addressListBean.getPickupId(),
                        isSubmitFromCart,
                        tradeTermsType,
                        expctedShippingDate,
                        dayAfterPayment,
                        initPayment,
                        paymentMethodValues,//付款方式 LC信用证
                        otherPaymentMethod,
                        isExactShippingDate);
            }else{
                // Reached for purchasing-agent orders from either entry path: the same parameters
                // as the cart call plus the chosen credit service id (-1 if no selection was
                // reported) and the four contact texts.
                if(purchasingAgent){
                    ShapeEditText etCompanyName = findViewById(R.id.etCompanyName);
                    ShapeEditText etContactPerson = findViewById(R.id.etContactPerson);
                    ShapeEditText etMobile = findViewById(R.id.etMobile);
                    ShapeEditText etEmail = findViewById(R.id.etEmail);

                    // The contact fields are looked up again here; their texts already passed the
                    // emptiness checks above.
                    presenter.submitOrder(cartIds.toString(),
                            CommonConstants.getUserInfoBean().getId(),
                            null,
                            addressListBean.getId(),
                            String.valueOf(spTransportWay.getSelectedItemPosition()),
                            logisticsServicesBean.getGlobalRouteId(),
                            logisticsServicesBean.getDeparturePortId(),
                            logisticsServicesBean.getDestinationPortId(),
                            domesticTransportType(),
                            addressListBean.getPriceQuoteId(),
                            isPickUp(),
                            addressListBean.getPickupId(),
                            isSubmitFromCart,
                            tradeTermsType,
                            expctedShippingDate,
                            dayAfterPayment,
                            initPayment,
                            paymentMethodValues,//付款方式 LC信用证
                            otherPaymentMethod,
                            isExactShippingDate,
                            loansServiceId,
                            etCompanyName.getText().toString(),
                            etContactPerson.getText().toString(),
                            etMobile.getText().toString(),
                            etEmail.getText().toString());
                }else{
                    // 立即购买的参数
                    if(listSelectedData != null && listSelectedData.size() > 0){
                        // Buy-now path: the cart ids are still sent, together with one sku id and
                        // one quantity.
                        int skuId = 0;
                        int num = 0;
                        for(ShopcartListBean shopcartListBean : listSelectedData){
                            for(ShopcartBean shopcartBean : shopcartListBean.getGoodsList()){
                                // The break leaves only the inner loop, so after both loops skuId
                                // and num hold the first goods of the last group; for the single
                                // item built in initInfo that is the item itself.
                                skuId = shopcartBean.getSkuId();
                                num = shopcartBean.getGoodsQuantity();
                                break;
                            }
                        }
                        // Same as the cart call except that skuId and num follow the pick-up id.
                        presenter.submitOrder(cartIds.toString(),
                                CommonConstants.getUserInfoBean().getId(),
                                null,
                                addressListBean.getId(),
                                String.valueOf(spTransportWay.getSelectedItemPosition()),
                                logisticsServicesBean.getGlobalRouteId(),
                                logisticsServicesBean.getDeparturePortId(),
                                logisticsServicesBean.getDestinationPortId(),
                                domesticTransportType(),
                                addressListBean.getPriceQuoteId(),
                                isPickUp(),
                                addressListBean.getPickupId(),
                                skuId,
                                num,
                                isSubmitFromCart,
                                tradeTermsType,
                                expctedShippingDate,
                                dayAfterPayment,
                                initPayment,
                                paymentMethodValues,//付款方式 LC信用证
                                otherPaymentMethod,
                                isExactShippingDate);
                    }
                }
            }
        }
    }

    /**
     * Maps the receiving way to the order code: "Self Pick-up" gives "0", "Home Delivery" gives
     * "1", any other label gives null. Expects getGetGoodsWay to be non-null.
     */
    public String isPickUp(){
        if(addressListBean.getGetGoodsWay().equals("Self Pick-up")){
            return "0";
        }else if(addressListBean.getGetGoodsWay().equals("Home Delivery")){
            return "1";
        }
        return null;
    }

    /**
     * Maps the three transport labels returned by the pick-up page to "0", "1" and "2" in the
     * order checked below; a null or any other label gives null.
     */
    public String domesticTransportType(){
        if(addressListBean.getTransWay() == null){
            return null;
        }else if(addressListBean.getTransWay().equals("海运")){
            return "0";
        }else if(addressListBean.getTransWay().equals("空运")){
            return "1";
        }else if(addressListBean.getTransWay().equals("陆运")){
            return "2";
        }
        return null;
    }

    /** 有收货地址跳转到添加的activity */
    private void toOrderDeliveryAddressNew(){
        // Opens the new-address page with a null parcel under "OrderDeliveryAddressNew", without
        // expecting a result.
        Bundle bundle = new Bundle();
        bundle.putParcelable("OrderDeliveryAddressNew", null);
        Intent intent = new Intent(this, OrderDeliveryAddressNewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** 订单提交页面的地址选择页面 */
    private void toOrderDeliveryAddress(){
        // The boot-mode extra marks this as a result launch; the chosen address comes back under
        // REQUEST_CODE_DELIVERY_ADDRESS.
        Bundle bundle = new Bundle();
        bundle.putString(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
        Intent intent = new Intent(this, OrderDeliveryAddressActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, CommonConstants.REQUEST_CODE_DELIVERY_ADDRESS);
    }

    /** 配送方式的展示内容页面 */
    private void toLogisticsServicesActivity(){
        // Passes the last applied route so the route page can show it; the page's answer arrives
        // under REQUEST_CODE_TRANSPORT_WAY.
        Bundle bundle = new Bundle();
        bundle.putString(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
        Intent intent = new Intent(this, LogisticsServicesActivity.class);
        bundle.putParcelable(LOGISTICS_BEAN_BACK, logisticsServicesBeanBack);
        intent.putExtras(bundle);
        startActivityForResult(intent, CommonConstants.REQUEST_CODE_TRANSPORT_WAY);
    }

    /** 配送方式的展示内容页面 */
    private void toPickupSelfActivity(){
        // Both the current route and the current receiving way go out with the launch; the answer
        // arrives under REQUEST_CODE_PICKUP_SELF_WAY and becomes addressListBean.
        Bundle bundle = new Bundle();
        bundle.putString(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
        bundle.putParcelable(LOGISTICS_BEAN, logisticsServicesBean);
        bundle.putParcelable(ADDRESSLISTBEAN_BACK, addressListBean);
        Intent intent = new Intent(this, PickupSelfActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, CommonConstants.REQUEST_CODE_PICKUP_SELF_WAY);
    }

    /**
     * A mobile number wins over a landline. Mobile prefix "44" with number "7700" gives "44-7700";
     * without a mobile, each present part of prefix, area and landline number is joined with "-",
     * e.g. "44", "20", "7946" gives "44-20-7946"; with neither, the result is an empty string.
     */
    public String getCompleteTel(AddressListBean addressListbean){
        if (addressListbean.getMobile() != null){
            if (addressListbean.getMobilePrefix() != null){
                return addressListbean.getMobilePrefix() + "-" + addressListbean.getMobile();
            }else {
                return addressListbean.getMobile();
            }
        }else {
            if (addressListbean.getPhoneNo() != null){
                return (addressListbean.getPhonePrefix() != null ? (addressListbean.getPhonePrefix() + "-") : "") + (addressListbean.getPhoneArea() != null ? (addressListbean.getPhoneArea() + "-") : "") + addressListbean.getPhoneNo();
            }else {
                return "";
            }
        }
    }

    /**
     * Joins country, province and street address with two spaces between each.
     */
    public String getAddress(AddressListBean addressListbean){
        return addressListbean.getCountryName() + "  " + addressListbean.getProvinceName() + "  " + addressListbean.getAddress();
    }

    /** 配送状况及相关信息 */
    private void showTransportionDataToView(LogisticsServicesBean bean) {
        // Filled as the supplier's SupplierOrderLogisticPickupSelectionPageActivity does it. The
        // views are looked up inside rl_os_address_info: the Receiving way block repeats their ids.
        View info = findViewById(R.id.rl_os_address_info);
        // Swaps the placeholder row for the detail rows once a route is known.
        info.findViewById(R.id.sls_).setVisibility(View.GONE);
        info.findViewById(R.id.rl_sls).setVisibility(View.VISIBLE);
        ((TextView) info.findViewById(R.id.tv_os_name)).setText(bean.getTransportWay());
        ((TextView) info.findViewById(R.id.tv_os_zip_code)).setText(bean.getDestinationPort());
        // A route without a start port hides that row.
        boolean hasStart = bean.getStartPort() != null;
        ((TextView) info.findViewById(R.id.tv_os_address)).setText(hasStart ? bean.getStartPort() : "");
        // Hides or shows each listed row as a group, so a label and its value stay in step.
        showViews(info, hasStart, R.id.tv_os_address, R.id.tv_os_address_);
        // The carrier row needs the carrier; the freight row needs the carrier and the cubic price.
        boolean hasMan = bean.getTransportMan() != null;
        // The freight rows' visibility hangs on the carrier and the cubic price; the per-ton text
        // is filled whenever that holds.
        boolean hasPrice = hasMan && bean.getFeightPriceCub() != null;
        ((TextView) info.findViewById(R.id.tv_os_country)).setText(hasMan ? bean.getTransportMan() : "");
        ((TextView) info.findViewById(R.id.tv_os_phone_cub)).setText(hasPrice ? bean.getFeightPriceCub() : "");
        ((TextView) info.findViewById(R.id.tv_os_phone_ton)).setText(hasPrice ? bean.getFeightPriceTon() : "");
        showViews(info, hasMan, R.id.tv_os_country, R.id.tv_os_country_);
        showViews(info, hasPrice, R.id.tv_os_phone_, R.id.tv_os_phone_dollor, R.id.tv_os_phone_cub,
                R.id.tv_os_phone_cub1, R.id.tv_os_phone_ton, R.id.tv_os_phone_ton1);
    }

    /**
     * Sets the same visibility on every id, each looked up under root, so every id must exist
     * inside it.
     */
    private static void showViews(View root, boolean shown, int... ids) {
        for (int id : ids) {
            root.findViewById(id).setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }


    // 订单提交按钮所需要的参数
    // 货物清单（cartIds）
    private StringBuilder cartIds = null;

    //付款方式 LC信用证
      String paymentMethodValues = null;
      /**
       * Delivery and payment terms returned by the two edit pages: onActivityResult writes them,
       * toSubmitOrder reads them, and each stays null (or false) until its page returns a positive
       * result.
       */
      String otherPaymentMethod = null;
      String initPayment = null;
      String tradeTermsType=null;
      boolean isExactShippingDate;
      String expctedShippingDate = null;
      String dayAfterPayment = null;

    /**
     * Fills the delivery block inside pl_ll when result is true. The third parameter picks between
     * an exact shipping date and a days-after-payment row; the fourth fills the exact date and the
     * fifth the days count.
     */
    public void updateEditDeliveryInfo(String trade_terms, String the_exact_shipping_date, boolean the_exact_shipping_date_, String order_submit_ship_,String order_submit_ship__, Boolean result){
        if (result){
            ((RelativeLayout) findViewById(R.id.pl_ll).findViewById(R.id.order_payment)).setVisibility(View.VISIBLE);
        // Exact date: show the date row with the expected date and hide the days row. Otherwise
        // the reverse, with the days value placed before fixed text, e.g. "30" yields "30days
        // after supplier receives the initial payment".
        if (the_exact_shipping_date_){
            ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.trade_terms_)).setText(trade_terms);
            ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.the_exact_shipping_date)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.the_exact_shipping_date_)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.the_exact_shipping_date_)).setText(order_submit_ship_);
            ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.order_submit_ship)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.order_submit_ship_)).setVisibility(View.GONE);
        }else{
            ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.trade_terms_)).setText(trade_terms);
            ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.the_exact_shipping_date)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.the_exact_shipping_date_)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.order_submit_ship)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.order_submit_ship_)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.pl_ll).findViewById(R.id.order_submit_ship_)).setText(order_submit_ship__+"days after supplier receives the initial payment");
        }
        }
        }

    /**
     * Relabels the delivery-style rows inside dl_ll for payment: an initial payment of "30" shows
     * as "30% of order amount", and the second parameter fills the payment-method row.
     */
    public void updateEditPaymentInfo(String initial_payment, String the_exact_shipping_date, String the_exact_shipping_date_, String order_submit_ship_, boolean result){
        if (result){
            ((RelativeLayout) findViewById(R.id.dl_ll).findViewById(R.id.order_payment)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.dl_ll).findViewById(R.id.trade_terms_)).setText(initial_payment+"% of order amount");
            ((TextView) findViewById(R.id.dl_ll).findViewById(R.id.trade_terms)).setText("Initial Payment:");
            ((TextView) findViewById(R.id.dl_ll).findViewById(R.id.the_exact_shipping_date)).setText("Payment Methods:");
            ((TextView) findViewById(R.id.dl_ll).findViewById(R.id.the_exact_shipping_date_)).setText(the_exact_shipping_date);
            ((TextView) findViewById(R.id.dl_ll).findViewById(R.id.order_submit_ship)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.dl_ll).findViewById(R.id.order_submit_ship_)).setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on resultCode first and requestCode second; RESULT_CODE_DELIVERY_ADDRESS is
     * shared by the address, route and pick-up pages, so the request code tells them apart. data
     * is read without a null check, so each branch expects the child to set a result intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode){
            case CommonConstants.RESULT_CODE_DELIVERY:// 编辑发货信息返回
                // The boolean under RESULT_KEY_5 gates every field update, so an edit returned
                // without it leaves the previous delivery terms in place.
                if (requestCode == CommonConstants.REQUEST_CODE_DELIVERY) {
                    String tradeTerms = data.getStringExtra(CommonConstants.RESULT_KEY);
                    boolean result = data.getBooleanExtra(CommonConstants.RESULT_KEY_5, false);
                    if (result) {
                        isExactShippingDate = data.getBooleanExtra(CommonConstants.RESULT_KEY_2, false);
                        expctedShippingDate = data.getStringExtra(CommonConstants.RESULT_KEY_3);
                        dayAfterPayment = data.getStringExtra(CommonConstants.RESULT_KEY_4);
                        tradeTermsType = data.getStringExtra(CommonConstants.RESULT_KEY_6);
                        // Argument order follows updateEditDeliveryInfo's parameters: terms text,
                        // type, exact-date flag, expected date, days after payment.
                        updateEditDeliveryInfo(tradeTerms, tradeTermsType, isExactShippingDate, expctedShippingDate, dayAfterPayment, result);
                    }
                }
                break;

            case CommonConstants.RESULT_CODE_PAYMENT:// 编辑付款信息返回
                if (requestCode == CommonConstants.REQUEST_CODE_PAYMENT) {
                    // Here the gate is RESULT_KEY_3; key numbering differs from the delivery
                    // reply.
                    boolean result = data.getBooleanExtra(CommonConstants.RESULT_KEY_3, false);
                    if (result) {
                        initPayment = data.getStringExtra(CommonConstants.RESULT_KEY);
                        String paymentMethods = data.getStringExtra(CommonConstants.RESULT_KEY_2);
                        paymentMethodValues = data.getStringExtra(CommonConstants.RESULT_KEY_4);
                        otherPaymentMethod = data.getStringExtra(CommonConstants.RESULT_KEY_5);
                        // paymentMethods is only displayed, while paymentMethodValues and
                        // otherPaymentMethod are kept in fields for submit.
                        updateEditPaymentInfo(initPayment, paymentMethods, paymentMethodValues, otherPaymentMethod, result);
                    }
                }
                break;

            case CommonConstants.RESULT_CODE_DELIVERY_ADDRESS:// 地址、物流服务、配送方式页面返回
                if (requestCode == CommonConstants.REQUEST_CODE_DELIVERY_ADDRESS) {
                    OrderDeliveryAddressBean bean = data.getExtras().getParcelable(CommonConstants.RESULT_KEY);
                    // A null address keeps the earlier choice; the toast appears only when nothing
                    // was chosen before.
                    if (bean != null) {
                        selectedOrderDABean = bean;
                        showDeliveryAddressDataToView();
                    }else {
                        // 没有选择默认收货地址
                        // 但只要之前保存有，就可以的
                        if (selectedOrderDABean == null) {
                            displayToast(R.string.order_submit_toast_again);
                        }
                    }
                } else if (requestCode == CommonConstants.REQUEST_CODE_TRANSPORT_WAY) {
                    // The bean is replaced before the checks, so a null reply also clears
                    // logisticsServicesBean, which then stops submit at the required-field check.
                    LogisticsServicesBean bean = data.getExtras().getParcelable(CommonConstants.RESULT_KEY);
                    logisticsServicesBean = bean;
                    // A route without a destination port id is treated as no choice; the display
                    // and the receiving way are left alone.
                    if(logisticsServicesBean != null && logisticsServicesBean.getDestinationPortId() != null){
                        if(logisticsServicesBeanBack != null){
                            // Same text as the applied route means no change, so nothing is reset.
                            if(logisticsServicesBeanBack.toString().equals(logisticsServicesBean.toString())){
                                // 没有可选项不做操作
                            }else{
                                // A new route invalidates the receiving way chosen for the old
                                // one, so addressListBean is cleared and its block goes back to
                                // the placeholder row; a receiving way must be picked again before
                                // submit passes.
                                logisticsServicesBeanBack = logisticsServicesBean;
                                showTransportionDataToView(logisticsServicesBean);
                                addressListBean = null;

                                rl_os_address_info_sub.findViewById(R.id.sls_sub_).setVisibility(View.VISIBLE);
                                rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec_).setVisibility(View.GONE);
                                rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec).setVisibility(View.GONE);
                                rl_os_address_info_sub.findViewById(R.id.rl_sls_sub).setVisibility(View.GONE);

                            }
                        }else{// 首次选择物流服务
                            // First route: the same steps as for a changed route.
                            logisticsServicesBeanBack = logisticsServicesBean;
                            showTransportionDataToView(logisticsServicesBean);
                            addressListBean = null;

                            rl_os_address_info_sub.findViewById(R.id.sls_sub_).setVisibility(View.VISIBLE);
                            rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec_).setVisibility(View.GONE);
                            rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec).setVisibility(View.GONE);
                            rl_os_address_info_sub.findViewById(R.id.rl_sls_sub).setVisibility(View.GONE);

                        }
                    }else{
                        // 未选择任何物流服务不做操作
                    }
                } else if (requestCode == CommonConstants.REQUEST_CODE_PICKUP_SELF_WAY) {
                    // The reply overwrites addressListBean even when null; a null reply leaves the
                    // block as it was but stops submit at the required-field check.
                    AddressListBean bean = data.getExtras().getParcelable(CommonConstants.RESULT_KEY);
                    addressListBean = bean;
                    if (addressListBean != null){
                        // Self pick-up on a route whose isValidPrice is not "1" shows only the
                        // pick-up text and hides both the placeholder and the detail block. This
                        // reads logisticsServicesBean, so a route is expected to be set.
                        if (addressListBean.getGetGoodsWay().equals("Self Pick-up")&&!logisticsServicesBean.getIsValidPrice().equals("1")){
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec_)).setVisibility(View.VISIBLE);
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec)).setVisibility(View.VISIBLE);
                            rl_os_address_info_sub.findViewById(R.id.sls_sub_).setVisibility(View.GONE);
                            rl_os_address_info_sub.findViewById(R.id.rl_sls_sub).setVisibility(View.GONE);
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec)).setText("Self Pick-up");
                        }else{
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec_)).setVisibility(View.GONE);
                            ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec)).setVisibility(View.GONE);
                            rl_os_address_info_sub.findViewById(R.id.sls_sub_).setVisibility(View.GONE);
                            rl_os_address_info_sub.findViewById(R.id.rl_sls_sub).setVisibility(View.VISIBLE);
                            // && binds tighter than ||, so the short form (pick-up way, name,
                            // address, phone) is used for self pick-up on a route whose
                            // isValidPrice is "1", or whenever getHaveNoDomesticFlag is not "1";
                            // otherwise every detail row is shown and filled below.
                            if (logisticsServicesBean.getIsValidPrice().equals("1")&&addressListBean.getGetGoodsWay().equals("Self Pick-up")||!addressListBean.getHaveNoDomesticFlag().equals("1")){
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_start)).setVisibility(View.GONE);
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_start_)).setVisibility(View.GONE);
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_end)).setVisibility(View.GONE);
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_end_)).setVisibility(View.GONE);
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_door_)).setVisibility(View.GONE);
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_door)).setVisibility(View.GONE);
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_provider)).setVisibility(View.GONE);
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_provider_)).setVisibility(View.GONE);
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setVisibility(View.GONE);
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight_)).setVisibility(View.GONE);
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up)).setText(addressListBean.getGetGoodsWay());
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_name)).setText(addressListBean.getUserName());
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_address)).setText(getAddress(addressListBean));
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_phone)).setText(getCompleteTel(addressListBean));
                            }else {
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_start)).setVisibility(View.VISIBLE);
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_start_)).setVisibility(View.VISIBLE);
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_end)).setVisibility(View.VISIBLE);
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_end_)).setVisibility(View.VISIBLE);
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_door_)).setVisibility(View.VISIBLE);
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_door)).setVisibility(View.VISIBLE);
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_provider)).setVisibility(View.VISIBLE);
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_provider_)).setVisibility(View.VISIBLE);
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setVisibility(View.VISIBLE);
                                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight_)).setVisibility(View.VISIBLE);

                                // Rows are filled per transport label: the first branch adds the
                                // door row, set by whether getIsDoorService is "1", plus freight
                                // detail; the second relabels the door row and shows freight as
                                // per-ton OR per-cubic price, e.g. "50/T OR20/m^3"; the third
                                // hides freight and shows the company. Any other label leaves the
                                // rows visible with their earlier text.
                                if (addressListBean.getTransWay() != null&&addressListBean.getTransWay().equals("陆运")){
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setVisibility(View.VISIBLE);
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight_)).setVisibility(View.VISIBLE);
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up)).setText(addressListBean.getGetGoodsWay());
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_name)).setText(addressListBean.getUserName());
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_address)).setText(getAddress(addressListBean));
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_phone)).setText(getCompleteTel(addressListBean));
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_start)).setText(addressListBean.getStartPort());
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_end)).setText(addressListBean.getEndPort());
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_door_)).setText("上门服务");
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_door)).setText("1".equals(addressListBean.getIsDoorService())?"提供":"不提供");
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_provider)).setText(addressListBean.getProviderName());
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setText(addressListBean.getFreightDetail());
                                }else if (addressListBean.getTransWay() != null&&addressListBean.getTransWay().equals("海运")){
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setVisibility(View.VISIBLE);
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight_)).setVisibility(View.VISIBLE);
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_door_)).setText("FreightMan:");
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up)).setText(addressListBean.getGetGoodsWay());
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_name)).setText(addressListBean.getUserName());
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_address)).setText(getAddress(addressListBean));
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_phone)).setText(getCompleteTel(addressListBean));
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_start)).setText(addressListBean.getStartPort());
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_end)).setText(addressListBean.getEndPort());

                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_door)).setText(addressListBean.getCompany());
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_provider)).setText(addressListBean.getProviderName());
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setText(addressListBean.getPricePerTon()+"/T OR"+addressListBean.getPricePerCub()+"/m^3");
                                }else if (addressListBean.getTransWay() != null&&addressListBean.getTransWay().equals("空运")){
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setVisibility(View.GONE);
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight_)).setVisibility(View.GONE);
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_door_)).setText("航空公司");
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up)).setText(addressListBean.getGetGoodsWay());
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_name)).setText(addressListBean.getUserName());
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_address)).setText(getAddress(addressListBean));
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_phone)).setText(getCompleteTel(addressListBean));
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_start)).setText(addressListBean.getStartPort());
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_end)).setText(addressListBean.getEndPort());
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_door)).setText(addressListBean.getCompany());
                                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_provider)).setText(addressListBean.getProviderName());
                                }
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only hides the add-address label; the address itself is not drawn here.
     */
    private void showDeliveryAddressDataToView() {
        if (selectedOrderDABean == null) return;
        tv_os_add_address.setVisibility(View.GONE);
    }

    /**  更新页面中总额  */
    private BigDecimal calculateOrderTotalPrice() {
        // Sums quantity times sku price in double, then rounds once to two places with HALF_UP;
        // e.g. 3 at 19.99 plus 1 at 5.00 gives 64.97. Returns null as soon as any goods has an
        // inquiry price.
        double total = 0.0;
        for (ShopcartListBean group : listSelectedData) {
            for (ShopcartBean bean : group.getGoodsList()) {
                // 询价商品无法计算总额
                if(bean.getInquiryPrice() != null){
                    return null;
                }
                total += bean.getGoodsQuantity() * bean.getSkuPrice();
            }
        }
        // 总额
        BigDecimal scale = new BigDecimal(total).setScale(2, RoundingMode.HALF_UP);
        // Kept as a string so the fixed fee and the computed fee go through the same BigDecimal
        // path.
        String serviceChargeTotal = "0";
        if (purchasingAgent) {
            // The fee is 3% of the rounded goods total, bounded by getServiceCharge: 5000.00 gives
            // 150.0000 and a total of 5150.0000; 1000.00 gives 30, raised to 100; 20000.00 gives
            // 600, cut to 400.
            BigDecimal serviceRate = new BigDecimal("0.03");
            serviceChargeTotal = getServiceCharge(scale.multiply(serviceRate));
        }

        // The sum takes the larger scale of the two, so a computed fee shows four decimals while a
        // fixed "100" or "400" leaves two.
        return  scale.add(new BigDecimal(serviceChargeTotal));
    }

    /**
     * Bounds the fee by float comparison: null gives "0"; a value strictly between 100 and 400
     * keeps its exact plain string; above 400 gives "400"; any other value gives "100".
     */
    private String getServiceCharge(BigDecimal serviceCharge) {
        String serviceFee = "0";
        if (serviceCharge != null){
            if (100.0f < serviceCharge.floatValue() && 400.0f > serviceCharge.floatValue()){
                serviceFee = serviceCharge.toPlainString();
            } else {
                if (400.0f < serviceCharge.floatValue()) {
                    serviceFee = "400";
                } else {
                    serviceFee = "100";
                }
            }
        }
        return serviceFee;
    }

    /**
     * Overrides an interface method, so other code can call it to refresh the label after
     * quantities change.
     */
    @Override
    public void calculateGoodsQuantityPrice(){
        //calculate total price
        BigDecimal total = calculateOrderTotalPrice();
        // A null total, from inquiry-priced goods, shows "Total:$0".
        tv_os_total.setText("Total:$"+(total == null?0:total));
    }

    /** 更新购物车中数量 */
    public void adjustCartCount() {
        // Only cart orders lower the stored cart count.
        if(isSubmitFromCart == false){
            return;
        }
        initSharedPreferences();
        // Subtracts the number of groups, not of goods: a stored 5 with 2 groups becomes 3.
        int cartCount = sharedPreferences.getInt("cartCount", 0) - listSelectedData.size();
        edit.putInt("cartCount", cartCount);
        // commit writes before returning, so the new count is stored before the popup appears.
        edit.commit();
    }

    /**
     * Presenter callback for submitOrder; the progress dialog is closed first in both outcomes.
     */
    @Override
    public void subOrderResult(BaseResultBean baseResultBean) {
        presenter.dismissProgressDialog();
        // Code 1 means success; a null result or any other code shows the failure toast.
        if (baseResultBean != null && baseResultBean.getCode() == 1) {
            adjustCartCount();
            //提交成功
            View contentView = getLayoutInflater().inflate(R.layout.order_submitted_successfully, null, false);
            RelativeLayout title_container = (RelativeLayout)contentView.findViewById(R.id.title_container);
            ImageView iv_title_back = (ImageView) contentView.findViewById(R.id.iv_title_back);
            TextView tv_title_name = (TextView) contentView.findViewById(R.id.tv_title_name);
            title_container.setBackgroundColor(getResources().getColor(R.color.title_bg_green));
            iv_title_back.setVisibility(View.GONE);
            tv_title_name.setText("Order submitted successfully!");
            TextView tv_ods_pop_call = (TextView) contentView.findViewById(R.id.tv_ods_pop_call);
            TextView tv_ods_pop_Continue_shopping = (TextView) contentView.findViewById(R.id.tv_ods_pop_Continue_shopping);
            TextView tv_ods_pop_order_review = (TextView) contentView.findViewById(R.id.tv_ods_pop_order_review);
            tv_ods_pop_call.setOnClickListener(this);
            tv_ods_pop_Continue_shopping.setOnClickListener(this);
            tv_ods_pop_order_review.setOnClickListener(this);
            // Full width and screen height minus the status bar, both taken from the base
            // activity; focusable so back presses go to the popup.
            successfullyPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - statusBarHeight, true);
            successfullyPop.setAnimationStyle(R.style.anim_pop_pay_now);// 引用动画
            successfullyPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
            successfullyPop.setFocusable(true);
            // Shown at the bottom of the decor view, using the animation style set above.
            successfullyPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            // Any dismissal, by a popup button or by back, runs titleBack, so the user leaves this
            // screen after a submitted order.
            successfullyPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    successfullyPop.dismiss();
                    titleBack();
                }
            });
        } else {
            displayToast(R.string.order_submit_toast_add_failure);
        }
    }

    /**
     * Forwarded from the goods adapter's quantity control straight to the presenter.
     */
    @Override
    public void editGoodsQuantity(int shopcartId, int num) {
        presenter.editGoodsQuantity(shopcartId, num);
    }

    /**
     * Only toasts the outcome; the total label is not recalculated here.
     */
    @Override
    public void editGoodsQuantityResult(BaseResultBean baseResultBean) {
        presenter.dismissProgressDialog();
        if (baseResultBean != null && baseResultBean.getCode() == 1) {
            displayToast(R.string.shopcart_list_toast_editquantity_succes);
        } else {
            displayToast(R.string.shopcart_list_toast_editquantity_failure);
        }
    }

    /**
     * -1 until the credit spinner reports a selection; sent as it stands in the purchasing-agent
     * submit.
     */
    private long loansServiceId = -1;
    @Override
    public void getLoansListResult(GetLoansListDataBean getLoansListDataBean) {
        // The credit-service row is shown only when the call returned code 1 with a non-null list;
        // otherwise it keeps its layout visibility and loansServiceId stays -1.
        if(getLoansListDataBean != null && 1 == getLoansListDataBean.getCode()){
            loansListDataList = getLoansListDataBean.getDataList();
            if(loansListDataList != null){
                findViewById(R.id.llCreditService).setVisibility(View.VISIBLE);
                List<String> loansNames = new ArrayList<>();
                // Names are added in list order, so spinner position p maps to
                // loansListDataList.get(p).
                for(GetLoansListDataBean.LoansListData loansListData : loansListDataList){
                    loansNames.add(loansListData.getServiceName());
                }
                final AppCompatSpinner spCreditService = findViewById(R.id.spCreditService);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_select, loansNames);
                spCreditService.setAdapter(adapter);

                spCreditService.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Reads the field at selection time, so it uses the list from the latest
                        // result.
                        loansServiceId = loansListDataList.get(position).getId();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }
    }
}

/*
 * Lets the user choose between self pick-up and home delivery, then returns the chosen mode and
 * its address in an AddressListBean. Tapping the first list row opens SupplierCategoryActivity
 * with the two mode names. The mode it returns opens either PickupSelfDetailActivity or
 * PickupSelfSendActivity, and their results rebuild the list with the address and enable the
 * select button. When an address bean comes with the launching bundle, initViewBeanNotNull
 * restores that state at start. goodsWay, addressListBean and pickupSelfListBean_back hold the
 * state shared by these steps, and toBootModeActivityResult packs them into the result with code
 * 9992.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.SelectLogicPickupSelfAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.view.UnitSelectionDialog;
import com.garterex.toafrica.model.bean.AddressListBean;
import com.garterex.toafrica.model.bean.AirportBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;
import com.garterex.toafrica.model.bean.PickupSelfListBean;
import com.garterex.toafrica.model.bean.SeaPortBean;
import com.garterex.toafrica.presenter.LogisticsServicesPresenter;
import com.garterex.toafrica.view.ILogisticsServicesView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 物流服务（自提/送货上门）选择页面
 *
 */

public class PickupSelfActivity extends BaseActivity<LogisticsServicesPresenter> implements View.OnClickListener, AdapterView.OnItemClickListener, UnitSelectionDialog.OnOptionSelectedListener,
        ILogisticsServicesView {

    /**
     * Fixed-size view over arrstr, set when the first row is tapped.
     */
    private List<String> transportWays = new ArrayList<>();
    private ImageView iv_title_back;
    private TextView tv_title_name;
    private TextView cb_title_right;
    //界面相关
    private ListView listView;
    private Button btn_select;

    /**
     * Becomes true once any update method has rebuilt the list; until then the select button does
     * nothing.
     */
    private boolean canChoose = false;

    //传递参数
    private String ways = "";
    private String pre_ways = "";
    /**
     * Current mode, set to exactly "Self Pick-up" or "Home Delivery"; the string comparisons below
     * and the result bean depend on these exact spellings.
     */
    private String goodsWay = null;
    /**
     * Holds the mode returned under request 8991. goodsWay is set only after the detail screen
     * returns a result, from that screen's own mode.
     */
    private String goodsWay_back = null;
    /**
     * Passed to both detail screens; initInfo puts in an empty bean with blank pickup place ids
     * when none is supplied.
     */
    private LogisticsServicesBean logisticsServicesBean;
    //选择框
    private UnitSelectionDialog unitDialog_1;
    //显示所选取货方式的文本
    private TextView tx_choose1;
    //默认的选择框的内容(可配置)
    private String[] arrstr = {"Self Pick-up", "Home Delivery",};

    /**
     * True when choosing a pickup address for a buyer; buyUserId is then also sent to the
     * home-delivery screen.
     */
    private boolean isForBuyUserPickupAddress = false;
    private int buyUserId;

    //第二级页面传递来的数据
    private AddressListBean addressListBean;
    private SelectLogicPickupSelfAdapter selectLogicPickupSelfAdapter;
    /**
     * Bundle key under which both detail screens receive logisticsServicesBean.
     */
    public static final String LOGISTICS_BEAN = "pickup_detail_bean";
    public static final String LOGISTICS_SEND_BEAN = "pickup_detail_send_bean";


    private void initTransportWays() {
        transportWays = Arrays.asList(arrstr);
    }

    /**
     * Opens SupplierCategoryActivity in result mode with the two mode names and flag 3; the chosen
     * name comes back in onActivityResult under REQUEST_CODE_PICKUP_WAY_ITEM.
     */
    private void toPickupWaysItemActivity() {
        Bundle bundle = new Bundle();
        bundle.putString(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
        bundle.putStringArray("logistics_transportway", arrstr);
        bundle.putInt("flag", 3);
        Intent intent = new Intent(PickupSelfActivity.this, SupplierCategoryActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, CommonConstants.REQUEST_CODE_PICKUP_WAY_ITEM);
    }

//点击选择类目或选择物流方式，弹出可选项
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.selectListView:
                switch (position) {
                    case 0:
                        // select item
                        initTransportWays();
                        // Keeps the tapped row's end text so later results can write the chosen
                        // mode into it.
                        tx_choose1 = (TextView) view.findViewById(R.id.tx_item_select_end);
                        toPickupWaysItemActivity();
                        break;
                    case 1:
                        // Row 1 reopens the detail screen that matches goodsWay; any other value
                        // opens nothing.
                        if (goodsWay.equals("Self Pick-up")) {
                            toPickupSelfDetailActivity();
                        } else if (goodsWay.equals("Home Delivery")) {
                            toPickupSelfSendActivity();
                        }
                        break;
                }
                break;
        }
    }
//根据选择的内容，调用相应的方法
    public void onOk(UnitSelectionDialog dialog, String option, int suboption) {
//        dialog为选择框，option为选择的项目，suboption为排序的数字
        if (dialog == unitDialog_1) {
            // Only the unitDialog_1 instance is handled; the option text goes into tx_choose1 and,
            // for either known mode, becomes goodsWay before the matching detail screen opens.
            tx_choose1.setText(option);
            if (option.equals("Self Pick-up")) {
                goodsWay = option;
                toPickupSelfDetailActivity();
            } else if (option.equals("Home Delivery")) {
                goodsWay = option;
                toPickupSelfSendActivity();
            }
        }
    }

//取消选择
    @Override
    public void onCancel(UnitSelectionDialog dialog) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_select_logic:
                // Before a mode and address have come back the button is inert; after that it
                // leaves the same way as the back arrow.
                if (canChoose) {
                    titleBack();
                }
                break;
            case R.id.iv_title_back:
                titleBack();
                break;
        }
    }

    /**
     * Sends result mode plus the logistics bean; the answer comes back under
     * REQUEST_CODE_PICKUP_SELF_WAY.
     */
    private void toPickupSelfDetailActivity() {
        Bundle bundle = new Bundle();
        bundle.putString(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
        bundle.putParcelable(LOGISTICS_BEAN, this.logisticsServicesBean);
        Intent intent = new Intent(PickupSelfActivity.this, PickupSelfDetailActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, CommonConstants.REQUEST_CODE_PICKUP_SELF_WAY);
    }

    /**
     * Uses the same request code as the pick-up screen, so onActivityResult tells the two apart by
     * result code: 9992 for pick-up, REQUEST_CODE_PICKUP_SEND_WAY for delivery.
     */
    private void toPickupSelfSendActivity() {
        Bundle bundle = new Bundle();
        bundle.putString(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
        bundle.putParcelable(LOGISTICS_BEAN, this.logisticsServicesBean);
        bundle.putBoolean(CommonConstants.BOOT_MODE_ACTIVITY_KEY_2, isForBuyUserPickupAddress);
        // The buyer id is added only when the flag is set, the same condition under which initInfo
        // read it.
        if (isForBuyUserPickupAddress) {
            bundle.putInt(CommonConstants.BOOT_MODE_ACTIVITY_KEY_3, buyUserId);
        }
        Intent intent = new Intent(PickupSelfActivity.this, PickupSelfSendActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, CommonConstants.REQUEST_CODE_PICKUP_SELF_WAY);
    }

    public void setAirportData(AirportBean airportBean) {
    }

    public void setSeaportData(SeaPortBean seaPortBean) {
    }

    @Override
    protected void initInfo() {
        //获取启动模式
        Bundle bundle = getIntent().getExtras();
        //设置启动模式
        bootModeActivity = bundle.getString(CommonConstants.BOOT_MODE_ACTIVITY_KEY);
        //初始化实体类
        logisticsServicesBean = bundle.getParcelable("pickup_bean");
        // A missing bean is replaced, so the detail screens are handed a non-null bean with empty
        // pickup place ids.
        if (logisticsServicesBean == null) {
            logisticsServicesBean = new LogisticsServicesBean();
            logisticsServicesBean.setPickupPlaceIds("");
        }
        //接收的实体类
        addressListBean = bundle.getParcelable("addressListBean_back");
        //为买家选择取货地址时，买家用户id也会同样传递过来
        isForBuyUserPickupAddress = bundle.getBoolean(CommonConstants.BOOT_MODE_ACTIVITY_KEY_2, false);
        if (isForBuyUserPickupAddress) {
            buyUserId = bundle.getInt(CommonConstants.BOOT_MODE_ACTIVITY_KEY_3);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.select_logic_service);
        layoutInflater = LayoutInflater.from(this);

        //初始化标题栏
        initTitleView();
        listView = (ListView) findViewById(R.id.selectListView);
        listView.setOnItemClickListener(this);
        initListView();
        btn_select = (Button) findViewById(R.id.btn_select_logic);
        btn_select.setOnClickListener(this);
        // Runs after the list and button exist, because it may replace the adapter and restyle the
        // button.
        initViewBeanNotNull();
    }

    public void initListView() {

        // Starts with a one-element array, against the two-element arrays the update methods pass
        // once an address is known.
        selectLogicPickupSelfAdapter = new SelectLogicPickupSelfAdapter(this, new String[1]);
        listView.setAdapter(selectLogicPickupSelfAdapter);

    }

    /**
     * Rebuilds the one-element list carrying only goodsWay in a fresh AddressListBean.
     */
    public void refreshListView() {

        AddressListBean addressListBean = new AddressListBean();
        addressListBean.setGetGoodsWay(goodsWay);

        selectLogicPickupSelfAdapter = new SelectLogicPickupSelfAdapter(this, new String[1], addressListBean);
        listView.setAdapter(selectLogicPickupSelfAdapter);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        cb_title_right = (TextView) findViewById(R.id.cb_title_right);
        cb_title_right.setVisibility(View.INVISIBLE);

        //加载监听器
        iv_title_back.setOnClickListener(this);
        //设置标题
        tv_title_name.setText(R.string.log_ser);
    }

    @Override
    protected void initData() {

    }

    /**
     * 物流服务选择完毕点击跳转按钮
     */
    protected void toBootModeActivityResult() {
        // A bean is created only when a mode was chosen; with no mode and no incoming bean,
        // RESULT_KEY carries null.
        super.toBootModeActivityResult();
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        if (addressListBean == null && goodsWay != null) {
            addressListBean = new AddressListBean();
        }
        if (addressListBean != null) {
            addressListBean.setGetGoodsWay(goodsWay);
            // Flag "1" when judgeDomesticPrice sees one row, or a visible logistics-back view in
            // the second row, else "0"; initViewBeanNotNull reads this flag to rebuild the list.
            if(judgeDomesticPrice()){
                addressListBean.setHaveNoDomesticFlag("1");
            }else{
                addressListBean.setHaveNoDomesticFlag("0");
            }
            // With two rows in pick-up mode the address comes from pickupSelfListBean_back; if
            // that is null the method returns after the base call, without putting the bundle or
            // setting the result.
            if ("Self Pick-up".equals(goodsWay) && listView.getChildCount() == 2) {//第二级有页面的时候
                if(this.pickupSelfListBean_back == null){
                    return;
                }
                addressListBean.setUserName(pickupSelfListBean_back.getName());
                addressListBean.setAddress(pickupSelfListBean_back.getAddress());
                addressListBean.setCountryName(pickupSelfListBean_back.getCountryName());
                addressListBean.setProvinceName(pickupSelfListBean_back.getProvinceName());
                addressListBean.setPhoneArea(pickupSelfListBean_back.getPhoneArea());
                addressListBean.setPhonePrefix(pickupSelfListBean_back.getPhonePrefix());
                addressListBean.setPhoneNo(pickupSelfListBean_back.getPhoneNo());
                addressListBean.setMobilePrefix(pickupSelfListBean_back.getMobilePrefix());
                addressListBean.setMobile(pickupSelfListBean_back.getMobile());
                // The pickup id is copied only when present; otherwise any id already in the bean
                // is kept.
                if (pickupSelfListBean_back.getId() != null) {
                    addressListBean.setPickupId(pickupSelfListBean_back.getId());
                }
            }
        }
        bundle.putParcelable(CommonConstants.RESULT_KEY, addressListBean);
        intent.putExtras(bundle);
        // This is the same result code this class expects from its own child screens.
        setResult(9992, intent);
    }

    /**
     * Prefers the landline, written as prefix-number when a prefix exists, e.g. prefix 020 and
     * number 1234567 give 020-1234567. A null or blank landline falls back to the mobile in the
     * same way, and null is returned when there is no mobile either; pickupSelfListBean_back must
     * be non-null.
     */
    public String setPhoneValue(){

            if (this.pickupSelfListBean_back.getPhoneNo() != null && !"".equals(this.pickupSelfListBean_back.getPhoneNo().trim())) {
                if (this.pickupSelfListBean_back.getPhonePrefix() != null) {
                    return this.pickupSelfListBean_back.getPhonePrefix()+"-"+this.pickupSelfListBean_back.getPhoneNo();
                } 
                    return this.pickupSelfListBean_back.getPhoneNo();

            } else if (this.pickupSelfListBean_back.getPhoneNo() == null || "".equals(this.pickupSelfListBean_back.getPhoneNo().trim())) {
                if(this.pickupSelfListBean_back.getMobile() != null) {
                    if (this.pickupSelfListBean_back.getMobilePrefix() != null) {
                        return this.pickupSelfListBean_back.getMobilePrefix() + "-" + this.pickupSelfListBean_back.getMobile();
                    } else {
                        return this.pickupSelfListBean_back.getMobile();
                    }
                }

            }
            return null;

    }

    /**
     * Counts the rows currently on screen, so the answer depends on the list having been laid out.
     * A single row gives true, and two rows give true only when the second row's
     * includ_logistics_back view is visible.
     */
    public boolean judgeDomesticPrice(){

        if (listView.getChildCount() == 1) {
            return true;
        }else if(listView.getChildCount() == 2 && listView.getChildAt(1).findViewById(R.id.includ_logistics_back).getVisibility() == View.VISIBLE ){
            return true;
        }
        return false;
    }


    /**
     * Last pick-up address applied by updateListView; toBootModeActivityResult copies its fields
     * into the result.
     */
    PickupSelfListBean pickupSelfListBean_back;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CommonConstants.REQUEST_CODE_PICKUP_WAY_ITEM:
                // The chosen name arrives under RESULT_KEY; either known mode is kept in
                // goodsWay_back and the matching detail screen opens at once.
                if (resultCode == 9992) {
                    String returnValue = data.getExtras().getString(CommonConstants.RESULT_KEY);
                    if (returnValue == null) {
                        return;
                    }
                    if (returnValue.equals("Self Pick-up")) {
                        goodsWay_back = returnValue;
                        toPickupSelfDetailActivity();
                    } else if (returnValue.equals("Home Delivery")) {
                        goodsWay_back = returnValue;
                        toPickupSelfSendActivity();
                    }
                }
                break;
            case CommonConstants.REQUEST_CODE_PICKUP_SELF_WAY://将返回的内容显示在页面上
                // 9992 carries a pick-up address; goodsWay is set to Self Pick-up only when the
                // mode came through the chooser screen.
                if (resultCode == 9992) {
                    PickupSelfListBean pickupSelfListBean = data.getExtras().getParcelable(CommonConstants.RESULT_KEY);
                    if (pickupSelfListBean != null) {
                        if (goodsWay_back != null) {
                            goodsWay = "Self Pick-up";
                            tx_choose1.setText(goodsWay);
                        }
                        updateListView(pickupSelfListBean);
                    }
                }
                // A delivery result uses REQUEST_CODE_PICKUP_SEND_WAY as its result code and
                // replaces addressListBean outright.
                if(resultCode == CommonConstants.REQUEST_CODE_PICKUP_SEND_WAY){
                    this.addressListBean = data.getExtras().getParcelable(CommonConstants.RESULT_KEY);
                    if(this.addressListBean == null){
                        return;
                    }
                    this.goodsWay = "Home Delivery";
                    if(tx_choose1 != null){
                        tx_choose1.setText(this.goodsWay);
                    }
                    updateSendListView(this.addressListBean);
                }
                break;
        }
    }

    /**
     * Restores state from the launching address bean. Pick-up with flag "1" shows the one-element
     * list, pick-up with any other flag rebuilds a PickupSelfListBean from the address fields for
     * the two-element list, and home delivery shows the address directly. Any other mode leaves
     * the initial list as it is.
     */
    public void initViewBeanNotNull() {
        if (addressListBean != null) {
            if (addressListBean.getGetGoodsWay() != null && addressListBean.getGetGoodsWay().equals("Self Pick-up") && addressListBean.getHaveNoDomesticFlag().equals("1")) {
                goodsWay = "Self Pick-up";
                updateItem1ListView(addressListBean);
            } else if (addressListBean.getGetGoodsWay() != null && addressListBean.getGetGoodsWay().equals("Self Pick-up") && !addressListBean.getHaveNoDomesticFlag().equals("1")) {
                goodsWay = "Self Pick-up";
                PickupSelfListBean psb = new PickupSelfListBean();
                psb.setName(addressListBean.getUserName());
                psb.setAddress(addressListBean.getAddress());
                psb.setCountryName(addressListBean.getCountryName());
                psb.setProvinceName(addressListBean.getProvinceName());
                psb.setPhoneNo(addressListBean.getPhoneNo());
                psb.setPhoneArea(addressListBean.getPhoneArea());
                psb.setPhonePrefix(addressListBean.getPhonePrefix());
                psb.setMobile(addressListBean.getMobile());
                psb.setMobilePrefix(addressListBean.getMobilePrefix());

                updateListView(psb);
            } else if (addressListBean.getGetGoodsWay() != null && addressListBean.getGetGoodsWay().equals("Home Delivery")) {
                goodsWay = "Home Delivery";
                updateSendListView(addressListBean);
            }
        }
    }

    /**
     * Stores the bean so toBootModeActivityResult can copy it, then shows it with the two-element
     * array and enables the select button.
     */
    public void updateListView(PickupSelfListBean pickupSelfListBean_back) {//手动选取回来后一级物流
        this.pickupSelfListBean_back = pickupSelfListBean_back;
        selectLogicPickupSelfAdapter = new SelectLogicPickupSelfAdapter(this, new String[]{"1", "2"}, pickupSelfListBean_back);

        listView.setAdapter(selectLogicPickupSelfAdapter);
        btn_select.setBackgroundResource(R.drawable.shape_user_bt_bg);
        canChoose = true;
    }

    /**
     * One-element list for a saved pick-up whose flag is "1"; enables the select button without
     * setting pickupSelfListBean_back.
     */
    public void updateItem1ListView(AddressListBean addressListBean){//传入的地址信息中的一级物流
        selectLogicPickupSelfAdapter = new SelectLogicPickupSelfAdapter(this, new String[]{"1"}, addressListBean);

        listView.setAdapter(selectLogicPickupSelfAdapter);
        btn_select.setBackgroundResource(R.drawable.shape_user_bt_bg);
        canChoose = true;
    }

    /**
     * Shows the delivery address with the two-element array; the address itself stays in
     * addressListBean for the result.
     */
    public void updateSendListView(AddressListBean addressListBean){
        selectLogicPickupSelfAdapter = new SelectLogicPickupSelfAdapter(this, new String[]{"1","2"}, addressListBean);
        listView.setAdapter(selectLogicPickupSelfAdapter);
        btn_select.setBackgroundResource(R.drawable.shape_user_bt_bg);
        canChoose = true;
    }



    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }
}

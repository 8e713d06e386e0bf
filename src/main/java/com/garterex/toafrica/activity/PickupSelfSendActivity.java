/*
 * Lets the user choose a delivery address and, per address, a domestic shipping route. Addresses
 * are loaded through LogisticsServicesPresenter for the signed-in user or for a given buyer. The
 * presenter hands back a PickupSelfSendAdapter whose states map marks the checked row. The
 * domestic price link opens LogisticsServicesQuoteActivity for a result, and the returned route is
 * written onto the checked address. Pressing select with a checked address closes the screen, and
 * toBootModeActivityResult returns that address with its route fields.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.PickupSelfSendAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.model.bean.AddressListBean;
import com.garterex.toafrica.model.bean.AirportBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;
import com.garterex.toafrica.model.bean.SeaPortBean;
import com.garterex.toafrica.model.bean.SecondShippingRouteListBean;
import com.garterex.toafrica.presenter.LogisticsServicesPresenter;
import com.garterex.toafrica.view.ILogisticsServicesView;

/**
 * Home delivery: lists the delivery addresses of the user (or of the buyer passed under
 * "BootModeActivityKey_3" when "BootModeActivityKey_2" is set). The price link of the checked
 * address picks its domestic route; the checked address goes back under "resultKey" with result
 * code 8996.
 */
public class PickupSelfSendActivity extends BaseActivity<LogisticsServicesPresenter>
        implements ILogisticsServicesView, View.OnClickListener, PickupSelfSendAdapter.OnTestListeningSend,
        PickupSelfSendAdapter.OnTestListeningSendDomestic {

    /**
     * Matches the quote screen's reply in onActivityResult.
     */
    private static final int REQUEST_CODE_DOMESTIC = 8998;

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private ListView lv_pickup_send;
    private Button btn_pickup_send_select;
    private LogisticsServicesBean logisticsServicesBean;
    /**
     * True when another buyer's addresses are listed instead of the signed-in user's.
     */
    private boolean isForBuyUserPickupAddress;
    private int buyUserId;
    private PickupSelfSendAdapter pickupSelfSendAdapter;

    @Override
    protected void initInfo() {
        Bundle bundle = getIntent().getExtras();
        bootModeActivity = bundle.getString(CommonConstants.BOOT_MODE_ACTIVITY_KEY);
        logisticsServicesBean = bundle.getParcelable(PickupSelfActivity.LOGISTICS_BEAN);
        isForBuyUserPickupAddress = bundle.getBoolean(CommonConstants.BOOT_MODE_ACTIVITY_KEY_2, false);
        if (isForBuyUserPickupAddress) {
            // buyUserId is read only in this mode. Otherwise it stays 0 and initData does not use
            // it.
            buyUserId = bundle.getInt(CommonConstants.BOOT_MODE_ACTIVITY_KEY_3);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.pickup_self_send_activity);
        initTitleView();
        lv_pickup_send = (ListView) findViewById(R.id.lv_pickup_send);
        btn_pickup_send_select = (Button) findViewById(R.id.btn_pickup_send_select);
        btn_pickup_send_select.setOnClickListener(this);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.pickup_self_send_title);
    }

    @Override
    protected void initData() {
        presenter = new LogisticsServicesPresenter(this, layoutInflater);
        // Uses the buyer's id in buyer mode, else the signed-in user's id, widened to long and
        // sent as a string.
        long userId = isForBuyUserPickupAddress ? buyUserId : CommonConstants.getUserInfoBean().getId();
        presenter.obtainSendData(userId + "", "1");
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
        presenter.dismissProgressDialog();
        // The cast requires the presenter to pass a PickupSelfSendAdapter. Both click listeners
        // are attached before the adapter is set on the list.
        pickupSelfSendAdapter = (PickupSelfSendAdapter) adapter;
        pickupSelfSendAdapter.setOnTestListening(this);
        pickupSelfSendAdapter.setOnTestListeningDomestic(this);
        lv_pickup_send.setAdapter(pickupSelfSendAdapter);
    }

    /**
     * Returns the first row whose states entry, keyed by its index as a string, is Boolean.TRUE.
     * The result is null when the adapter has not arrived or nothing is checked.
     */
    private AddressListBean checkedAddress() {
        if (pickupSelfSendAdapter == null) {
            return null;
        }
        for (int i = 0; i < pickupSelfSendAdapter.getCount(); i++) {
            if (Boolean.TRUE.equals(pickupSelfSendAdapter.states.get(String.valueOf(i)))) {
                return (AddressListBean) pickupSelfSendAdapter.getItem(i);
            }
        }
        return null;
    }

    @Override
    public void TestListening() {
    }

    @Override
    public void TestListeningDomestic() {
        Bundle bundle = new Bundle();
        bundle.putString(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
        // An empty LogisticsServicesBean is sent when none was passed, so this extra is never
        // null.
        bundle.putParcelable("logistics_bean", logisticsServicesBean == null ? new LogisticsServicesBean() : logisticsServicesBean);
        // Names this screen to the quote screen as the caller.
        bundle.putString("logistics_send", "PickupSelfSendActivity");
        Intent intent = new Intent(this, LogisticsServicesQuoteActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_DOMESTIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the quote request answered with code 9992 and a data intent is used.
        if (requestCode == REQUEST_CODE_DOMESTIC && resultCode == 9992 && data != null) {
            SecondShippingRouteListBean route = data.getExtras().getParcelable(CommonConstants.RESULT_KEY);
            AddressListBean address = checkedAddress();
            // The route applies to whichever address is checked when the reply comes back. With no
            // checked address or no route, nothing is changed.
            if (route == null || address == null) {
                return;
            }
            // The route's way, ports, provider, quote id, door-service flag and freight detail are
            // copied onto the checked address. toBootModeActivityResult looks that address up
            // again when it returns the result.
            address.setTransWay(route.getTransWay());
            address.setStartPort(route.getDeparturePortNameEn());
            address.setEndPort(route.getDestinationPortNameEn());
            address.setProviderName(route.getProviderCompanyName());
            address.setPriceQuoteId(route.getId());
            address.setIsDoorService(route.getIsDoorService());
            address.setFreightDetail(route.getFreightDetail());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.btn_pickup_send_select:
                // Closing is refused until an address is checked.
                if (checkedAddress() == null) {
                    displayToast(R.string.pickup_self_send_choose);
                    break;
                }
                titleBack();
                break;
            default:
                break;
        }
    }

    @Override
    protected void toBootModeActivityResult() {
        super.toBootModeActivityResult();
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        // Can be null when the title back arrow is used without a checked address.
        bundle.putParcelable(CommonConstants.RESULT_KEY, checkedAddress());
        intent.putExtras(bundle);
        // The result code is CommonConstants.REQUEST_CODE_PICKUP_SEND_WAY, which the caller must
        // match to read the address.
        setResult(CommonConstants.REQUEST_CODE_PICKUP_SEND_WAY, intent);
    }

    @Override
    public void setSeaportData(SeaPortBean seaPortBean) {
    }

    @Override
    public void setAirportData(AirportBean airportBean) {
    }
}

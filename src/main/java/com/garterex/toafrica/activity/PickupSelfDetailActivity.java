/*
 * Lets the user pick one self-pickup point. The pickup place ids of the passed
 * LogisticsServicesBean go to LogisticsServicesPresenter, which builds a PickupSelfDetailAdapter
 * and hands it over through setListAdapter. The check state lives in the adapter's states map.
 * checkedPoint reads that map both when the select button is pressed and when
 * toBootModeActivityResult fills the result. The seaport and airport callbacks of the shared view
 * interface do nothing here.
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
import com.garterex.toafrica.adapter.PickupSelfDetailAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.model.bean.AirportBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;
import com.garterex.toafrica.model.bean.PickupSelfListBean;
import com.garterex.toafrica.model.bean.SeaPortBean;
import com.garterex.toafrica.presenter.LogisticsServicesPresenter;
import com.garterex.toafrica.view.ILogisticsServicesView;

/**
 * Lists the self-pickup points of the logistics bean (PickupSelfActivity.LOGISTICS_BEAN) and
 * returns the checked one under "resultKey" with result code 9992.
 */
public class PickupSelfDetailActivity extends BaseActivity<LogisticsServicesPresenter>
        implements ILogisticsServicesView, View.OnClickListener, PickupSelfDetailAdapter.OnTestListening {

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private ListView lv_pickup_self;
    private Button btn_pickup_select;
    private LogisticsServicesBean logisticsServicesBean;
    private PickupSelfDetailAdapter pickupSelfDetailAdapter;

    @Override
    protected void initInfo() {
        Bundle bundle = getIntent().getExtras();
        // Both the boot mode and the bean come from the launch extras. The bean may be absent, and
        // initData allows for that.
        bootModeActivity = bundle.getString(CommonConstants.BOOT_MODE_ACTIVITY_KEY);
        logisticsServicesBean = bundle.getParcelable(PickupSelfActivity.LOGISTICS_BEAN);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.pickup_self_detail_activity);
        initTitleView();
        lv_pickup_self = (ListView) findViewById(R.id.lv_pickup_self);
        btn_pickup_select = (Button) findViewById(R.id.btn_pickup_select);
        btn_pickup_select.setOnClickListener(this);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.pickup_self_detail_title);
    }

    @Override
    protected void initData() {
        presenter = new LogisticsServicesPresenter(this, layoutInflater);
        // A missing bean, or a bean without ids, sends an empty string rather than null.
        String ids = logisticsServicesBean == null ? null : logisticsServicesBean.getPickupPlaceIds();
        presenter.obtainPickupSelfPoint(ids == null ? "" : ids);
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
        // The presenter delivers the finished adapter here instead of raw data, so this is also
        // where loading ends.
        presenter.dismissProgressDialog();
        // The cast requires the presenter to pass a PickupSelfDetailAdapter for this screen.
        pickupSelfDetailAdapter = (PickupSelfDetailAdapter) adapter;
        pickupSelfDetailAdapter.setOnTestListening(this);
        lv_pickup_self.setAdapter(pickupSelfDetailAdapter);
    }

    @Override
    public void TestListening() {
    }

    /**
     * Returns the first row whose entry in states is Boolean.TRUE, with rows keyed by their index
     * as a string ("0", "1", and so on). Absent or null entries count as unchecked. The result is
     * null before the adapter arrives or when no row is checked. For example, states {"0": false,
     * "2": true} returns item 2.
     */
    private PickupSelfListBean checkedPoint() {
        if (pickupSelfDetailAdapter == null) {
            return null;
        }
        for (int i = 0; i < pickupSelfDetailAdapter.getCount(); i++) {
            if (Boolean.TRUE.equals(pickupSelfDetailAdapter.states.get(String.valueOf(i)))) {
                return (PickupSelfListBean) pickupSelfDetailAdapter.getItem(i);
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.btn_pickup_select:
                // The button only leaves once a point is checked; otherwise the user is asked to
                // choose one.
                if (checkedPoint() == null) {
                    displayToast(R.string.pickup_self_detail_choose);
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
        // The parent's step runs first. The launch intent is then reused with the checked point
        // added under RESULT_KEY.
        super.toBootModeActivityResult();
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        // Can be null when the screen is left by the title back arrow without a checked row.
        bundle.putParcelable(CommonConstants.RESULT_KEY, checkedPoint());
        intent.putExtras(bundle);
        setResult(9992, intent);
    }

    @Override
    public void setSeaportData(SeaPortBean seaPortBean) {
    }

    @Override
    public void setAirportData(AirportBean airportBean) {
    }
}

/*
 * Lets the user pick a transport way, a departure port and a destination port from drop-down tabs,
 * then lists matching price quotes and returns the tapped route to the caller. A tab click in
 * onClick(int) sets currentPostion and either rebuilds the transport list or asks the presenter
 * for ports. The ports come back through setSeaportData or setAirportData and become that tab's
 * options. A selection in any tab writes into logisticsServicesBean and calls obtainData, which
 * sends a sea, air or land quote request; the presenter returns an adapter through setListAdapter.
 * pickupSelfSendActivityFlag switches between an import mode that shows only the transport tab and
 * an export mode that shows all three.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.view.UnitSelectionDialog;
import com.garterex.toafrica.model.bean.AirRouteListBean;
import com.garterex.toafrica.model.bean.AirportBean;
import com.garterex.toafrica.model.bean.HighRouteListBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;
import com.garterex.toafrica.model.bean.SeaPortBean;
import com.garterex.toafrica.model.bean.SecondShippingRouteListBean;
import com.garterex.toafrica.presenter.LogisticsServicesPresenter;
import com.garterex.toafrica.sortlistview.ExpandTabView;
import com.garterex.toafrica.sortlistview.ViewLeft;
import com.garterex.toafrica.view.ILogisticsServicesView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogisticsServicesQuoteActivity extends BaseActivity<LogisticsServicesPresenter> implements View.OnClickListener,
        android.widget.AdapterView.OnItemClickListener,
        UnitSelectionDialog.OnOptionSelectedListener,ExpandTabView.OnButtonClickListener,
        ILogisticsServicesView {

    ListView listView;

    /**
     * Route picked in onItemClick and returned by toBootModeActivityResult; it stays null until a
     * row of a known type is tapped.
     */
    SecondShippingRouteListBean secondShippingRouteListBean;

    /**
     * Options for the transport tab, rebuilt by initTransportWays each time tab 0 is opened.
     */
    String[] transportWaysArr;

    LayoutInflater layoutInflater;

    /**
     * Query state shared by every tab listener and by obtainData. It comes from the launching
     * intent, and obtainData reads it without a null check.
     */
    LogisticsServicesBean logisticsServicesBean;

    List<String> transportWays = new ArrayList<>();

    @Override
    public void setListAdapter(MyBaseAdapter myBaseAdapter) {
        // The presenter calls this with the quote rows; the adapter's items are the beans that
        // onItemClick tells apart by type.
        listView.setAdapter(myBaseAdapter);

    }

    @Override
    public void setSeaportData(SeaPortBean seaPortBean) {
        // Kept so setSeaPortId can later map a chosen port name back to its id.
        seaportBean = seaPortBean;
        String[] str = filterSeaData(seaPortBean);
        // currentPostion records which tab asked for ports: 2 fills the departure tab and 3 the
        // destination tab. Any other value only stores the bean.
        if(currentPostion == 2){
            initStartPort(str);
        }else if(currentPostion == 3){
            initDestinationPort(str);
        }


    }

    /**
     * Returns the English port names in list order, so entry i matches port i. A null bean or an
     * empty list gives null, not an empty array.
     */
    private String[] filterSeaData(SeaPortBean seaPortBean) {
        if (seaPortBean != null && seaPortBean.getPortList().size()>0){
            String[] str = new String[seaPortBean.getPortList().size()];
            for (int i=0;i<seaPortBean.getPortList().size();i++){
                str[i] = seaPortBean.getPortList().get(i).getPortNameEn();
            }
            return str;
        }
        return null;
    }

    /**
     * Dispatches on pre_ways. The land option has no port list, so no ids are set for it.
     */
    private void setPriceBean()
    {
        if(pre_ways.equals("Sea Transport")){
            setSeaPortId();
        }else if(pre_ways.equals("Air Transport")){
            setAirPortId();
        }
    }

    /**
     * Matches the tab title against getPortNameEn, and every match overwrites, so the last
     * matching port wins. Only the departure side also records a city id. This relies on
     * seaportBean from the last port request.
     */
    public void setSeaPortId(){
        for(int i=0;i<seaportBean.getPortList().size();i++)
        {
            // Title 1 holds the departure tab's text and title 2 the destination tab's; the middle
            // and right listeners set them just before setPriceBean runs.
            if((currentPostion==2)&&(seaportBean.getPortList().get(i).getPortNameEn().equals(expandTabView.getTitle(1))) )
            {
                logisticsServicesBean.setDeparturePortId(seaportBean.getPortList().get(i).getId());
                logisticsServicesBean.setDepCityId((seaportBean.getPortList().get(i).getCityId()));
                logisticsServicesBean.setTransportWay(pre_ways);
            }
            if((currentPostion == 3)&&(seaportBean.getPortList().get(i).getPortNameEn().equals(expandTabView.getTitle(2))) )
            {
                logisticsServicesBean.setDestinationPortId(seaportBean.getPortList().get(i).getId());
                logisticsServicesBean.setTransportWay(pre_ways);
            }

        }
    }

    /**
     * Same matching as setSeaPortId, but against airport English names in airportBean, so it needs
     * an earlier air port response. The last matching airport wins.
     */
    public void setAirPortId(){
        for(int i=0;i<airportBean.getPortList().size();i++){
            if((currentPostion==2)&&(airportBean.getPortList().get(i).getAirportNameEn().equals(expandTabView.getTitle(1)))) {
                logisticsServicesBean.setDeparturePortId(airportBean.getPortList().get(i).getId());
                logisticsServicesBean.setDepCityId((airportBean.getPortList().get(i).getCityId()));
                logisticsServicesBean.setTransportWay(pre_ways);
            }
            if((currentPostion == 3)&&(airportBean.getPortList().get(i).getAirportNameEn().equals(expandTabView.getTitle(2)))) {
                logisticsServicesBean.setDestinationPortId(airportBean.getPortList().get(i).getId());
                logisticsServicesBean.setTransportWay(pre_ways);

            }
        }
    }

    /**
     * Swaps a fresh ViewLeft with the given names into slot 1 and attaches the listener again,
     * because a new ViewLeft has none. It then opens the tab.
     */
    private void initStartPort(String[] t) {
        viewMiddle = new ViewLeft(this, 1,t);
        initListenerItemMiddle();
        mViewArray.set(1, viewMiddle);
        expandTabView.setViewItem(mViewArray,1);
        expandTabView.startAnimation();

    }

    @Override
    public void setAirportData(AirportBean airportBean) {
        this.airportBean = airportBean;
        String[] str_2 = filterAirData(airportBean);
        // Same routing as setSeaportData: 2 fills the departure tab and 3 the destination tab.
        if(currentPostion == 2){
            initStartPort(str_2);
        }else if(currentPostion == 3){
            initDestinationPort(str_2);
        }

    }

    /**
     * Airport counterpart of filterSeaData. It also returns null for a null bean or an empty list.
     */
    private String[] filterAirData(AirportBean airBean) {
        if (airBean != null && airBean.getPortList().size() > 0) {
            String[] str = new String[airBean.getPortList().size()];
            for (int i = 0; i < airBean.getPortList().size(); i++) {
                str[i] = airBean.getPortList().get(i).getAirportNameEn();
            }
            return str;
        }return null;
    }


    /**
     * Does for slot 2 and the destination listener what initStartPort does for slot 1.
     */
    void initDestinationPort(String[] t) {
        viewRight = new ViewLeft(this, 2,t);
        initListenerItemRight();
        mViewArray.set(2, viewRight);
        expandTabView.setViewItem(mViewArray,2);
        expandTabView.startAnimation();
    }

    /**
     * 1, 2 or 3 for the transport, departure or destination tab last clicked; 0 until any tab is
     * clicked.
     */
    private int currentPostion;
    private AirportBean airportBean;
    private SeaPortBean seaportBean;


    /**
     * Handles the first tab. Choosing the way already in pre_ways changes nothing but the popup.
     */
    private void initListenerItemleft() {//运输方式
        viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {
                //第一个下拉选择  根据下拉选择 显示不同的UI

                    if (!pickupSelfSendActivityFlag.equals("PickupSelfSendActivity")) {//不是取送局
                        // In export mode, a new way resets both port titles and clears the port
                        // and city ids, since ids from the old way's list do not belong to the new
                        // one. It then queries again.
                        if (!showText.equals(pre_ways)) {
                            expandTabView.setTitle(showText, 0);
                            expandTabView.setTitle("startPort", 1);
                            expandTabView
                                    .setTitle("destinationPort", 2);
                            logisticsServicesBean.setDestinationPortId(null);
                            logisticsServicesBean.setDeparturePortId(null);
                            logisticsServicesBean.setDepCityId(null);
                            logisticsServicesBean.setTransportWay(showText);
                            pre_ways = showText;
                            obtainData();
                        }

                    } else {
                        // Import mode has no port tabs, so only the title, pre_ways and the bean's
                        // way change before the query.
                        if (!showText.equals(pre_ways)) {
                            expandTabView.setTitle(showText, 0);
                            pre_ways = showText;
                            logisticsServicesBean.setTransportWay(showText);
                            obtainData();
                        }
                    }

                // Runs whether or not the way changed, so the popup always closes.
                onRefresh(viewLeft, showText);
            }

        });
    }

    private void initListenerItemMiddle() {

        viewMiddle.setOnSelectListener(new ViewLeft.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {
                // The name is stored first, then setPriceBean turns the tab title into ids. That
                // step must come before obtainData, which sends the ids and not the name.
                expandTabView.setTitle(showText, 1);
                logisticsServicesBean.setStartPort(showText);
                setPriceBean();
                obtainData();
                onRefresh(viewMiddle, showText);
            }

        });
    }

    private void initListenerItemRight() {

        viewRight.setOnSelectListener(new ViewLeft.OnSelectListener() {

            @Override
            public void getValue(String distance, String showText) {
                // Mirrors the middle listener for the destination tab: title, name, ids and then
                // the query.
                expandTabView.setTitle(showText, 2);
                logisticsServicesBean.setDestinationPort(showText);
                setPriceBean();
                obtainData();
                onRefresh(viewRight, showText);
            }
        });
    }

    private void initListener() {
        initListenerItemleft();
        initListenerItemMiddle();
        initListenerItemRight();
    }


    /**
     * Reuses the launching intent as the result and puts the chosen route under
     * CommonConstants.RESULT_KEY with result code 9992.
     */
    @Override
    protected void toBootModeActivityResult() {
        super.toBootModeActivityResult();
        Intent resIntent = this.getIntent();
        Bundle b = new Bundle();
        b.putParcelable(CommonConstants.RESULT_KEY, secondShippingRouteListBean);
        resIntent.putExtras(b);
        this.setResult(9992, resIntent);

    }

    @Override
    protected void initInfo() {
        // Assumes the intent carries extras, since bundle is used without a check.
        Bundle bundle = this.getIntent().getExtras();
        bootModeActivity = bundle.getString(CommonConstants.BOOT_MODE_ACTIVITY_KEY);

        logisticsServicesBean = (LogisticsServicesBean) bundle.getParcelable("logistics_bean");
        pickupSelfSendActivityFlag = bundle.getString("logistics_send");
        // A missing "logistics_send" becomes "", so the many equals calls on the flag never meet
        // null; "" also selects the export set-up in initTop.
        if(pickupSelfSendActivityFlag == null){
            pickupSelfSendActivityFlag = "";
        }
    }

    private UnitSelectionDialog unitDialog_1;
    private UnitSelectionDialog unitDialog_2;
    private UnitSelectionDialog unitDialog_3;


    /**
     * Import mode ("PickupSelfSendActivity") offers three ways including land; any other flag
     * offers only sea and air.
     */
    private void initTransportWays() {
        String[] privince = new String[]{"Sea Transport", "Air Transport"};
        String[] isShangmen = new String[]{"Sea Transport", "Air Transport","陆运"};
        if (pickupSelfSendActivityFlag.equals("PickupSelfSendActivity")) {
            transportWaysArr = isShangmen;
            transportWays = Arrays.asList(isShangmen);
        } else {
            transportWaysArr = privince;
            transportWays = Arrays.asList(privince);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
        }
    }

    @Override
    protected void initView() {
        // initTop calls equals on pickupSelfSendActivityFlag, so initInfo must already have set it
        // when this runs.
        setContentView(R.layout.logistics_services_quote);
        layoutInflater = LayoutInflater.from(this);

        initSharedPreferences();
        initTitleView();
        initTop();

        listView = (ListView) findViewById(R.id.quote_listview);
        listView.setOnItemClickListener(this);
    }

    /**
     * Stores the chosen route id under LOGISTIC_ITEM_1 with a blocking commit, using the inherited
     * editor edit.
     */
    public void saveId(String name) {
        edit.putString("LOGISTIC_ITEM_1", name);
        edit.commit();
    }

    /**
     * Turns the three row types into one SecondShippingRouteListBean so the caller always gets a
     * single type. Sea rows are used directly; air and land rows are copied field by field. A row
     * of any other type keeps the earlier selection, and titleBack still runs.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);
        switch (parent.getId()) {
            case R.id.quote_listview:
                MyBaseAdapter adapter = (MyBaseAdapter) parent
                        .getAdapter();
                if (adapter.getItem(position) instanceof SecondShippingRouteListBean) {
                    secondShippingRouteListBean = (SecondShippingRouteListBean) adapter.getItem(position);
                    // The row is tagged with the way shown in tab 0 so the caller knows which
                    // transport it belongs to.
                    secondShippingRouteListBean.setTransWay(pre_ways);//海运
                    saveId(secondShippingRouteListBean.getId());
                } else if (adapter.getItem(position) instanceof AirRouteListBean) {
                    AirRouteListBean bean = (AirRouteListBean) adapter.getItem(position);
                    secondShippingRouteListBean = new SecondShippingRouteListBean();
                    secondShippingRouteListBean.setIsDoorService(bean.getIsDoorService());
                    secondShippingRouteListBean.setTransWay(pre_ways);
                    secondShippingRouteListBean.setShippingCompanyNameEn(bean.getAirlineCompany().getCompanyNameEn());
                    secondShippingRouteListBean.setDeparturePortNameEn(bean.getDepartureAirport().getAirportNameEn());
                    secondShippingRouteListBean.setDestinationPortNameEn(bean.getDestinationAirport().getAirportNameEn());
                    secondShippingRouteListBean.setDestCityId(bean.getDestinationAirport().getCityId());

                    secondShippingRouteListBean.setDeparturePortId(bean.getDepartureAirport().getId());
                    secondShippingRouteListBean.setDestinationPortId(bean.getDestinationAirport().getId());
                    secondShippingRouteListBean.setPickupPlaceIds(bean.getPickupPlaceIds());
                    secondShippingRouteListBean.setProviderCompanyName(bean.getProviderCompanyName());
                    secondShippingRouteListBean.setId(bean.getId());
                    saveId(bean.getId());
                } else if (adapter.getItem(position) instanceof HighRouteListBean) {
                    // Land rows carry city names, which go into the departure and destination port
                    // name fields.
                    HighRouteListBean bean = (HighRouteListBean) adapter.getItem(position);
                    secondShippingRouteListBean = new SecondShippingRouteListBean();
                    secondShippingRouteListBean.setTransWay(pre_ways);
                    secondShippingRouteListBean.setIsDoorService(bean.getIsDoorService());
                    secondShippingRouteListBean.setIsDoorService(bean.getIsDoorService());
                    secondShippingRouteListBean.setFreightDetail(bean.getFreightDetail());
                    secondShippingRouteListBean.setDeparturePortNameEn(bean.getDepartureCityName());
                    secondShippingRouteListBean.setDestinationPortNameEn(bean.getDestinationCityName());
                    secondShippingRouteListBean.setProviderCompanyName(bean.getProviderCompanyName());
                    secondShippingRouteListBean.setId(bean.getId());
                    saveId(bean.getId());
                }
                titleBack();
                break;
            default:
                break;
        }
    }

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private TextView cb_title_right;

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        cb_title_right = (TextView) findViewById(R.id.cb_title_right);
        // The right-hand title button is hidden but keeps its place in the layout.
        cb_title_right.setVisibility(View.INVISIBLE);

        iv_title_back.setOnClickListener(this);

        tv_title_name.setText(R.string.log_ser);
    }

    /**
     * Both UnitSelectionDialog callbacks are left empty.
     */
    @Override
    public void onCancel(UnitSelectionDialog dialog) {

    }

    @Override
    public void onOk(UnitSelectionDialog dialog, String value,
                     int selectedPosition) {

    }

    private ExpandTabView expandTabView;
    private ViewLeft viewLeft;
    private ViewLeft viewMiddle;
    private ViewLeft viewRight;
    TextView tx_transWay;
    TextView startPort;
    TextView endPort;
    RelativeLayout rl_1;
    RelativeLayout rl_2;
    RelativeLayout rl_3;
    private String pickupSelfSendActivityFlag = null;


    /**
     * Closes the open popup, then updates the title of the tab that owns the view. getPositon
     * returns -1 for a view no longer in mViewArray, and then no title changes.
     */
    private void onRefresh(View view, String showText) {
        expandTabView.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
        }
    }

    /**
     * Compares by identity, so only the exact ViewLeft instance now stored in mViewArray is found.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Tab views in tab order: 0 transport, 1 departure, 2 destination. In import mode it holds
     * only index 0.
     */
    private ArrayList<View> mViewArray = new ArrayList<View>();

    /**
     * Transport way shown in tab 0. Port requests, setPriceBean and onItemClick all read it.
     */
    private String pre_ways;
    /**
     * Set only in import mode, to "Sea Transport" at start-up. obtainData compares the current way
     * against it to decide whether to send a destination id.
     */
    private String internationWays;

    /**
     * Builds placeholder tabs, or just the transport tab in import mode. With an empty flag and a
     * passed bean, it restores the bean's way and port names as titles. Import mode forces sea
     * transport into the bean. Any other flag keeps the placeholders and leaves pre_ways null.
     */
    private void initTop() {
        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        expandTabView.setOnButtonClickListener(this);
        viewLeft = new ViewLeft(this,0);
        viewMiddle = new ViewLeft(this,1);
        viewRight = new ViewLeft(this,2);
        mViewArray.add(viewLeft);

        if (!pickupSelfSendActivityFlag.equals("PickupSelfSendActivity")) {
            mViewArray.add(viewMiddle);
            mViewArray.add(viewRight);
        }
        expandTabView.setValue(mViewArray);
        expandTabView.setTitle(viewLeft.getShowText(), 0);
        if (!pickupSelfSendActivityFlag.equals("PickupSelfSendActivity")) {
            expandTabView.setTitle(viewMiddle.getShowText(), 1);
            expandTabView.setTitle(viewRight.getShowText(), 2);
        }

        initListener();
        if (logisticsServicesBean != null && pickupSelfSendActivityFlag.equals("")) {
            pre_ways = logisticsServicesBean.getTransportWay();
            expandTabView.setTitle(logisticsServicesBean.getTransportWay(), 0);
            expandTabView.setTitle(logisticsServicesBean.getStartPort(), 1);
            expandTabView.setTitle(logisticsServicesBean.getDestinationPort(), 2);
        } else if (pickupSelfSendActivityFlag.equals("PickupSelfSendActivity")) {
            expandTabView.setTitle("Sea Transport", 0);
            logisticsServicesBean.setTransportWay("Sea Transport");
            pre_ways = "Sea Transport";
            internationWays = logisticsServicesBean.getTransportWay();
        }
    }

    /**
     * Chooses the request from the bean's way. Null or "Sea Transport" asks for sea quotes, "Air
     * Transport" for air quotes and the land option for land quotes; other values send nothing.
     * Export ("1") sends the destination id first and the departure id second. Import ("0") sends
     * null first, and sends the destination id second only while the way equals internationWays.
     * Example: in import mode after switching to Air Transport, internationWays is "Sea
     * Transport", so both port arguments are null.
     */
    private void obtainData() {
        String importOrExport;//import 0     export 1
        if (pickupSelfSendActivityFlag.equals("PickupSelfSendActivity")) {
            importOrExport = "0";
        } else {
            importOrExport = "1";
        }
        if (logisticsServicesBean.getTransportWay() != null && !logisticsServicesBean.getTransportWay().equals("Sea Transport")) {
            if (logisticsServicesBean.getTransportWay() != null && logisticsServicesBean.getTransportWay().equals("Air Transport")) {
                presenter.obtainAirPriceQuote(
                        importOrExport.equals("0") ? null : logisticsServicesBean.getDestinationPortId(),
                        importOrExport.equals("0") ? (internationWays.equals(logisticsServicesBean.getTransportWay()) ? logisticsServicesBean.getDestinationPortId() : null) : logisticsServicesBean.getDeparturePortId(),
                        null,
                        null,
                        logisticsServicesBean.getDepCityId(),
                        importOrExport);
            } else if (logisticsServicesBean.getTransportWay() != null && logisticsServicesBean.getTransportWay().equals("陆运")) {
                presenter.obtainLandPriceQuote(null,
                        logisticsServicesBean.getDepCityId(),
                        null,
                        null,
                        importOrExport);//importOrExport 0:进口，1:出口
            }

        } else {
            presenter.obtainSeaPriceQuote(
                    importOrExport.equals("0") ? null : logisticsServicesBean.getDestinationPortId(),
                    importOrExport.equals("0") ? (internationWays.equals(logisticsServicesBean.getTransportWay()) ? logisticsServicesBean.getDestinationPortId() : null) : logisticsServicesBean.getDeparturePortId(),
                    null,
                    null,
                    logisticsServicesBean.getDepCityId(),
                    importOrExport);
        }
    }

    @Override
    protected void initData() {
        // The presenter must exist before obtainData, which runs at once to show quotes for the
        // starting bean.
        presenter = new LogisticsServicesPresenter(this, layoutInflater);
        obtainData();

    }
    /**
     * Set true on the first click of the departure or destination tab and never reset.
     */
    private boolean item2 =false;
    private boolean item3 = false;
    @Override
    public void onClick(int index) {
        if (index == 0) {//运输方式
            currentPostion  = 1;
            initTransportWays();
            // Rebuilt on every click, so the option set follows the current import or export flag.
            viewLeft = new ViewLeft(this,0,transportWaysArr);
            initListenerItemleft();
            mViewArray.set(0, viewLeft);
            expandTabView.setViewItem(mViewArray,0);
            expandTabView.startAnimation();
        } else if (index == 1) {//起运港   为了避免多次点击同一个按钮出现过多获取港口数据的请求，作此需求
            currentPostion = 2;
            // If this tab already fetched ports and its popup is showing, startAnimation is called
            // on it and no request is sent. Otherwise ports for pre_ways are requested and arrive
            // in setSeaportData or setAirportData.
            if((expandTabView.popupWindow != null) && expandTabView.popupWindow.isShowing() && item2){
                expandTabView.startAnimation();
            }else {
                item2 = true;
                presenter.obtainPortInfo(pre_ways);
            }
        } else if (index == 2) {//目的港
            currentPostion = 3;
            // Same guard as for the departure tab, keyed on item3.
            if((expandTabView.popupWindow != null) && expandTabView.popupWindow.isShowing() && item3){
                expandTabView.startAnimation();
            }else {
                item3 = true;
                presenter.obtainPortInfo(pre_ways);
            }
        }
    }
}

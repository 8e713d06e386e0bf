/*
 * Collects a transport way, a departure port and a destination port from a four-row list, then
 * lets the user pick a priced route and hands the filled LogisticsServicesBean back to the screen
 * that opened it. Tapping a row either opens a picker screen for the ways or asks the presenter
 * for port data; the presenter answers through setSeaportData or setAirportData, which open a
 * sorted port list. Picks come back through onActivityResult or onOk and update the row texts, the
 * bean and the item1/item3 flags that gate the quote row and the select button. When the screen is
 * opened with a saved bean, a posted runnable in initView refills the rows from it.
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
import com.garterex.toafrica.adapter.SelectLogicAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.view.UnitSelectionDialog;
import com.garterex.toafrica.model.bean.AirportBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;
import com.garterex.toafrica.model.bean.SeaPortBean;
import com.garterex.toafrica.model.bean.SecondShippingRouteListBean;
import com.garterex.toafrica.presenter.LogisticsServicesPresenter;
import com.garterex.toafrica.sortlistview.SortListActivity;
import com.garterex.toafrica.view.ILogisticsServicesView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择物流服务页面
 */
public class LogisticsServicesActivity extends BaseActivity<LogisticsServicesPresenter> implements
        View.OnClickListener, AdapterView.OnItemClickListener, UnitSelectionDialog.OnOptionSelectedListener, ILogisticsServicesView {

    /*** 标题 **/
    private TextView tv_title_name;
    /*** 标题返回键 **/
    private ImageView iv_title_back;
    /**
     * Right-hand title view, hidden in initTitleView.
     */
    private TextView cb_title_right;
    /**
     * onOk tells the three pickers apart by comparing the dialog it receives against these
     * references.
     */
    private UnitSelectionDialog unitDialog_1, unitDialog_2, unitDialog_3;

    /**
     * Rows by position: 0 transport way, 1 departure port, 2 destination port, 3 route and price;
     * onItemClick and firstSetView rely on this order.
     */
    ListView listView;
    /**
     * Bundle keys for extras; LOGISTICS_TRANSWAYS carries the way names to
     * SupplierCategoryActivity, LOGISTICS_TRANS the port names to SortListActivity, and
     * LOGISTICS_BEAN the bean to the quote screen.
     */
    public static final String LOGISTICS_SEND = "logistics_send";
    public static final String CATEGORYDATA = "logistic_categoryData";
    //运输方式
    public static final String LOGISTICS_TRANSWAYS = "logistics_transportway";
    public static final String LOGISTICS_TRANS = "logistics_trans";
    public static final String LOGISTICS_BEAN = "logistics_bean";
    /*** 物流运输方式字符串数组 **/
    String[] transportWaysStringArr;
    /**
     * Price and carrier views of row 3, bound by initItem4View and switched between the unpriced
     * and priced states.
     */
    private TextView tx_item_freight_man1, tx_item_freight_man, tx_item_select_price1,
            tx_item_select_price, tx_item_select_price_ton, tx_item_select_price_or,
            tx_item_select_price_cub, tx_item_select_price_dollor;
    /**
     * The value text of row 3 and of rows 0 to 2, captured when a row is tapped or restored, so
     * results can be written back into them.
     */
    private TextView tx_item_option_end, tx_choose1, tx_choose2, tx_choose3;
    Button btn_select;
    /**
     * List view over the same array as transportWaysStringArr, replaced each time ways or ports
     * are loaded.
     */
    List<String> transportWays = new ArrayList<>();
    /**
     * Current and previous pick for each row; an empty string means nothing was picked yet, so a
     * first pick never counts as a change and never triggers a reset.
     */
    private String ways = "";
    private String pre_ways = "";
    private String startPort_way = "";
    private String pre_startPort = "";
    private String endPort_way = "";
    private String pre_endPort = "";
    /**
     * Bean built up by the picks and returned to the caller in toBootModeActivityResult.
     */
    private LogisticsServicesBean logisticsServicesBean;
    SelectLogicAdapter selectLogicAdapter;
    /**
     * item1 becomes true once a way is picked and item3 once a destination is picked; both must
     * hold before the quote row opens or the select button closes the screen.
     */
    private boolean item1, item3;
    //当前位置
    private int currentPostion;
    /**
     * Last port lists from the presenter, kept so a picked name or index can be turned back into
     * port and city ids.
     */
    private SeaPortBean seaportBean;
    private AirportBean airportBean;
    LayoutInflater layoutInflater;
    /**
     * True when initInfo found a saved bean, which makes initData skip the reset and initView
     * restore the rows.
     */
    private boolean flag = false;

    /**
     * Makes the given port names the current option array; the list is a fixed-size view over that
     * same array.
     */
    void initDestinationPort(String[] stringArr) {
        this.transportWaysStringArr = stringArr;
        transportWays = Arrays.asList(stringArr);
    }

    /**
     * Same as initDestinationPort; the start and destination pickers share one option array, so
     * whichever loaded last is current.
     */
    private void initStartPort(String[] stringArr) {
        this.transportWaysStringArr = stringArr;
        transportWays = Arrays.asList(stringArr);
    }

    /**
     * Maps each sea port to its English port name in list order, so index i of the result matches
     * index i of the port list, which the destination result handler depends on. Returns null for
     * a null bean or an empty list.
     */
    private String[] filterSeaData(SeaPortBean bean) {

        if (bean == null) return null;
        if (bean.getPortList().size() <= 0) return null;
        String[] array = new String[bean.getPortList().size()];
        for (int i = 0; i < bean.getPortList().size(); i++) {
            String cityName = bean.getPortList().get(i).getPortNameEn();
            array[i] = cityName;
        }
        return array;

    }

    /**
     * Same mapping as filterSeaData, using each airport's English airport name.
     */
    private String[] filterAirData(AirportBean bean) {
        if (bean == null) return null;
        if (bean.getPortList().size() <= 0) return null;
        String[] array = new String[bean.getPortList().size()];
        for (int i = 0; i < bean.getPortList().size(); i++) {
            String cityName = bean.getPortList().get(i).getAirportNameEn();
            array[i] = cityName;
        }
        return array;

    }

    /**
     * Loads the two fixed ways; these exact strings are compared elsewhere to choose between the
     * sea and air port lists.
     */
    private void initTransportWays() {
        transportWays = Arrays.asList(new String[]{"Sea Transport", "Air Transport"});
        transportWaysStringArr = new String[]{"Sea Transport", "Air Transport"};
    }

    /**
     * Back always leaves; the select button leaves only once a way and a destination are both set,
     * otherwise it shows a prompt.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.btn_select_logic:
                if (item1 && item3) {
                    titleBack();
                } else {
                    displayToast("please fill out the blank!");
                }
                break;

        }
    }

    /**
     * Returns the bean on the launching intent under RESULT_KEY with result code 9992, the same
     * code this screen itself accepts from its child screens.
     */
    @Override
    protected void toBootModeActivityResult() {
        super.toBootModeActivityResult();
        Intent intent = getIntent();
        Bundle b = new Bundle();
        b.putParcelable(CommonConstants.RESULT_KEY, logisticsServicesBean);
        intent.putExtras(b);
        setResult(9992, intent);

    }


    /**
     * Presenter callback: currentPostion set in onItemClick decides whether the names feed the
     * departure picker (2) or the destination picker (3); any other position only stores the list.
     */
    @Override
    public void setSeaportData(SeaPortBean bean) {
        this.seaportBean = bean;
        String[] data = filterSeaData(bean);
        if (currentPostion == 2) {
            initStartPort(data);//港口列表
            toPortItem2Activity();
        } else if (currentPostion == 3) {
            initDestinationPort(data);//港口列表
            toPortItem3Activity();
        }

    }

    /**
     * Air counterpart of setSeaportData, routed by currentPostion in the same way.
     */
    @Override
    public void setAirportData(AirportBean bean) {
        this.airportBean = bean;
        String[] data = filterAirData(bean);
        if (currentPostion == 2) {
            initStartPort(data);//港口列表
            toPortItem2Activity();
        } else if (currentPostion == 3) {
            initDestinationPort(data);//港口列表
            toPortItem3Activity();
        }
    }

    /**
     * 选择哪个ListView
     *
     * @param adapterView
     * @param view
     * @param i           选择ListView的index
     * @param l
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // currentPostion is set before the item1 check, so a tap rejected for a missing way still
        // changes it. Rows 1 and 2 do not open a picker here; they ask the presenter for ports of
        // the current way, and the answer arrives through setSeaportData or setAirportData.
        switch (adapterView.getId()) {
            //选择所要的ListView
            case R.id.selectListView:
                switch (i) {
                    case 0:
                        currentPostion = 1;
                        initTransportWays();
                        //获取Text
                        tx_choose1 = (TextView) view.findViewById(R.id.tx_item_select_end);
                        toTranstportWaysItem1Activity();
                        break;
                    case 1:
                        currentPostion = 2;
                        if (!item1) {
                            displayToast("please select Transport Ways firstly");
                            return;
                        }
                        // The text view is captured after the request, so the later result still
                        // finds the tapped row's view.
                        presenter.obtainPortInfo(ways);
                        tx_choose2 = (TextView) view.findViewById(R.id.tx_item_select_end);


                        break;
                    case 2:
                        currentPostion = 3;
                        if (!item1) {
                            displayToast("please select Transport Ways firstly");
                            return;
                        }
                        presenter.obtainPortInfo(ways);
                        tx_choose3 = (TextView) view.findViewById(R.id.tx_item_select_end);
                        break;
                    case 3:
                        currentPostion = 4;
                        if (item3 && item1) {
                            // Port and city ids are resolved from the row texts first, because the
                            // bean is parcelled into the intent when the quote screen starts.
                            setPriceBean();
                            toLogisticsServicesQuoteActivity();
                            // Binding row 3's views here lets resultItem4View fill them when the
                            // chosen route comes back.
                            initItem4View(view);
                        }
                        break;
                }
                break;
        }

    }

    /**
     * Binds the price, carrier and "choose" views from the given row, expected to be row 3.
     */
    public void initItem4View(View view) {
        tx_item_select_price_ton = (TextView) view.findViewById(R.id.tx_item_select_price_ton);
        tx_item_select_price_or = (TextView) view.findViewById(R.id.tx_item_select_price_or);
        tx_item_select_price_cub = (TextView) view.findViewById(R.id.tx_item_select_price_cub);
        tx_item_select_price_dollor = (TextView) view.findViewById(R.id.tx_item_select_price_dollor);
        tx_item_freight_man1 = (TextView) view.findViewById(R.id.tx_item_freight_man1);
        tx_item_freight_man = (TextView) view.findViewById(R.id.tx_item_freight_man);
        tx_item_select_price1 = (TextView) view.findViewById(R.id.tx_item_select_price1);
        tx_item_select_price = (TextView) view.findViewById(R.id.tx_item_select_price);
        tx_item_option_end = (TextView) view.findViewById(R.id.tx_item_select_end);
    }

    /**
     * Returns row 3 to its unpriced state, showing only the "choose" text; returns early if row 3
     * was never bound.
     */
    public void firstItem4View() {
        if (null == tx_item_option_end) return;
        tx_item_option_end.setVisibility(View.VISIBLE);
        tx_item_freight_man1.setVisibility(View.GONE);
        tx_item_select_price1.setVisibility(View.GONE);
        tx_item_freight_man.setVisibility(View.GONE);
        tx_item_select_price.setVisibility(View.GONE);
        tx_item_select_price_ton.setVisibility(View.GONE);
        tx_item_select_price_or.setVisibility(View.GONE);
        tx_item_select_price_cub.setVisibility(View.GONE);
        tx_item_select_price_dollor.setVisibility(View.GONE);
    }

    /**
     * Opposite of firstItem4View: hides the "choose" text and shows every price and carrier view.
     */
    public void lastItem4View() {
        tx_item_option_end.setVisibility(View.GONE);
        tx_item_freight_man1.setVisibility(View.VISIBLE);
        tx_item_select_price1.setVisibility(View.VISIBLE);
        tx_item_freight_man.setVisibility(View.VISIBLE);
        tx_item_select_price.setVisibility(View.VISIBLE);
        tx_item_select_price_ton.setVisibility(View.VISIBLE);
        tx_item_select_price_or.setVisibility(View.VISIBLE);
        tx_item_select_price_cub.setVisibility(View.VISIBLE);
        tx_item_select_price_dollor.setVisibility(View.VISIBLE);
    }

    /**
     * Restores rows from a saved bean, reading the first four list children directly, which is why
     * initView calls it only when exactly four exist. Setting ways here means a later different
     * way pick finds a non-empty previous value and resets the bean. Prices show only for "Sea
     * Transport" with both the ton and cubic prices present; otherwise only the carrier is shown.
     */
    private void firstSetView(LogisticsServicesBean logisticsServicesBean2) {
        if (logisticsServicesBean2 == null) return;
        tx_choose1 = (TextView) listView.getChildAt(0).findViewById(R.id.tx_item_select_end);
        tx_choose2 = (TextView) listView.getChildAt(1).findViewById(R.id.tx_item_select_end);
        tx_choose3 = (TextView) listView.getChildAt(2).findViewById(R.id.tx_item_select_end);
        tx_choose2.setText(logisticsServicesBean2.getStartPort());
        tx_choose3.setText(logisticsServicesBean2.getDestinationPort());
        tx_choose1.setText(logisticsServicesBean2.getTransportWay());
        ways = logisticsServicesBean2.getTransportWay();
        initItem4View(listView.getChildAt(3));
        tx_item_option_end.setVisibility(View.GONE);
        if (logisticsServicesBean2.getTransportMan() != null) {
            tx_item_freight_man1.setVisibility(View.VISIBLE);
            tx_item_freight_man.setVisibility(View.VISIBLE);
            tx_item_freight_man.setText(logisticsServicesBean2.getTransportMan());
        }
        if (logisticsServicesBean2.getTransportWay() == null) return;
        if (logisticsServicesBean2.getTransportWay().equals("Sea Transport")) {
            if (logisticsServicesBean2.getFeightPriceTon() == null ||
                    logisticsServicesBean2.getFeightPriceCub() == null) return;
            tx_item_select_price1.setVisibility(View.VISIBLE);
            tx_item_select_price.setVisibility(View.VISIBLE);
            tx_item_select_price_ton.setVisibility(View.VISIBLE);
            tx_item_select_price_or.setVisibility(View.VISIBLE);
            tx_item_select_price_cub.setVisibility(View.VISIBLE);
            tx_item_select_price_dollor.setVisibility(View.VISIBLE);
        } else {
            return;
        }
        tx_item_select_price_cub.setText(logisticsServicesBean2.getFeightPriceCub());
        tx_item_select_price_ton.setText(logisticsServicesBean2.getFeightPriceTon());
        tx_item_freight_man.setText(logisticsServicesBean2.getTransportMan());
    }

    /**
     * Copies the route picked on the quote screen into row 3 and the bean: carrier, pickup ids,
     * destination city id, route id and door-service key.
     */
    public void resultItem4View(SecondShippingRouteListBean bean) {
        tx_item_option_end.setVisibility(View.GONE);
        tx_item_freight_man1.setVisibility(View.VISIBLE);
        tx_item_freight_man.setVisibility(View.VISIBLE);
        tx_item_freight_man.setText(bean.getShippingCompanyNameEn());
        logisticsServicesBean.setTransportMan(bean.getShippingCompanyNameEn());//承运方名称
        logisticsServicesBean.setPickupPlaceIds(bean.getPickupPlaceIds());//最终取货点ids
        logisticsServicesBean.setDepCityId(bean.getDestCityId());//目的地城市id
        logisticsServicesBean.setGlobalRouteId(bean.getId());//物流路线Id
        logisticsServicesBean.setIsShowDomestic(bean.getIsDoorService());//是否需要是否显示 门到门 key
        // Every route sets its own prices: air and land routes carry none, so a sea route's
        // prices kept from an earlier pick don't stay with them.
        logisticsServicesBean.setFeightPriceTon(bean.getFreightPerTon());
        logisticsServicesBean.setFeightPriceCub(bean.getFreightPerCubicMeter());
        // A sea route shows its prices; the cubic part and the "or" view are dropped when the
        // cubic price is missing, and the ton part when the ton price is missing. Example: ton
        // price "120" and no cubic price hides the "or" view and shows "120" as the ton price.
        // When both prices are missing the method returns here, skipping the price-valid mark and
        // the row and port updates below.
        if (bean.getTransWay() != null && bean.getTransWay().equals("Sea Transport")) {
            if (bean.getFreightPerCubicMeter() == null && bean.getFreightPerTon() == null)
                return;
            tx_item_select_price1.setVisibility(View.VISIBLE);
            tx_item_select_price.setVisibility(View.VISIBLE);
            tx_item_select_price_ton.setVisibility(View.VISIBLE);
            tx_item_select_price_or.setVisibility(View.VISIBLE);
            tx_item_select_price_cub.setVisibility(View.VISIBLE);
            tx_item_select_price_dollor.setVisibility(View.VISIBLE);
            //setFeight
            if (bean.getFreightPerCubicMeter() == null) {
                tx_item_select_price_or.setVisibility(View.GONE);
            } else {
                tx_item_select_price_cub.setText(bean.getFreightPerCubicMeter());
            }
            if (bean.getFreightPerTon() == null) {
                tx_item_select_price_dollor.setVisibility(View.GONE);
                tx_item_select_price.setVisibility(View.GONE);
            } else {
                tx_item_select_price_ton.setText(bean.getFreightPerTon());
            }
            tx_item_freight_man.setText(bean.getShippingCompanyNameEn());
        }
        logisticsServicesBean.setIsValidPrice("1");

        // Row 1 may never have been tapped, since a quote needs only a way and a destination, so
        // its text view is fetched directly.
        if (null == tx_choose2) {
            tx_choose2 = (TextView) listView.getChildAt(1).findViewById(R.id.tx_item_select_end);
        }
        tx_choose2.setText(bean.getDeparturePortNameEn());
        tx_choose3.setText(bean.getDestinationPortNameEn());
        // The route's way, ports and port ids replace the user's earlier picks in both the rows
        // and the bean.
        this.tx_choose1.setText(bean.getTransWay());
        logisticsServicesBean.setTransportWay(bean.getTransWay());
        logisticsServicesBean.setStartPort(bean.getDeparturePortNameEn());
        logisticsServicesBean.setDeparturePortId(bean.getDeparturePortId());
        logisticsServicesBean.setDestinationPort(bean.getDestinationPortNameEn());
        logisticsServicesBean.setDestinationPortId(bean.getDestinationPortId());


    }

    /**
     * Starts a fresh bean, refreshes the adapter, clears the destination flag and rebinds row 0's
     * value text; the argument is not read.
     */
    private void initOnItem1(String selectCity) {
        logisticsServicesBean = new LogisticsServicesBean();
        //必须要启用，刷新
        selectLogicAdapter.notifyDataSetChanged();
        item3 = false;
        currentPostion = 1;
        TextView txtReason = (TextView) listView.getChildAt(0).findViewById(R.id.tx_item_select_end);
        tx_choose1 = txtReason;
    }

    /**
     * Dialog path for the same three picks that onActivityResult handles. Changing to a different
     * way after one was already set resets the bean and the port rows; changing a port only hides
     * the old price. For a destination, pos indexes the port list of the current way to fetch its
     * id.
     */
    @Override
    public void onOk(UnitSelectionDialog dialog, String selectContent, int pos) {
        if (dialog == unitDialog_1) {
            pre_ways = ways;
            ways = selectContent;
            if (!(pre_ways.equals("")) && !(pre_ways.equals(ways))) {
                initBean();

            }
            item1 = true;
            tx_choose1.setText(selectContent);
            logisticsServicesBean.setTransportWay(selectContent);

        } else if (dialog == unitDialog_2) {
            pre_startPort = startPort_way;
            startPort_way = selectContent;
            if (!(pre_startPort.equals("")) && !(pre_startPort.equals(startPort_way))) {
                firstItem4View();
            }
            tx_choose2.setText(selectContent);
            logisticsServicesBean.setStartPort(selectContent);
        } else if (dialog == unitDialog_3) {
            pre_endPort = endPort_way;
            endPort_way = selectContent;
            if (!(pre_endPort.equals("")) && !(pre_endPort.equals(endPort_way))) {
                firstItem4View();
            }
            tx_choose3.setText(selectContent);
            item3 = true;
            logisticsServicesBean.setDestinationPort(selectContent);
            if (ways.equals("Sea Transport")) {
                logisticsServicesBean.setDestinationPortId(seaportBean.getPortList().get(pos).getId());
            } else if (ways.equals("Air Transport")) {
                logisticsServicesBean.setDestinationPortId(airportBean.getPortList().get(pos).getId());
            }

        }
        // Button colour and the bean's valid mark follow the two flags after every pick.
        if (item3 && item1) {
            btn_select.setBackgroundResource(R.drawable.shape_user_bt_bg);
            logisticsServicesBean.setIsValid("1");
        } else {
            btn_select.setBackgroundResource(R.drawable.shape_user_bt_bg_gray);
            logisticsServicesBean.setIsValid("0");
        }
    }

    /**
     * Cancelling leaves every pick unchanged.
     */
    @Override
    public void onCancel(UnitSelectionDialog dialog) {
    }


    /**
     * Expects extras to be present; a bean under "pickup_bean_back" marks the screen as restoring.
     * The boot-mode value is stored for the base class.
     */
    @Override
    protected void initInfo() {
        Bundle pickupBean = getIntent().getExtras();
        logisticsServicesBean = pickupBean.getParcelable("pickup_bean_back");
        if (logisticsServicesBean != null) flag = true;
        bootModeActivity = pickupBean.getString(CommonConstants.BOOT_MODE_ACTIVITY_KEY);
    }

    /**
     * The restore runs in a posted runnable so the list has laid out its four children first;
     * btn_select is assigned after the post but before the runnable runs, so it is set by then.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.select_logic_service);
        layoutInflater = LayoutInflater.from(this);
        initTitleView();
        listView = (ListView) findViewById(R.id.selectListView);
        selectLogicAdapter = new SelectLogicAdapter(this);
        listView.setAdapter(selectLogicAdapter);
        listView.setOnItemClickListener(this);
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (listView.getChildCount() == 4 && flag) {
                    firstSetView(logisticsServicesBean);
                    btn_select.setBackgroundResource(R.drawable.shape_user_bt_bg);
                }
            }
        });
        btn_select = (Button) findViewById(R.id.btn_select_logic);
        btn_select.setOnClickListener(this);
    }

    /**
     * Starts an empty, invalid bean, clears both flags and resets the port rows to "choose"; row 0
     * is left alone because callers set the new way right after.
     */
    private void initBean() {
        logisticsServicesBean = new LogisticsServicesBean();
        logisticsServicesBean.setIsValid("0");//false
        item1 = false;
        item3 = false;
        if (tx_choose2 != null) {
            tx_choose2.setText("choose");
        }
        if (tx_choose3 != null) {
            tx_choose3.setText("choose");
        }
        firstItem4View();
    }

    /**
     * A restored screen starts with both flags set, so the select button works without new picks.
     * The presenter receives the inflater created in initView, so this relies on initView having
     * run first.
     */
    @Override
    protected void initData() {
        if (!flag) {
            initBean();
        } else {
            item1 = true;
            item3 = true;
        }
        presenter = new LogisticsServicesPresenter(this, layoutInflater);
    }

    /**
     * Wires the back arrow to onClick and sets the title text.
     */
    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        cb_title_right = (TextView) findViewById(R.id.cb_title_right);
        cb_title_right.setVisibility(View.INVISIBLE);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.log_ser);
    }

    /**
     * Picks the port list to search by row 0's text; any other text leaves the ids unchanged.
     */
    private void setPriceBean() {
        if (tx_choose1.getText().equals("Sea Transport")) {
            setSeaPortId();
        } else if (tx_choose1.getText().equals("Air Transport")) {
            setAirPortId();
        }
    }

    //设置海运港口id
    public void setSeaPortId() {
        // Matches the departure port by port name against row 1's text and the destination by city
        // name against row 2's text, setting the city id and port id. Later matches overwrite
        // earlier ones, and no match keeps whatever ids the bean already had.
        if (seaportBean == null) return;
        for (int i = 0; i < seaportBean.getPortList().size(); i++) {
            //判断出发港口
            if (tx_choose2 != null) {
                if (seaportBean.getPortList().get(i).getPortNameEn().equals(tx_choose2.getText())) {
                    logisticsServicesBean.setDeparturePortId(seaportBean.getPortList().get(i).getId());
                }
            }
            //判断目的港口
            if (seaportBean.getPortList().get(i).getCityNameEn().equals(tx_choose3.getText())) {
                logisticsServicesBean.setDepCityId(seaportBean.getPortList().get(i).getCityId());
                logisticsServicesBean.setDestinationPortId(seaportBean.getPortList().get(i).getId());
            }
        }
    }

    //设置空运港口id
    public void setAirPortId() {
        // Air version of setSeaPortId; airports without a city name are skipped when matching the
        // destination.
        if (airportBean == null) return;
        for (int i = 0; i < airportBean.getPortList().size(); i++) {
            //判断出发机场
            if (tx_choose2 != null) {
                if (airportBean.getPortList().get(i).getAirportNameEn().equals(tx_choose2.getText())) {
                    logisticsServicesBean.setDeparturePortId(airportBean.getPortList().get(i).getId());
                }
            }
            //判断目的机场
            if (airportBean.getPortList().get(i).getCityNameEn() != null &&
                    airportBean.getPortList().get(i).getCityNameEn().equals(tx_choose3.getText())) {
                logisticsServicesBean.setDepCityId(airportBean.getPortList().get(i).getCityId());
                logisticsServicesBean.setDestinationPortId(airportBean.getPortList().get(i).getId());
            }
        }
    }

    //页面跳转
    private void toLogisticsServicesQuoteActivity() {
        // Opens the quote screen in result mode with the current bean; its reply is handled under
        // REQUEST_CODE_TRANSPORT_WAY.
        Bundle b = new Bundle();
        b.putString(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
        b.putParcelable(LogisticsServicesActivity.LOGISTICS_BEAN, logisticsServicesBean);
        Intent intent = new Intent(this, LogisticsServicesQuoteActivity.class);
        intent.putExtras(b);
        startActivityForResult(intent, CommonConstants.REQUEST_CODE_TRANSPORT_WAY);
    }

    /**
     * Sends the way names to SupplierCategoryActivity in result mode; the pick comes back under
     * the item-1 request code.
     */
    private void toTranstportWaysItem1Activity() {
        Bundle b = new Bundle();
        b.putString(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
        b.putStringArray(LOGISTICS_TRANSWAYS, transportWaysStringArr);
        Intent intent = new Intent(this, SupplierCategoryActivity.class);
        intent.putExtras(b);
        startActivityForResult(intent, CommonConstants.REQUEST_CODE_TRANSPORT_WAY_ITEM1);
    }

    /**
     * Sends the port names with "flag" set to "startPort" so SortListActivity knows which end is
     * being picked.
     */
    private void toPortItem2Activity() {
        Bundle b = new Bundle();
        b.putStringArray(LOGISTICS_TRANS, transportWaysStringArr);
        b.putString("flag", "startPort");
        Intent intent = new Intent(this, SortListActivity.class);
        intent.putExtras(b);
        startActivityForResult(intent, CommonConstants.REQUEST_CODE_TRANSPORT_WAY_ITEM2);
    }

    /**
     * Same as toPortItem2Activity, with "flag" set to "endPort" and the item-3 request code.
     */
    private void toPortItem3Activity() {
        Bundle b = new Bundle();
        b.putStringArray(LOGISTICS_TRANS, transportWaysStringArr);
        b.putString("flag", "endPort");
        Intent intent = new Intent(this, SortListActivity.class);
        intent.putExtras(b);
        startActivityForResult(intent, CommonConstants.REQUEST_CODE_TRANSPORT_WAY_ITEM3);
    }

    /**
     * Returns the index of the first entry equal to flag, or -1 if none; for example ["A", "B"]
     * with "B" gives 1.
     */
    public int getPosSelected(String[] arr, String flag) {
        int pos = -1;
        for (int i = 0; i < arr.length; ++i) {
            if (arr[i].equals(flag)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Only result code 9992 is handled; any other result, such as a cancel, skips straight to the
     * button update at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 9992) {
            if (requestCode == CommonConstants.REQUEST_CODE_TRANSPORT_WAY) {
                Bundle bundle = intent.getExtras();
                SecondShippingRouteListBean resultBean = bundle.getParcelable(CommonConstants.RESULT_KEY);
                if (null == resultBean) {
                    displayToast(R.string.order_submit_toast_again);
                } else {
                    resultItem4View(resultBean);
                }
            } else if (requestCode == CommonConstants.REQUEST_CODE_TRANSPORT_WAY_ITEM1) {
                // Same way-change rule as onOk: a different way after an earlier one resets the
                // bean before the new way is stored.
                Bundle b = intent.getExtras();
                String resultBean = b.getString(CommonConstants.RESULT_KEY);
                if (resultBean == null) return;
                pre_ways = ways;
                ways = resultBean;//传递trans数据
                if (!(pre_ways.equals("")) && !(pre_ways.equals(ways))) {
                    initBean();
                }
                item1 = true;
                tx_choose1.setText(resultBean);
                logisticsServicesBean.setTransportWay(resultBean);
            } else if (requestCode == CommonConstants.REQUEST_CODE_TRANSPORT_WAY_ITEM2) {
                Bundle b = intent.getExtras();
                String result = b.getString(CommonConstants.RESULT_KEY);
                if (result == null) return;
                pre_startPort = startPort_way;
                startPort_way = result;
                if (!(pre_startPort.equals("")) && !(pre_startPort.equals(startPort_way))) {
                    firstItem4View();
                }
                tx_choose2.setText(result);
                logisticsServicesBean.setStartPort(result);
            } else if (requestCode == CommonConstants.REQUEST_CODE_TRANSPORT_WAY_ITEM3) {
                Bundle b = intent.getExtras();
                String result = b.getString(CommonConstants.RESULT_KEY);
                if (result == null) return;
                // The picked name is mapped back to its index in the current option array, which
                // holds the port names in port-list order, so the same index fetches the port id.
                int selectIndex = getPosSelected(transportWaysStringArr, result);//得到坐标
                pre_endPort = endPort_way;
                endPort_way = result;
                if (!(pre_endPort.equals("")) && !(pre_endPort.equals(endPort_way))) {
                    firstItem4View();
                }
                tx_choose3.setText(result);
                item3 = true;
                logisticsServicesBean.setDestinationPort(result);
                if (ways.equals("Sea Transport")) {
                    logisticsServicesBean.setDestinationPortId(seaportBean.getPortList().get(selectIndex).getId());
                } else if (ways.equals("Air Transport")) {
                    logisticsServicesBean.setDestinationPortId(airportBean.getPortList().get(selectIndex).getId());
                }

            }
        }
        //改变button背景
        if (item3 && item1) {
            btn_select.setBackgroundResource(R.drawable.shape_user_bt_bg);
            logisticsServicesBean.setIsValid("1");
        } else {
            btn_select.setBackgroundResource(R.drawable.shape_user_bt_bg_gray);
            logisticsServicesBean.setIsValid("0");
        }
    }

    /**
     * The adapter is set in initView, so this callback does nothing.
     */
    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }

}

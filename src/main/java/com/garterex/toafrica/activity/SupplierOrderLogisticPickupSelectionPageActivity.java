/*
 * Lets a user choose a logistics service and then a pick-up way for a supplier order through two
 * child screens, shows the details of each choice, and hands both back to the caller. The launch
 * extras supply a boot mode and a buyer id; initInfo parses them, and the buyer id is forwarded to
 * the pick-up screen. Each child screen is started for a result, and onActivityResult stores the
 * returned bean in one of two fields and redraws the matching panel. The pick-up step is refused
 * until a logistics service is set, and save is refused until both are set.
 * toBootModeActivityResult packs both fields into the result intent, while the title back arrow
 * and the hardware back key clear them before leaving.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.model.bean.AddressListBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;
import com.garterex.toafrica.presenter.SupplierOrderLogisticPickupSelectionPresenter;
import com.garterex.toafrica.view.ISupplierOrderLogisticPickupSelectionView;

/**
 * Screen-side view for its presenter: initView builds the layout and reads extras, initData
 * creates the presenter, and the two bean fields carry the user's choices between child-screen
 * results and the final result intent.
 */
public class SupplierOrderLogisticPickupSelectionPageActivity extends BaseActivity<SupplierOrderLogisticPickupSelectionPresenter> implements ISupplierOrderLogisticPickupSelectionView {

    private LogUtils logUtils = LogUtils.newInstance("SupplierOrderLogisticPickupSelectionPageActivity");

    /**
     * Labels that initLogisticsServiceInfo shows and hides along with their values: tv_os_address_
     * with tv_os_address, tv_os_country_ with tv_os_country, and tv_os_phone_ with the price rows.
     */
    protected TextView tv_os_address_, tv_os_country_, tv_os_phone_;

    /**
     * Despite the names, these hold logistics-service data: initLogisticsServiceInfo writes the
     * transport way to tv_os_name, the destination port to tv_os_zip_code, the start port to
     * tv_os_address and the transport man to tv_os_country.
     */
    protected TextView tv_os_name, tv_os_phone, tv_os_address, tv_os_zip_code, tv_os_country;

    /**
     * Clicking this row opens the logistics-service selection, not an address picker.
     */
    protected RelativeLayout rl_os_address_info;
    /**
     * sls_ is hidden and rl_sls shown each time a service is displayed; nothing in this class
     * switches them back.
     */
    protected TextView sls_;
    protected RelativeLayout rl_sls;

    /**
     * cub and ton receive the per-cubic and per-ton freight prices; cub1, ton1 and dollor are only
     * shown or hidden along with them.
     */
    protected TextView tv_os_phone_dollor, tv_os_phone_cub, tv_os_phone_cub1, tv_os_phone_ton, tv_os_phone_ton1;

    /**
     * Pick-up way container: clicking it opens PickupSelfActivity, and updatePickupWaysInfo finds
     * all its child views by id inside it.
     */
    protected RelativeLayout rl_os_address_info_sub;
    protected RelativeLayout rl_sls_sub;
    protected TextView mTvTitleName;


    /**
     * Stays -1 until initInfo parses the launch extra; sent to the pick-up screen under
     * BOOT_MODE_ACTIVITY_KEY_3.
     */
    private int buyUserId = -1;
    /**
     * Selected service, set only from a result in onActivityResult and set to null by onBack and
     * onBackKeyDown; checkEditState needs it and addressListBean both non-null.
     */
    private LogisticsServicesBean logisticsServicesBean;
    /**
     * Selected pick-up way; updatePickupWaysInfo reads it together with logisticsServicesBean, and
     * onSelectPickupWays only opens the pick-up screen once a service is set.
     */
    private AddressListBean addressListBean;

    /**
     * Sets a fixed title and wires the back arrow to onBack, so leaving by the arrow discards both
     * selections.
     */
    @Override
    protected void initTitleView() {
        TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText("Modify Logistics");

        findViewById(R.id.iv_title_back)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onBack();
                    }
                });
    }

    /**
     * Reads boot mode and buyer id from the launch extras. The second extra must be a decimal
     * integer string: "42" gives 42, while null or non-numeric text makes Integer.parseInt throw
     * NumberFormatException.
     */
    @Override
    protected void initInfo() {
        Bundle bundle = getIntent().getExtras();
        bootModeActivity = bundle.getString(CommonConstants.BOOT_MODE_ACTIVITY_KEY);
        buyUserId = Integer.parseInt(bundle.getString(CommonConstants.BOOT_MODE_ACTIVITY_KEY_2));
        logUtils.logD("initInfo buyUserId : " + buyUserId);

    }

    /**
     * The layout must be set first because initOtherView looks up views in it; initInfo then reads
     * extras and initTitleView wires the title bar.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.supplier_order_logistics_pickup_selection_page);

        initOtherView();
        initInfo();
        initTitleView();
    }

    /**
     * Caches view references and wires three click targets: the service row, the pick-up row and
     * the save button.
     */
    private void initOtherView() {
        rl_sls = (RelativeLayout) findViewById(R.id.rl_sls);
        sls_ = (TextView) findViewById(R.id.sls_);
        tv_os_address_ = (TextView) findViewById(R.id.tv_os_address_);
        tv_os_country_ = (TextView) findViewById(R.id.tv_os_country_);
        tv_os_phone_ = (TextView) findViewById(R.id.tv_os_phone_);

        tv_os_name = (TextView) findViewById(R.id.tv_os_name);
        tv_os_phone = (TextView) findViewById(R.id.tv_os_phone);
        tv_os_address = (TextView) findViewById(R.id.tv_os_address);
        tv_os_zip_code = (TextView) findViewById(R.id.tv_os_zip_code);
        tv_os_country = (TextView) findViewById(R.id.tv_os_country);
        tv_os_phone_cub = (TextView) findViewById(R.id.tv_os_phone_cub);
        tv_os_phone_cub1 = (TextView) findViewById(R.id.tv_os_phone_cub1);
        tv_os_phone_ton = (TextView) findViewById(R.id.tv_os_phone_ton);
        tv_os_phone_ton1 = (TextView) findViewById(R.id.tv_os_phone_ton1);
        tv_os_phone_dollor = (TextView) findViewById(R.id.tv_os_phone_dollor);

        rl_os_address_info = (RelativeLayout) findViewById(R.id.rl_os_address_info);
        rl_os_address_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSelectLogisticService();
            }

        });

        rl_os_address_info_sub = (RelativeLayout) findViewById(R.id.rl_os_address_info_sub);
        rl_os_address_info_sub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSelectPickupWays();
            }

        });

        rl_sls_sub = (RelativeLayout) findViewById(R.id.rl_sls_sub);

        findViewById(R.id.tv_supplier_logistics_pickup_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSave();
            }

        });

    }

    /**
     * Creates the presenter with this activity as its view and the inherited layoutInflater.
     */
    @Override
    protected void initData() {
        presenter = new SupplierOrderLogisticPickupSelectionPresenter(this, layoutInflater);
    }

    /**
     * on select logistic service
     */
    @Override
    public void onSelectLogisticService() {
        resetLogisticsSerivceInfo();

        Bundle bundle = new Bundle();
        // Tells the service screen to run in result mode, the same boot mode onSelectPickupWays
        // sends.
        bundle.putString(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);

        Intent intent = new Intent(this, LogisticsServicesActivity.class);

        // Sends the current choice, which is null before the first selection, under its own key so
        // the service screen receives the previous value.
        bundle.putParcelable("pickup_bean_back", logisticsServicesBean);
        intent.putExtras(bundle);
        // request code 8998: logistics service selection
        startActivityForResult(intent, CommonConstants.REQUEST_CODE_TRANSPORT_WAY);
    }

    /**
     * select pick up ways
     */
    @Override
    public void onSelectPickupWays() {
        // The pick-up screen receives the service bean and updatePickupWaysInfo later reads it, so
        // this step stops with a toast until a service has been returned.
        if (logisticsServicesBean == null) {
            displayToast("Please select logistics service frist.");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
        // Sends the chosen service, the previous pick-up choice (null the first time), a true flag
        // under KEY_2 and the buyer id under KEY_3.
        bundle.putParcelable("pickup_bean", logisticsServicesBean);
        bundle.putParcelable("addressListBean_back", addressListBean);
        bundle.putBoolean(CommonConstants.BOOT_MODE_ACTIVITY_KEY_2, true);
        bundle.putInt(CommonConstants.BOOT_MODE_ACTIVITY_KEY_3, buyUserId);

        Intent intent = new Intent(this, PickupSelfActivity.class);

        intent.putExtras(bundle);
        // request code 8997: pick-up way selection
        startActivityForResult(intent, CommonConstants.REQUEST_CODE_PICKUP_SELF_WAY);

    }

    /**
     * Display hook for the view interface; all drawing happens in initLogisticsServiceInfo.
     */
    @Override
    public void updateLogisticServiceInfo(LogisticsServicesBean logisticsServicesBean) {
        initLogisticsServiceInfo(logisticsServicesBean);
    }

    /**
     * display logistic service info
     */
    private void initLogisticsServiceInfo(final LogisticsServicesBean logisticsServicesBean) {
        // Switches from sls_ to the rl_sls panel on every call, whichever of the cases below
        // applies.
        sls_.setVisibility(View.GONE);
        rl_sls.setVisibility(View.VISIBLE);

        tv_os_name.setText(logisticsServicesBean.getTransportWay());
        tv_os_zip_code.setText(logisticsServicesBean.getDestinationPort());

        // The start port row appears only when the bean has one; otherwise its text is cleared and
        // both label and value are hidden, so an earlier value cannot linger.
        if (logisticsServicesBean.getStartPort() != null) {
            tv_os_address.setVisibility(View.VISIBLE);
            tv_os_address_.setVisibility(View.VISIBLE);
            tv_os_address.setText(logisticsServicesBean.getStartPort());
        } else {
            tv_os_address.setVisibility(View.GONE);
            tv_os_address_.setVisibility(View.GONE);
            tv_os_address.setText("");
        }

        // First of three cases: transport man and cubic price both present shows every price row
        // and writes both prices. The ton price is not tested, so it is written whatever its
        // value.
        if ((logisticsServicesBean.getTransportMan() != null) && (logisticsServicesBean.getFeightPriceCub() != null)) {
            tv_os_country_.setVisibility(View.VISIBLE);
            tv_os_phone_.setVisibility(View.VISIBLE);

            tv_os_country.setVisibility(View.VISIBLE);
            tv_os_phone_cub.setVisibility(View.VISIBLE);
            tv_os_phone_cub1.setVisibility(View.VISIBLE);
            tv_os_phone_ton.setVisibility(View.VISIBLE);
            tv_os_phone_ton1.setVisibility(View.VISIBLE);
            tv_os_phone_dollor.setVisibility(View.VISIBLE);

            tv_os_country.setText(logisticsServicesBean.getTransportMan());
            tv_os_phone_cub.setText(logisticsServicesBean.getFeightPriceCub());
            tv_os_phone_ton.setText(logisticsServicesBean.getFeightPriceTon());

        } else if ((logisticsServicesBean.getFeightPriceCub() == null) && (logisticsServicesBean.getTransportMan() != null)) {
            tv_os_country_.setVisibility(View.VISIBLE);
            tv_os_country.setVisibility(View.VISIBLE);

            tv_os_country.setText(logisticsServicesBean.getTransportMan());
            tv_os_phone_cub.setText("");
            tv_os_phone_ton.setText("");

            tv_os_phone_cub.setVisibility(View.GONE);
            tv_os_phone_cub1.setVisibility(View.GONE);
            tv_os_phone_ton.setVisibility(View.GONE);
            tv_os_phone_ton1.setVisibility(View.GONE);
            tv_os_phone_dollor.setVisibility(View.GONE);

            tv_os_phone_.setVisibility(View.GONE);

        } else {
            // Remaining case, including a cubic price with no transport man: all three texts are
            // cleared and every price row is hidden.
            tv_os_country.setText("");
            tv_os_phone_cub.setText("");
            tv_os_phone_ton.setText("");

            tv_os_country_.setVisibility(View.GONE);
            tv_os_phone_.setVisibility(View.GONE);

            tv_os_country.setVisibility(View.GONE);
            tv_os_phone_cub.setVisibility(View.GONE);
            tv_os_phone_cub1.setVisibility(View.GONE);
            tv_os_phone_ton.setVisibility(View.GONE);
            tv_os_phone_ton1.setVisibility(View.GONE);
            tv_os_phone_dollor.setVisibility(View.GONE);
        }
    }

    /**
     * Lays out the pick-up panel from the returned pick-up bean and the current service bean; a
     * null pick-up bean leaves the panel unchanged. Lookups go through rl_os_address_info_sub, so
     * ids such as tv_os_name resolve within that container's subtree.
     */
    @Override
    public void updatePickupWaysInfo(AddressListBean addressListBean) {
        if (addressListBean != null) {
            // The goods way is compared with an escaped literal that is also written as the
            // displayed value below. When it matches and the service's isValidPrice is not "1",
            // only the secondary pick-up row is shown and the rest of the panel keeps its previous
            // content.
            if (addressListBean.getGetGoodsWay().equals("\u81ea\u63d0") && !logisticsServicesBean.getIsValidPrice().equals("1")) {
                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec_)).setVisibility(View.VISIBLE);
                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec)).setVisibility(View.VISIBLE);
                // Both sub-panels are hidden in this case, so the secondary row is the only
                // pick-up detail left on screen.
                rl_os_address_info_sub.findViewById(R.id.sls_sub_).setVisibility(View.GONE);
                rl_os_address_info_sub.findViewById(R.id.rl_sls_sub).setVisibility(View.GONE);

                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec)).setText("\u81ea\u63d0");

            } else {
                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec_)).setVisibility(View.GONE);
                ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up_sec)).setVisibility(View.GONE);
                // Every other case hides the secondary row, shows rl_sls_sub, and fills it by the
                // rules that follow.
                rl_os_address_info_sub.findViewById(R.id.sls_sub_).setVisibility(View.GONE);
                rl_os_address_info_sub.findViewById(R.id.rl_sls_sub).setVisibility(View.VISIBLE);

            // Since this lies in the else branch, its first half means the same literal way with
            // isValidPrice "1"; its second half matches any way whose haveNoDomesticFlag is not
            // "1". Either way, the route, door, provider and freight rows are hidden, only way,
            // name, address and phone are filled, and the method returns before the transport
            // branches.
            if ((logisticsServicesBean.getIsValidPrice().equals("1") && addressListBean.getGetGoodsWay().equals("\u81ea\u63d0")) || !addressListBean.getHaveNoDomesticFlag().equals("1")) {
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
                    // Returning here keeps the transport branches from making the freight rows
                    // visible again.
                    return;

                } else {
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
                }

                // Otherwise all rows were just made visible, and the transport way is matched
                // against three escaped literals. Each branch fills way, name, address, phone,
                // both ports and provider. The first sets a literal door label, picks one of two
                // literals by whether isDoorService is "1", and shows the freight detail. The
                // second labels the door row "FreightMan:", shows the company, and builds freight
                // such as ton 120, cubic 30 giving "120/T OR30/m^3". The third hides freight and
                // shows the company. A null or unmatched way leaves the previous texts in place.
                if (addressListBean.getTransWay() != null && addressListBean.getTransWay().equals("\u9646\u8fd0")) {
                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setVisibility(View.VISIBLE);
                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight_)).setVisibility(View.VISIBLE);

                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_pick_up)).setText(addressListBean.getGetGoodsWay());
                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_name)).setText(addressListBean.getUserName());
                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_address)).setText(getAddress(addressListBean));
                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_phone)).setText(getCompleteTel(addressListBean));

                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_start)).setText(addressListBean.getStartPort());
                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_end)).setText(addressListBean.getEndPort());
                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_door_)).setText("\u4e0a\u95e8\u670d\u52a1");
                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_door)).setText("1".equals(addressListBean.getIsDoorService()) ? "\u63d0\u4f9b" : "\u4e0d\u63d0\u4f9b");

                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_provider)).setText(addressListBean.getProviderName());
                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setText(addressListBean.getFreightDetail());

                } else if (addressListBean.getTransWay() != null && addressListBean.getTransWay().equals("\u6d77\u8fd0")) {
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
                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setText(addressListBean.getPricePerTon() + "/T OR" + addressListBean.getPricePerCub() + "/m^3");

                } else if (addressListBean.getTransWay() != null && addressListBean.getTransWay().equals("\u7a7a\u8fd0")) {

                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight)).setVisibility(View.GONE);
                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_freight_)).setVisibility(View.GONE);

                    ((TextView) rl_os_address_info_sub.findViewById(R.id.tv_os_door_)).setText("\u822a\u7a7a\u516c\u53f8");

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

    /**
     * Joins country, province and street with two spaces: "Kenya", "Nairobi", "12 Road" give
     * "Kenya  Nairobi  12 Road". String concatenation renders a null part as the text null.
     */
    public String getAddress(AddressListBean addressBean) {
        return addressBean.getCountryName() + "  " + addressBean.getProvinceName() + "  " + addressBean.getAddress();
    }

    /**
     * Builds one display number, preferring mobile over landline. Prefix "254" and mobile "700123"
     * give "254-700123"; prefix "254", area "20" and phone "1234567" with no mobile give
     * "254-20-1234567".
     */
    public String getCompleteTel(AddressListBean addressBean) {
        String rcDayBeanMobile = addressBean.getMobile();
        String rcDayBeanPhoneNo = addressBean.getPhoneNo();
        // Any non-null mobile wins, even when a landline is also present; a missing prefix drops
        // both the prefix and its dash.
        if (rcDayBeanMobile != null) {
            String rcDayPhoneCode = addressBean.getMobilePrefix() != null ? addressBean.getMobilePrefix() + "-" : "";
            return rcDayPhoneCode + rcDayBeanMobile;
        } else if (rcDayBeanPhoneNo != null) {
            String rcDayTelCode = addressBean.getPhonePrefix() != null ? addressBean.getPhonePrefix() + "-" : "";
            String rcDayTelAreaCode = addressBean.getPhoneArea() != null ? addressBean.getPhoneArea() + "-" : "";
            return rcDayTelCode + rcDayTelAreaCode + addressBean.getPhoneNo();
        } else {
            return "";
        }

    }

    /**
     * Leaves with onBackPressed while keeping both selections, unlike onBack and onBackKeyDown,
     * which clear them first.
     */
    @Override
    public void onSave() {
        if (checkEditState()) {
            onBackPressed();
        } else {

            // Only the first missing choice is reported, so with neither chosen the user sees just
            // the service message.
            if (logisticsServicesBean == null) {
                displayToast("Please select logistics service.");
            } else if (addressListBean == null) {
                displayToast("Please select pick-up way.");
            }

        }

    }

    /**
     * True only when both a service and a pick-up way have been returned.
     */
    @Override
    public boolean checkEditState() {
        return (logisticsServicesBean != null && addressListBean != null);
    }

    /**
     * Clears both choices before leaving, so if toBootModeActivityResult runs afterwards it packs
     * nulls.
     */
    @Override
    public void onBack() {
        logisticsServicesBean = null;
        addressListBean = null;
        onBackPressed();
    }

    /**
     * Consumes the back key by returning true, so its default handling never runs and
     * onBackKeyDown decides instead; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                onBackKeyDown();
                return true;
            default:
                return super.onKeyDown(keyCode, event);

        }
    }

    /**
     * Same clearing as onBack, reached from the hardware back key.
     */
    @Override
    public void onBackKeyDown() {
        logisticsServicesBean = null;
        addressListBean = null;
        onBackPressed();
    }

    /**
     * Reuses the launching intent as the result: the service goes under RESULT_KEY and the pick-up
     * way under RESULT_KEY_2, with a result code that names both.
     */
    @Override
    protected void toBootModeActivityResult() {
        super.toBootModeActivityResult();

        Intent intent = getIntent();
        Bundle bundlebuy = new Bundle();
        bundlebuy.putParcelable(CommonConstants.RESULT_KEY, logisticsServicesBean);
        intent.putExtras(bundlebuy);
        bundlebuy.putParcelable(CommonConstants.RESULT_KEY_2, addressListBean);
        intent.putExtras(bundlebuy);
        setResult(CommonConstants.RESULT_CODE_BOTH_TRANSPORT_WAY_AND_DELIVERY_ADDRESS, intent);
    }

    /**
     * Receives the choice from either child screen and stores it in the matching field before
     * redrawing that panel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than 9992 is ignored, leaving the fields and panels as they were.
        if (resultCode != 9992) {
            return;
        }
        // Routes by request code; both child screens return their bean under the same RESULT_KEY.
        if (requestCode == CommonConstants.REQUEST_CODE_TRANSPORT_WAY) {

            Bundle bundle = data.getExtras();
            logisticsServicesBean = bundle.getParcelable(CommonConstants.RESULT_KEY);
            if (logisticsServicesBean != null) {
                logUtils.logD("logisticsServicesBean != null : " + logisticsServicesBean.toString());
            } else {
                logUtils.logD("logisticsServicesBean == null : ");
            }
            // Redraws with whatever came back, which the log lines above show may be null.
            updateLogisticServiceInfo(logisticsServicesBean);

        } else if (requestCode == CommonConstants.REQUEST_CODE_PICKUP_SELF_WAY) {

            Bundle bundle = data.getExtras();
            addressListBean = bundle.getParcelable(CommonConstants.RESULT_KEY);
            if (addressListBean != null) {
                logUtils.logD("addressListBean != null : " + addressListBean.toString());
            } else {
                logUtils.logD("addressListBean == null : ");
            }
            // Redraws the pick-up panel; updatePickupWaysInfo makes no change when the bean is
            // null.
            updatePickupWaysInfo(addressListBean);

        }
    }

    private void resetLogisticsSerivceInfo() {
    }

    @Override
    public void setListAdapter(MyBaseAdapter obj) {

    }
}

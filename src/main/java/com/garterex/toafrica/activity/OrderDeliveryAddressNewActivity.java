/*
 * Collects a delivery address from a form and sends it to the presenter as an add call, or as a
 * modify call when an address was passed in. The region spinners fill top-down. initData asks for
 * countries, and each reply fills its level's spinner and preselects the edited address's name.
 * The spinner callback then records the pick in chosen, clears the lower levels and asks for the
 * next level under the pick's id. Only one region request is in flight at a time: obtainRegion
 * parks at most one follow-up in nextRequest, and the reply handler sends it. On save, an edit
 * falls back to the old address's region names and ids for any level left unpicked.
 */
package com.garterex.toafrica.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.OrderDeliveryAddressBean;
import com.garterex.toafrica.model.bean.ParseMultiCountryBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.OrderDeliveryAddressNewPresenter;
import com.garterex.toafrica.view.IOrderDeliveryAddressNewView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a delivery address, or edits the one passed under "OrderDeliveryAddressNew". Country,
 * province and city are picked level by level from the region tree.
 */
public class OrderDeliveryAddressNewActivity extends BaseActivity<OrderDeliveryAddressNewPresenter>
        implements IOrderDeliveryAddressNewView, View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Index into regions and chosen, and the level handed to obtainRegion. The order matters
     * because a level's parent is the pick at level - 1.
     */
    private static final int LEVEL_COUNTRY = 0;
    private static final int LEVEL_PROVINCE = 1;
    private static final int LEVEL_CITY = 2;

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private EditText et_oda_consignee, et_oda_mobile, et_oda_phone_prefix, et_oda_phone_area, et_oda_phone_no,
            et_oda_post_code, et_oda_address;
    private Spinner sp_oda_country, sp_oda_province, sp_oda_city;
    private Button bt_oda_save;

    /**
     * Null when adding.
     */
    private OrderDeliveryAddressBean editBean;
    /**
     * One list per level, created in initInfo. It holds the regions behind that level's spinner,
     * so a spinner position is the index of the same region here.
     */
    private final List<List<CountryBean>> regions = new ArrayList<>();
    /**
     * Null when a level has no pick yet, or was cleared because a higher pick changed. For an
     * edited address, save uses the old bean's values wherever an entry is null.
     */
    private final CountryBean[] chosen = new CountryBean[3];
    /**
     * The level and parent of the region request in flight (-1: none), and the request to send once its reply is in:
     * the presenter holds one parentID, so one request at a time.
     */
    private int requestLevel = LEVEL_COUNTRY;
    private int requestParent = -1;
    /**
     * Holds {level, parentId}. Only the latest is kept, so a newer pick overwrites a queued one
     * that never went out.
     */
    private int[] nextRequest;

    @Override
    protected void initInfo() {
        if (getIntent().getExtras() != null) {
            editBean = getIntent().getExtras().getParcelable("OrderDeliveryAddressNew");
        }
        // Three lists, one per level, so regions.get(level) is valid for every level from 0 to 2.
        for (int i = 0; i < 3; i++) {
            regions.add(new ArrayList<CountryBean>());
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.order_delivery_address_new);
        initTitleView();
        et_oda_consignee = (EditText) findViewById(R.id.et_oda_consignee);
        et_oda_mobile = (EditText) findViewById(R.id.et_oda_mobile);
        et_oda_phone_prefix = (EditText) findViewById(R.id.et_oda_phone_prefix);
        et_oda_phone_area = (EditText) findViewById(R.id.et_oda_phone_area);
        et_oda_phone_no = (EditText) findViewById(R.id.et_oda_phone_no);
        et_oda_post_code = (EditText) findViewById(R.id.et_oda_post_code);
        et_oda_address = (EditText) findViewById(R.id.et_oda_address);
        sp_oda_country = (Spinner) findViewById(R.id.sp_oda_country);
        sp_oda_province = (Spinner) findViewById(R.id.sp_oda_province);
        sp_oda_city = (Spinner) findViewById(R.id.sp_oda_city);
        bt_oda_save = (Button) findViewById(R.id.bt_oda_save);
        // All three spinners share onItemSelected, which tells the levels apart by which spinner
        // reported.
        sp_oda_country.setOnItemSelectedListener(this);
        sp_oda_province.setOnItemSelectedListener(this);
        sp_oda_city.setOnItemSelectedListener(this);
        bt_oda_save.setOnClickListener(this);
        // The region spinners are not prefilled here. The edited names are matched as each level's
        // reply arrives.
        if (editBean != null) {
            et_oda_consignee.setText(editBean.getConsignee());
            et_oda_mobile.setText(editBean.getMobile());
            et_oda_phone_prefix.setText(editBean.getPhonePrefix());
            et_oda_phone_area.setText(editBean.getPhoneArea());
            et_oda_phone_no.setText(editBean.getPhoneNo());
            et_oda_post_code.setText(editBean.getPostCode());
            et_oda_address.setText(editBean.getAddress());
        }
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(editBean == null ? R.string.order_delivery_address_new_title_add
                : R.string.order_delivery_address_new_title_edit);
    }

    @Override
    protected void initData() {
        presenter = new OrderDeliveryAddressNewPresenter(this, layoutInflater);
        // requestParent becomes 0 rather than -1, so the busy check in obtainRegion already holds
        // for this first request.
        obtainRegion(LEVEL_COUNTRY, 0);
    }

    /**
     * Sends at once when idle, otherwise queues. Example: provinces of country 5 are in flight and
     * the user picks country 7, so nextRequest becomes {1, 7}. The reply for 5 is then dropped and
     * {1, 7} is sent. If the user returns to 5 before that reply, nextRequest goes back to null.
     */
    private void obtainRegion(int level, int parentId) {
        if (requestParent != -1) {
            // Asking again for exactly what is in flight cancels the queued request, because the
            // pending reply is the one now wanted.
            nextRequest = level == requestLevel && parentId == requestParent ? null : new int[]{level, parentId};
            return;
        }
        requestLevel = level;
        requestParent = parentId;
        presenter.obtainRegionData(parentId);
    }

    private Spinner spinnerOf(int level) {
        // Any level other than 0 or 1 maps to the city spinner.
        return level == LEVEL_COUNTRY ? sp_oda_country : level == LEVEL_PROVINCE ? sp_oda_province : sp_oda_city;
    }

    @Override
    public void obtainRegionDataResult(ParseMultiCountryBean bean) {
        // The progress dialog is dismissed on every outcome, including stale and failed replies.
        presenter.dismissProgressDialog();
        // This is read before the queued request goes out below, because obtainRegion overwrites
        // requestLevel and requestParent.
        int level = requestLevel;
        // a reply for a country or province that is no longer picked is dropped
        boolean current = level == LEVEL_COUNTRY || chosen[level - 1] != null && chosen[level - 1].getId() == requestParent;
        // Marks the handler idle first, so the queued request is really sent rather than queued
        // again.
        requestParent = -1;
        if (nextRequest != null) {
            int[] next = nextRequest;
            nextRequest = null;
            // The queued request goes out even when this reply failed or is stale.
            obtainRegion(next[0], next[1]);
        }
        if (bean == null || bean.getCode() != 1) {
            displayToastXListViewGetDataFailure();
            return;
        }
        if (!current) {
            return;
        }
        // A null list is treated as empty, which still clears this level and leaves its spinner
        // with no entries.
        List<CountryBean> list = bean.getDataList() == null ? new ArrayList<CountryBean>() : bean.getDataList();
        regions.get(level).clear();
        regions.get(level).addAll(list);
        List<String> names = new ArrayList<>();
        // Defaults to the first entry when no name matches. With duplicate names, the last match
        // wins because the loop keeps overwriting.
        int selected = 0;
        String editName = editBean == null ? null
                : level == LEVEL_COUNTRY ? editBean.getCountryName()
                : level == LEVEL_PROVINCE ? editBean.getProvinceName() : editBean.getCityName();
        for (int i = 0; i < list.size(); i++) {
            names.add(list.get(i).getRegionNameEn());
            if (list.get(i).getRegionNameEn() != null && list.get(i).getRegionNameEn().equals(editName)) {
                selected = i;
            }
        }
        // picked when the spinner reports its selection
        chosen[level] = null;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = spinnerOf(level);
        spinner.setAdapter(adapter);
        // Setting the adapter and selection makes the spinner report a selection, which goes
        // through onItemSelected. That fills chosen[level] and asks for the next level. With an
        // empty list there is no valid position, so nothing below is requested.
        spinner.setSelection(selected);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int level = parent == sp_oda_country ? LEVEL_COUNTRY : parent == sp_oda_province ? LEVEL_PROVINCE : LEVEL_CITY;
        List<CountryBean> list = regions.get(level);
        // Guards against a report from a spinner whose list was just cleared or replaced.
        if (position < 0 || position >= list.size()) {
            return;
        }
        CountryBean region = list.get(position);
        // Compares by identity, so a reloaded list of fresh objects always counts as a new pick.
        if (region == chosen[level]) {
            // the spinner reports the same pick again: its regions are already asked for
            return;
        }
        chosen[level] = region;
        // Levels below this one are emptied until their regions are in.
        for (int l = level + 1; l < 3; l++) {
            regions.get(l).clear();
            chosen[l] = null;
            // The lower spinners lose their adapters so stale entries cannot be picked while their
            // lists are empty.
            spinnerOf(l).setAdapter(null);
        }
        if (level == LEVEL_COUNTRY) {
            // an address being edited keeps its own prefix while its country is picked
            et_oda_phone_prefix.setText(editBean != null && TextUtils.equals(region.getRegionNameEn(), editBean.getCountryName())
                    ? editBean.getPhonePrefix() : region.getPhonePrefix());
        }
        // The city level has nothing below it to request.
        if (level < LEVEL_CITY) {
            obtainRegion(level + 1, region.getId());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.bt_oda_save:
                save();
                break;
            default:
                break;
        }
    }

    private static String text(EditText et) {
        // Trimmed, so input made only of spaces counts as empty.
        return et.getText().toString().trim();
    }

    /** An empty landline part is not sent: the address lists print each part that isn't null. */
    private static String optional(EditText et) {
        return text(et).isEmpty() ? null : text(et);
    }

    private static String idOf(CountryBean region, String old) {
        // A null region keeps the old value. On an add, old is null and the field goes out as
        // null.
        return region == null ? old : String.valueOf(region.getId());
    }

    private static String nameOf(CountryBean region, String old) {
        return region == null ? old : region.getRegionNameEn();
    }

    /**
     * Checks the required text fields first, then the country, and only then sends. For an edit,
     * each unpicked level reuses the old bean's name and id.
     */
    private void save() {
        if (text(et_oda_consignee).isEmpty() || text(et_oda_mobile).isEmpty() || text(et_oda_address).isEmpty()) {
            displayToast(R.string.order_delivery_address_new_required);
            return;
        }
        // The country is required unless an edited address already has a country name.
        if (chosen[LEVEL_COUNTRY] == null && (editBean == null || editBean.getCountryName() == null)) {
            displayToast(R.string.order_delivery_address_new_country);
            return;
        }
        UserInfoBean user = CommonConstants.getUserInfoBean();
        OrderDeliveryAddressBean old = editBean == null ? new OrderDeliveryAddressBean() : editBean;
        // The country code only comes from a fresh country pick, so an edit that keeps its country
        // sends null here.
        String countryCode = chosen[LEVEL_COUNTRY] == null ? null : chosen[LEVEL_COUNTRY].getCountryCode();
        if (editBean == null) {
            presenter.addDeliveryAddress(user.getId() + "", text(et_oda_consignee), text(et_oda_consignee),
                    text(et_oda_phone_prefix), optional(et_oda_phone_area), optional(et_oda_phone_no), text(et_oda_mobile),
                    text(et_oda_post_code), text(et_oda_address), countryCode,
                    nameOf(chosen[LEVEL_COUNTRY], null), idOf(chosen[LEVEL_COUNTRY], null),
                    nameOf(chosen[LEVEL_PROVINCE], null), idOf(chosen[LEVEL_PROVINCE], null),
                    nameOf(chosen[LEVEL_CITY], null), idOf(chosen[LEVEL_CITY], null));
        } else {
            presenter.modifyDeliveryAddress(user.getId() + "", text(et_oda_consignee), text(et_oda_consignee),
                    text(et_oda_phone_prefix), optional(et_oda_phone_area), optional(et_oda_phone_no), text(et_oda_mobile),
                    text(et_oda_post_code), text(et_oda_address), countryCode,
                    nameOf(chosen[LEVEL_COUNTRY], old.getCountryName()), idOf(chosen[LEVEL_COUNTRY], old.getCountryId()),
                    nameOf(chosen[LEVEL_PROVINCE], old.getProvinceName()), idOf(chosen[LEVEL_PROVINCE], old.getProvinceId()),
                    nameOf(chosen[LEVEL_CITY], old.getCityName()), idOf(chosen[LEVEL_CITY], old.getCityId()),
                    old.getId() + "");
        }
    }

    @Override
    public void addDeliveryAddressResult(BaseResultBean result) {
        saved(result);
    }

    @Override
    public void modifyDeliveryAddressResult(BaseResultBean result) {
        saved(result);
    }

    private void saved(BaseResultBean result) {
        presenter.dismissProgressDialog();
        // Code 1 counts as success: a toast is shown and the screen goes back. Otherwise the
        // server's message is shown, or a default string when there is none.
        if (result != null && result.getCode() == 1) {
            displayToast(R.string.order_delivery_address_new_saved);
            onBackPressed();
        } else {
            displayToast(result != null && result.getMessage() != null ? result.getMessage()
                    : getString(R.string.order_delivery_address_new_failure));
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }
}

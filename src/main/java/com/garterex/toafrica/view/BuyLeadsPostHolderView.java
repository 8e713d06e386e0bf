/*
 * Backs the buy-lead posting form: it binds the form fields and unit pickers, fills them from an
 * existing demand when editing, and copies their values into a BuyDemandPostBean for checking and
 * submission. The presenter is created in initData, and the option lists arrive through
 * initPopupWindow, which also builds the unit dialogs and dropdowns. Country and category are
 * picked in separate activities started through the fragment, and the picks are applied with
 * updateCountryCode and updateCategoryInfo. The bean must be set with setDemandPostBean before
 * initEditData or getPostInfo, and getPostInfo must run before checkBuyDemandPostInfoOk, because
 * the check reads mostly from the bean.
 */
package com.garterex.toafrica.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.CategoryActivity;
import com.garterex.toafrica.activity.CountryActivity;
import com.garterex.toafrica.adapter.PhotosPickerAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.fragment.BaseFragment;
import com.garterex.toafrica.framework.mvp.sub.BaseHolderView;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.DateSelectDialog;
import com.garterex.toafrica.framework.view.ListPopupWindow;
import com.garterex.toafrica.framework.view.PhotosPickerView;
import com.garterex.toafrica.framework.view.UnitSelectionDialog;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.model.bean.CategoryIntegrationBeen;
import com.garterex.toafrica.model.bean.PhotoPickDataBean;
import com.garterex.toafrica.presenter.BuyLeadsPostHolderPresenter;

import java.util.Calendar;
import java.util.List;

public class BuyLeadsPostHolderView extends BaseHolderView<BuyLeadsPostHolderPresenter, Object> implements IBuyLeadsPostHolderView, PhotosPickerAdapter
        .OnPhotoPickOptionListener, DateSelectDialog.OnDateOptionListener, View.OnClickListener,
        View.OnTouchListener, UnitSelectionDialog.OnOptionSelectedListener {

    private static final String TAG = BuyLeadsPostHolderView.class.getSimpleName();
    /**
     * Starts the country and category pickers for a result and supplies the activity used to look
     * up the current country.
     */
    private BaseFragment<?> fragment;
    /**
     * Dropdowns built by initPopupWindow; an item click writes the chosen value to both its
     * TextView and demandPostBean.
     */
    private ListPopupWindow pw_orderUnits, pw_termsTypes, pw_currencyUnits, pw_expectedUnits;
    private EditText et_pname, et_specs, et_orderQuantity, et_expectedPrice, et_expiredTime;
    private TextView tv_sellTo, tv_orderQuantityUnit, tv_expectedTermsType, tv_expectedCurrentUnit, tv_expectedQuantityUnit;

    private DateSelectDialog dateSelectDialog;
    private PhotosPickerView photosPickerView;

    /**
     * Collects the form values; it is only assigned through setDemandPostBean and never created
     * here, so it must be set before the form is filled or read.
     */
    private BuyDemandPostBean demandPostBean;
    private List<String> orderUnits;
    /**
     * Category picked through updateCategoryInfo; while it is null, getPostInfo leaves whatever
     * category the bean already holds, such as one copied by initEditData.
     */
    private CategoryIntegrationBeen categoryBean; // 类别详细信息对象
    /**
     * Demand being edited, set by initEditData; getPostInfo reads its id when submitting.
     */
    private BuyDemandDetailBean buyingDemandDetailDataBean;
    /**
     * Code of the selected sell-to country, copied into the bean by getPostInfo.
     */
    private String countryCode;

    private TextView tv_category;
    /**
     * Result of the last checkBuyDemandPostInfoOk call: 0 when every check passed, otherwise the
     * POST_STATE code of the first field that failed.
     */
    private int postCheckState = 0;
    public static final int POST_STATE_PRODUCTNAME = 1;
    public static final int POST_STATE_SPECIFICATION = 2;
    public static final int POST_STATE_ORDERQUANTITY = 3;
    public static final int POST_STATE_EXPIREDTIME = 4;
    public static final int POST_STATE_MALTFORM = 5;

    public static final int POST_STATE_COUNTRYCODE = 6;
    public static final int POST_STATE_CATEGORY = 7;
    public static final int POST_STATE_EXPECTED_PRICE = 8;

    /**
     * Unit pickers for the order quantity and the expected price quantity, created once in
     * initUnitSelectDialog.
     */
    private UnitSelectionDialog orderQuantityUnitDialog, expectedPriceUnitDialog;

    public BuyLeadsPostHolderView(Context context, BaseFragment<?> fragment) {
        super(context);
        this.fragment = fragment;
        initData();
    }

    @Override
    public View initContentView() {
        contentView = layoutInflater.inflate(R.layout.buyleads_post_holder_view, null, false);
        return contentView;
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Every widget is looked up in contentView, so this needs initContentView to have inflated
        // it first.
        et_pname = (EditText) contentView.findViewById(R.id.et_demand_post_pname);
        et_specs = (EditText) contentView.findViewById(R.id.et_demand_post_specifications);
        et_orderQuantity = (EditText) contentView.findViewById(R.id.et_demand_post_order_quantity);
        tv_orderQuantityUnit = (TextView) contentView.findViewById(R.id
                .tv_demand_post_unit);
        tv_orderQuantityUnit.setOnClickListener(this);

        tv_expectedTermsType = (TextView) contentView.findViewById(R.id
                .tv_demand_post_expected_ship_terms_type);
        tv_expectedTermsType.setOnClickListener(this);

        tv_expectedCurrentUnit = (TextView) contentView.findViewById(R.id
                .tv_demand_post_expected_curreny_unit);
        tv_expectedCurrentUnit.setOnClickListener(this);

        et_expectedPrice = (EditText) contentView.findViewById(R.id.et_demand_post_expected_price);

        tv_expectedQuantityUnit = (TextView) contentView.findViewById(R.id.tv_demand_post_expected_quantity_unit);
        tv_expectedQuantityUnit.setOnClickListener(this);
        tv_sellTo = (TextView) contentView.findViewById(R.id.tv_demand_post_sell_to);
        tv_sellTo.setOnClickListener(this);
        // The expiry field is not typed into: its touch listener opens the date dialog, and one
        // dialog instance is reused for every touch.
        et_expiredTime = (EditText) contentView.findViewById(R.id
                .et_demand_post_expired_time);
        et_expiredTime.setClickable(true);
        et_expiredTime.setOnTouchListener(this);
        dateSelectDialog = DateSelectDialog.newInstance(context);
        dateSelectDialog.setOptionListener(this);

        tv_category = (TextView) contentView.findViewById(R.id.tv_demand_category);
        tv_category.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // Creates the presenter and has it prepare the popup data; the lists themselves are
        // received by initPopupWindow below.
        presenter = new BuyLeadsPostHolderPresenter(this, layoutInflater);
        presenter.initPopupWindow();
    }

    public void initCountryCode() {
        // Asks the presenter for the current country, giving it the fragment's activity.
        presenter.getCurrentCountryCode(fragment.getActivity());
    }

    /**更新SellTo国家对象
     * @param countryInfo 国家code码值和显示文字
     */
    public void updateCountryCode(String[] countryInfo){
        // countryInfo[0] is the country code and countryInfo[1] the text shown in the sell-to
        // field; a null array leaves both unchanged.
        if (countryInfo != null && countryInfo.length > 0){
            setCountryCode(countryInfo[0]);
            setCountryCodeText(countryInfo[1]);
        }
    }

    /**
     * Fills the form from a demand being edited. The country and category are written into
     * demandPostBean right away, while the other fields reach the bean only when getPostInfo reads
     * them back from the widgets.
     */
    public void initEditData(BuyDemandDetailBean buyingDemandDetailDataBean) {
        tv_expectedTermsType.setText(buyingDemandDetailDataBean
                .getExpectedShipTermsType());
        et_expectedPrice.setText(buyingDemandDetailDataBean.getExpectedPrice()
                + "");
        tv_expectedCurrentUnit.setText(buyingDemandDetailDataBean
                .getExpectedCurrencyUnit());
        tv_expectedQuantityUnit.setText(buyingDemandDetailDataBean.getExpectedQuantityUnit());
        et_pname.setText(buyingDemandDetailDataBean.getProductName());
        et_specs.setText(buyingDemandDetailDataBean.getSpecifications());
        et_orderQuantity.setText(buyingDemandDetailDataBean.getOrderQuantity()
                + "");
        tv_orderQuantityUnit.setText(buyingDemandDetailDataBean.getOrderQuantityUnit());
        et_expectedPrice.setText(buyingDemandDetailDataBean.getExpectedPrice() + "");
        tv_sellTo.setText(buyingDemandDetailDataBean.getShowCountryName());
        countryCode = buyingDemandDetailDataBean.getCountryCode();
        demandPostBean.setCountryCode(countryCode);
        //如果返回的时间格式中多加了空格，则处理过滤
        String expiredTime = buyingDemandDetailDataBean.getExpiredTime();
        // Keeps only the text before the first space, so "abc def" becomes "abc"; a value with no
        // space is shown whole.
        int index = expiredTime.indexOf(' ');
        et_expiredTime.setText(index >= 0 ? expiredTime.substring(0, index) : expiredTime);
        this.buyingDemandDetailDataBean = buyingDemandDetailDataBean;

        String categoryName = buyingDemandDetailDataBean.getCategoryName();
        String categoryId = buyingDemandDetailDataBean.getCategoryId();
        // The category is copied only when a name is present; its id text must then be an integer,
        // or Integer.parseInt throws NumberFormatException.
        if (!TextUtils.isEmpty(categoryName)) {
            tv_category.setText(categoryName);
            demandPostBean.setCategoryName(categoryName);
            demandPostBean.setCategoryId(Integer.parseInt(categoryId));
        }
    }

    @Override
    public void onClick(View v) {
        // Country and category open their activities for a result through the fragment, so the
        // result is delivered to the fragment and not to this class; the two quantity-unit fields
        // open dialogs, and the terms and currency fields toggle dropdowns.
        switch (v.getId()) {
            case R.id.tv_demand_post_sell_to:
                Intent intent = new Intent(context, CountryActivity.class);
                intent.putExtra(CommonConstants.BOOT_MODE_ACTIVITY_KEY, CommonConstants.BOOT_MODE_ACTIVITY_VALUE_RESULT);
                fragment.startActivityForResult(intent, CommonConstants.REQUEST_CODE_COUNTRY);
                break;
            case R.id.tv_demand_post_unit:
                orderQuantityUnitDialog.show();
                break;
            case R.id.tv_demand_post_expected_ship_terms_type:
                // Opens the dropdown under the field, or closes it if it is already showing.
                showPopupwindow(pw_termsTypes, tv_expectedTermsType, 0, tv_expectedTermsType.getHeight());
                break;
            case R.id.tv_demand_post_expected_curreny_unit:
                showPopupwindow(pw_currencyUnits, tv_expectedCurrentUnit, 0, tv_expectedCurrentUnit.getHeight());
                break;
            case R.id.tv_demand_post_expected_quantity_unit:
                expectedPriceUnitDialog.show();
                break;
            case R.id.tv_demand_category:
                Intent intentC = new Intent(context, CategoryActivity.class);
                intentC.putExtra(CategoryActivity.BUNDLE_KEY_ISJUSTGETCATEGORY, true);
                fragment.startActivityForResult(intentC, CategoryActivity.REQUEST_CODE_FOR_CATEGORY_BEAN);
                break;
        }
    }

    /**
     * Keeps the pick for getPostInfo and, when editing, also writes its name and id into the
     * edited demand so that it matches the new choice.
     */
    public void updateCategoryInfo(CategoryIntegrationBeen categoryBean) {
        this.categoryBean = categoryBean;
        tv_category.setText(categoryBean.getCartName());
        if (buyingDemandDetailDataBean != null) {
            buyingDemandDetailDataBean.setCategoryName(categoryBean.getCartName());
            buyingDemandDetailDataBean.setCategoryId(categoryBean.getId() + "");
            buyingDemandDetailDataBean.setCategoryNameEn(categoryBean.getCartName());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press opens the dialog, so one tap shows it once, starting at the current date.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v == et_expiredTime) {
                Calendar calendar = Calendar.getInstance();
                dateSelectDialog.initDate(calendar);
                dateSelectDialog.show();
            }

        }
        // Returning true consumes every touch, so the EditText never handles touches itself and
        // does not take focus from them.
        return true;
    }

    /**
     * Receives the unit, shipping-terms and currency lists and builds the unit dialogs, then one
     * dropdown per field. Each click handler looks the index up in the same list that fed its
     * popup; the order and expected quantity popups share orderUnits. Widths are fractions of the
     * screen width: on a 1080-pixel screen that is 540 for order units, 1080 for terms and 360 for
     * currency and expected units.
     */
    public void initPopupWindow(final List<String> orderUnits, final List<String> shipTermsType, final
    List<String> currencyUnit) {
        this.orderUnits = orderUnits;
        initUnitSelectDialog();
        pw_orderUnits = new ListPopupWindow(tv_orderQuantityUnit,
                R.id.lv_demand_post_unit, layoutInflater, UIUtils.getScreenWidth(getContext()) / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT, orderUnits) {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    View anchor, int index, long id) {
                String unit = orderUnits.get(index);
                demandPostBean.setOrderQuantityUnit(unit);
                tv_orderQuantityUnit.setText(unit);
            }
        };

        pw_termsTypes = new ListPopupWindow(tv_expectedTermsType,
                R.id.lv_demand_post_unit, layoutInflater, UIUtils.getScreenWidth(getContext()),
                ViewGroup.LayoutParams.WRAP_CONTENT, shipTermsType) {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    View anchor, int index, long id) {
                String shipTermsTyp = shipTermsType.get(index);
                demandPostBean.setExpectedShipTermsType(shipTermsTyp);
                tv_expectedTermsType.setText(shipTermsTyp);
            }
        };

        pw_currencyUnits = new ListPopupWindow(tv_expectedCurrentUnit,
                R.id.lv_demand_post_unit, layoutInflater, UIUtils.getScreenWidth(getContext()) / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT, currencyUnit) {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    View anchor, int index, long id) {
                String unit = currencyUnit.get(index);
                demandPostBean.setExpectedCurrencyUnit(unit);
                tv_expectedCurrentUnit.setText(unit);
            }
        };

        pw_expectedUnits = new ListPopupWindow(tv_expectedQuantityUnit,
                R.id.lv_demand_post_unit, layoutInflater, UIUtils.getScreenWidth(getContext()) / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT, orderUnits) {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    View anchor, int index, long id) {
                String unit = orderUnits.get(index);
                demandPostBean.setExpectedQuantityUnit(unit);
                tv_expectedQuantityUnit.setText(unit);
            }
        };

    }

    /**
     * The null checks make each dialog be created only once, so a repeated initPopupWindow call
     * keeps dialogs built from the first unit list, while the popups get the new one.
     */
    private void initUnitSelectDialog() {
        if (expectedPriceUnitDialog == null) {
            expectedPriceUnitDialog = new UnitSelectionDialog(context, layoutInflater, orderUnits);
            expectedPriceUnitDialog.setOptionSelectedListener(this);
        }

        if (orderQuantityUnitDialog == null) {
            orderQuantityUnitDialog = new UnitSelectionDialog(context, layoutInflater, orderUnits);
            orderQuantityUnitDialog.setOptionSelectedListener(this);
        }
    }

    /**
     * Toggles the popup: a click while it is showing dismisses it; otherwise it opens under
     * clickView, shifted sideways by x.
     */
    private void showPopupwindow(PopupWindow pw, View clickView, int x, int y) {
        if (pw.isShowing()) {
            pw.dismiss();
        } else {
            pw.showAsDropDown(clickView, x, 0);
        }
    }

    private void closeSoftkeyboard() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_expiredTime.getWindowToken(), 0);
    }

    /**
     * Read after checkBuyDemandPostInfoOk returns false to learn which field failed.
     */
    public int getPostCheckState() {
        return postCheckState;
    }

    // 检测发布的信息是否完整正确
    public boolean checkBuyDemandPostInfoOk() {
        // Reset first, so that a passing check leaves 0 and not an earlier failure code.
        postCheckState = 0;
        // Checks run in a fixed order and stop at the first failure. Order quantity and expected
        // price are read directly from the widgets; everything else comes from the bean, so
        // getPostInfo must have filled it first.
        if (TextUtils.isEmpty(demandPostBean.getProductName())) {
            postCheckState = POST_STATE_PRODUCTNAME;
            return false;
        }
        if (TextUtils.isEmpty(demandPostBean.getCategoryName())) {
            postCheckState = POST_STATE_CATEGORY;
            return false;
        }
        if (TextUtils.isEmpty(demandPostBean.getSpecifications())) {
            postCheckState = POST_STATE_SPECIFICATION;
            return false;
        }
        if (TextUtils.isEmpty(et_orderQuantity.getText())) {
            postCheckState = POST_STATE_ORDERQUANTITY;
            return false;
        }
        if (TextUtils.isEmpty(et_expectedPrice.getText())) {
            postCheckState = POST_STATE_EXPECTED_PRICE;
            return false;
        }
        if (TextUtils.isEmpty(demandPostBean.getCountryCode())) {
            postCheckState = POST_STATE_COUNTRYCODE;
            return false;
        }
        if (TextUtils.isEmpty(demandPostBean.getExpiredTime())) {
            postCheckState = POST_STATE_EXPIREDTIME;
            return false;
        }
        return true;
    }

    /**
     * Copies every form value into demandPostBean. Names, specifications and numbers are trimmed;
     * the unit, terms, currency and expiry text is copied exactly as shown.
     */
    public void getPostInfo(boolean isSubmitToPost) {
        String productName = et_pname.getText().toString().trim();
        demandPostBean.setProductName(productName);

        tv_category.getText().toString().trim();
        // Only a category picked through updateCategoryInfo overwrites the bean; otherwise the one
        // set by initEditData stays.
        if (categoryBean != null) {
            demandPostBean.setCategoryName(categoryBean.getCartName());
            demandPostBean.setCategoryId(categoryBean.getId());
        }

        String specification = et_specs.getText().toString().trim();
        demandPostBean.setSpecifications(specification);
        try {
            String orderQuantityStr = et_orderQuantity.getText().toString().trim();
            // An empty quantity becomes -1 rather than failing; non-numeric text such as "12a"
            // ends in a NumberFormatException.
            double orderQuantity = TextUtils.isEmpty(orderQuantityStr) ? -1 : Double.parseDouble
                    (orderQuantityStr);
            demandPostBean.setOrderQuantity(orderQuantity);
        } catch (NumberFormatException e) {
            throw new NumberFormatException();
        }
        try {
            // An empty price has no default: Double.parseDouble on empty text throws
            // NumberFormatException, which propagates out of this method.
            double expectedPrice = Double.parseDouble(et_expectedPrice.getText().toString().trim());
            demandPostBean.setExpectedPrice(expectedPrice);
        } catch (NumberFormatException e) {
            throw new NumberFormatException();
        }
        String orderQuantityUnit = tv_orderQuantityUnit
                .getText().toString();
        demandPostBean.setOrderQuantityUnit(orderQuantityUnit);
        String expectedShipTermsType = tv_expectedTermsType
                .getText().toString();
        demandPostBean
                .setExpectedShipTermsType(expectedShipTermsType);
        String expectedCurrencyUnit = tv_expectedCurrentUnit
                .getText().toString();
        demandPostBean.setExpectedCurrencyUnit(expectedCurrencyUnit);
        String expectedQuantityUnit = tv_expectedQuantityUnit.getText().toString();
        demandPostBean.setExpectedQuantityUnit(expectedQuantityUnit);
        // Overwrites the bean's country with the code last set through setCountryCode or
        // initEditData.
        demandPostBean.setCountryCode(countryCode);

        String expiredTime = et_expiredTime.getText().toString();
        demandPostBean.setExpiredTime(expiredTime);

        // On submit the id of the demand being edited is copied, so initEditData must have run
        // first or this line throws NullPointerException.
        if (isSubmitToPost) {
            demandPostBean.setId(buyingDemandDetailDataBean.getId());
        }

    }

    @Override
    public void onSelectedOption(int year, int month, int day, String dateTime) {
        Log.d(TAG, year + "-" + month + "-" + day);
        et_expiredTime.setText(dateTime);
    }

    public BuyDemandPostBean getDemandPostBean() {
        return demandPostBean;
    }

    public void setDemandPostBean(BuyDemandPostBean demandPostBean) {
        this.demandPostBean = demandPostBean;
    }

    public void setCountryCodeText(String countryText) {
        tv_sellTo.setText(countryText);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * The photo callbacks only log the position and picked state and change no form data.
     */
    @Override
    public void onPhotoClicked(int position, PhotosPickerAdapter.ViewHolder viewHolder,
                               PhotoPickDataBean photo) {
        Log.d(TAG, "onPhotoClicked : " + position + " , " + photo.isPicked());
    }

    @Override
    public void toPickPhoto(int position, PhotosPickerAdapter.ViewHolder viewHolder,
                            PhotoPickDataBean photo) {
        Log.d(TAG, "onPhotoClicked : " + position + " , " + photo.isPicked());
    }

    @Override
    public void toDeletePhoto(int position, PhotosPickerAdapter.ViewHolder viewHolder,
                              PhotoPickDataBean photo) {
        Log.d(TAG, "onPhotoClicked : " + position + " , " + photo.isPicked());
    }


    @Override
    public void onOk(UnitSelectionDialog dialog, String result, int index) {
        if (dialog == orderQuantityUnitDialog) {
            tv_orderQuantityUnit.setText(result);
            tv_expectedQuantityUnit.setText(result);
        } else if (dialog == expectedPriceUnitDialog) {
            tv_expectedQuantityUnit.setText(result);
        }
    }

    @Override
    public void onCancel(UnitSelectionDialog dialog) {

    }

    @Override
    public void onCancelOption() {

    }
}

/*
 * Builds and runs the form in which a seller writes or edits a quote against a buyer's purchase
 * demand. initContentView inflates the layout, initEvent binds the widgets and click/touch
 * listeners, and initData creates the presenter. initPopupWindow receives the option lists and
 * builds the three drop-down pickers and two unit dialogs; taps then open those pickers, whose
 * choices fill the labels. getQuotePostData validates the form and copies it into
 * quoteBuyerPostBean, which the caller must set beforehand, together with buyDemandBean for a new
 * quote or tmpQuoteBuyerPostBean when editing.
 */
package com.garterex.toafrica.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.sub.BaseHolderView;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.DateSelectDialog;
import com.garterex.toafrica.framework.view.ListPopupWindow;
import com.garterex.toafrica.framework.view.UnitSelectionDialog;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.BuyDemandQuoteInfoHolderViewPresenter;

import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own listener for clicks, touches, date picks and unit picks, so every callback below
 * reads and writes the same widget fields.
 */
public class BuyDemandQuoteInfoHolderView extends BaseHolderView<BuyDemandQuoteInfoHolderViewPresenter, Object>
    implements IBuyDemandQuoteInfoHolderView, View.OnClickListener, View.OnTouchListener, DateSelectDialog.OnDateOptionListener, UnitSelectionDialog.OnOptionSelectedListener {
    private static final String TAG = "BuyDemandQuoteInfoHolderView";

    private TextView tv_buyerName, tv_productName, tv_shipTerms, tv_currentUnit, tv_quantityUnit, tv_minOrderQuantityUnit,
        tv_paymentTerms;
    private EditText et_productName, et_productDetail, et_unitPrice, et_minOrder, et_taxRate,et_quoteDeadline;

    private List<Integer> deleteImageIds;
    /**
     * These three popups stay null until initPopupWindow runs, so it must be called before the
     * user can tap the labels that open them.
     */
    private ListPopupWindow pw_termsTypes;
    private ListPopupWindow pw_currencyUnits;
    private ListPopupWindow pw_paymentTypes;

    /**
     * Two dialogs share one unit list. Keeping them separate lets onOk tell by identity which
     * label the chosen unit belongs to.
     */
    private UnitSelectionDialog currentUnitDialog;
    private UnitSelectionDialog orderUnitDialog;

    private DateSelectDialog dateSelectDialog;
    /**
     * Target of both the popup picks and getQuotePostData; it must be set before either runs.
     */
    private BuyDemandQuoteBuyerDataBean quoteBuyerPostBean;
    /**
     * When editing, this supplies the buy id and the quote's own id copied in getQuotePostData.
     */
    private BuyDemandQuoteBuyerDataBean tmpQuoteBuyerPostBean;
    /**
     * Supplies the buy id only for a new quote.
     */
    private BuyDemandDetailBean buyDemandBean;
    /**
     * Stored by initPopupWindow before the unit dialogs are built, because both dialogs are
     * created from it.
     */
    private List<String> minOrderUnits;

    public void setQuoteBuyerPostBean(BuyDemandQuoteBuyerDataBean quoteBuyerPostBean) {
        this.quoteBuyerPostBean = quoteBuyerPostBean;
    }

    public void setTmpQuoteBuyerPostBean(BuyDemandQuoteBuyerDataBean tmpQuoteBuyerPostBean) {
        this.tmpQuoteBuyerPostBean = tmpQuoteBuyerPostBean;
    }

    public void setBuyDemandBean(BuyDemandDetailBean buyDemandBean) {
        this.buyDemandBean = buyDemandBean;
    }

    public BuyDemandQuoteInfoHolderView(Context context) {
        super(context);
    }

    @Override
    public View initContentView() {
        // Inflated with no parent and not attached; the caller places the returned view.
        View contentView = layoutInflater.inflate(R.layout.buy_demand_quote_sub_info, null, false);

        return contentView;
    }

    @Override
    public void initEvent() {
        // Relies on contentView already holding the layout from initContentView, or every lookup
        // below fails.
        View contentView = this.contentView;
        tv_buyerName = contentView.findViewById(R.id.tv_demand_quote_buyer_name);
        tv_productName = contentView.findViewById(R.id.tv_demand_quote_product_name);

        et_productName = contentView.findViewById(R.id.et_demand_quote_product_name);
        et_productDetail = contentView.findViewById(R.id.et_demand_quote_product_detail);
        tv_shipTerms = contentView.findViewById(R.id.tv_demand_quote_ship_term);
        tv_shipTerms.setOnClickListener(this);
        et_unitPrice = contentView.findViewById(R.id.et_quote_post_expected_price);
        tv_currentUnit = contentView.findViewById(R.id.tv_quote_post_expected_curreny_unit);
        tv_currentUnit.setOnClickListener(this);
        tv_quantityUnit = contentView.findViewById(R.id.tv_quote_post_expected_quantity_unit);
        tv_quantityUnit.setOnClickListener(this);
        et_minOrder = contentView.findViewById(R.id.et_quote_post_min_order);
        tv_minOrderQuantityUnit = contentView.findViewById(R.id.tv_quote_post_expected_min_order_unit);
        tv_minOrderQuantityUnit.setOnClickListener(this);
        tv_paymentTerms = contentView.findViewById(R.id.tv_quote_post_payment_term);
        tv_paymentTerms.setOnClickListener(this);
        et_taxRate = contentView.findViewById(R.id.et_quote_post_tax_rate);
        et_quoteDeadline = contentView.findViewById(R.id.et_demand_post_expired_time);
        // The deadline field is filled through the date dialog opened from onTouch rather than by
        // typing.
        et_quoteDeadline.setClickable(true);
        et_quoteDeadline.setOnTouchListener(this);
        dateSelectDialog = DateSelectDialog.newInstance(context);
        dateSelectDialog.setOptionListener(this);

    }

    @Override
    public void initData() {
        // The presenter is handed this view and the inflater, so it can call back into the
        // interface methods here.
        presenter = new BuyDemandQuoteInfoHolderViewPresenter(this, layoutInflater);
        presenter.initPopupWindow();
    }

    @Override
    public void initBuyerInfo(BuyDemandDetailBean b){
        tv_buyerName.setText(b.getUserName());
        tv_productName.setText(b.getProductName());
    }

    @Override
    public void initBuyInfo(BuyDemandQuoteBuyerDataBean quoteBuyerBean) {
        tv_buyerName.setText(quoteBuyerBean.getBuyUserName());
        tv_productName.setText(quoteBuyerBean.getProductName());

    }

    @Override
    public void initQuoteEditInfo(BuyDemandQuoteBuyerDataBean quoteBuyerBean) {
        // Shows the buyer as name plus country, e.g. "Ana" and "Kenya" give "Ana (Kenya)".
        tv_buyerName.setText(quoteBuyerBean.getBuyName()+" ("+quoteBuyerBean.getBuyCountry()+")");
        tv_productName.setText(quoteBuyerBean.getProductName());

        et_productName.setText(quoteBuyerBean.getProductName());
        et_productDetail.setText(quoteBuyerBean.getProductDetails());
        tv_shipTerms.setText(quoteBuyerBean.getShipTermsType());
        // Appending "" turns the number into text, e.g. 12.5 shows as "12.5"; the same holds for
        // min order below.
        et_unitPrice.setText(quoteBuyerBean.getShipTermsPrice() + "");
        tv_currentUnit.setText(quoteBuyerBean.getShipTermsCurrencyUnit());
        tv_quantityUnit.setText(quoteBuyerBean.getShipTermsQuantityUnit());
        et_minOrder.setText(quoteBuyerBean.getMinOrder() + "");
        tv_minOrderQuantityUnit.setText(quoteBuyerBean.getMinOrderUnit());
        tv_paymentTerms.setText(quoteBuyerBean.getPaymentTerms());
        et_taxRate.setText(quoteBuyerBean.getDepositRate());
        // keep only the date part, dropping the time after the first space
        et_quoteDeadline.setText(quoteBuyerBean.getExpiredTime().substring(0,quoteBuyerBean.getExpiredTime().indexOf(' ')));


    }

    @Override
    public void initUnitSelectDialog() {
        // The null checks build each dialog once, so a later call with a new unit list does not
        // rebuild dialogs that already exist.
        if (currentUnitDialog == null) {
            currentUnitDialog = new UnitSelectionDialog(context, layoutInflater, minOrderUnits);
            currentUnitDialog.setOptionSelectedListener(this);
        }
        if (orderUnitDialog == null) {
            orderUnitDialog = new UnitSelectionDialog(context, layoutInflater, minOrderUnits);
            orderUnitDialog.setOptionSelectedListener(this);
        }
    }

    @Override
    public void initPopupWindow(final List<String> minOrderUnits, final List<String> shipTermsType, final List<String> currencyUnit, final List<String> paymentType) {
        // Must be stored before initUnitSelectDialog, which passes this list to both dialogs.
        this.minOrderUnits = minOrderUnits;
        initUnitSelectDialog();
        View.inflate(getContext(), R.layout.buy_demand_post_popup, null);
        // Ship terms popup, anchored under its label and half the screen wide; the currency and
        // payment popups below use a third of the width.
        pw_termsTypes = new ListPopupWindow(tv_shipTerms, R.id.lv_demand_post_unit, layoutInflater, UIUtils.getScreenWidth(getContext()) / 2, WindowManager.LayoutParams.WRAP_CONTENT, shipTermsType) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, View listItemView, int position, long id) {
                String selectUnit = shipTermsType.get(position);
                // A pick writes the bean at once and updates the label; getQuotePostData later
                // copies the label text again, so the two stay equal.
                quoteBuyerPostBean.setShipTermsType(selectUnit);
                tv_shipTerms.setText(selectUnit);

            }
        };

        View.inflate(getContext(), R.layout.buy_demand_post_popup, null);
        pw_currencyUnits = new ListPopupWindow(tv_currentUnit, R.id.lv_demand_post_unit, layoutInflater, UIUtils.getScreenWidth(getContext()) / 3, WindowManager.LayoutParams.WRAP_CONTENT, currencyUnit) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, View listItemView, int position, long id) {
                String selectUnit = currencyUnit.get(position);
                quoteBuyerPostBean.setShipTermsCurrencyUnit(selectUnit);
                tv_currentUnit.setText(selectUnit);

            }
        };

        View.inflate(getContext(), R.layout.buy_demand_post_popup, null);
        pw_paymentTypes = new ListPopupWindow(tv_paymentTerms, R.id.lv_demand_post_unit, layoutInflater, UIUtils.getScreenWidth(getContext()) / 3, WindowManager.LayoutParams.WRAP_CONTENT, paymentType) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, View listItemView, int position, long id) {
                String selectUnit = paymentType.get(position);
                quoteBuyerPostBean.setPaymentTerms(selectUnit);
                tv_paymentTerms.setText(selectUnit);

            }
        };
    }

    @Override
    public void showPopupwindow(PopupWindow popupWindow, View parentView, int xoff, int yoff) {
        // Acts as a toggle: tapping the label again while its popup is open closes it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(parentView, xoff, yoff);
        }
    }

    @Override
    public boolean getQuotePostData(boolean isEditingQuote) {
        String productName = et_productName.getText().toString();
        if(TextUtils.isEmpty(productName)){
            UIUtils.makeToast( "Product Name cannot be empty!");
            return false;
        }
        quoteBuyerPostBean.setProductName(productName);
        String productDetail = et_productDetail.getText().toString();
        if(TextUtils.isEmpty(productDetail)){
            UIUtils.makeToast( "Product Detail cannot be empty!");
            return false;
        }
        quoteBuyerPostBean.setProductDetails(productDetail);

        // Picker labels are copied as shown with no check, so an unpicked label goes in as its
        // current text, possibly empty.
        String shipTerm = tv_shipTerms.getText().toString();
        quoteBuyerPostBean.setShipTermsType(shipTerm);

        String shipPrice = et_unitPrice.getText().toString();
        if(TextUtils.isEmpty(shipPrice)){
            UIUtils.makeToast( "Unit Price cannot be empty!");
            return false;
        }
        try{
            // parseDouble trims surrounding spaces and accepts forms like "12.5" or "1e3"; text
            // such as "abc" throws and is reported below.
            quoteBuyerPostBean.setShipTermsPrice(Double.parseDouble(shipPrice));
        }catch (NumberFormatException e){
            UIUtils.makeToast( "Unit Price format is wrong!");
            return false;
        }

        String shipCurrent = tv_currentUnit.getText().toString();
        quoteBuyerPostBean.setShipTermsCurrencyUnit(shipCurrent);

        String shipQuantity = tv_quantityUnit.getText().toString();
        quoteBuyerPostBean.setShipTermsQuantityUnit(shipQuantity);

        String minOrder = et_minOrder.getText().toString();
        if(TextUtils.isEmpty(minOrder)){
            UIUtils.makeToast( "Min Order cannot be empty!");
            return false;
        }
        try{
            // Same parsing as the unit price, so min order may be fractional, e.g. "2.5".
            quoteBuyerPostBean.setMinOrder(Double.parseDouble(minOrder));
        }catch (NumberFormatException e){
            UIUtils.makeToast( "Min Order format is wrong!");
            return false;
        }

        String minOrderQuantity = tv_minOrderQuantityUnit.getText().toString();
        quoteBuyerPostBean.setMinOrderUnit(minOrderQuantity);

        String payment = tv_paymentTerms.getText().toString();
        quoteBuyerPostBean.setPaymentTerms(payment);

        // Read from the tax rate field but stored as the deposit rate, as raw text with only an
        // emptiness check.
        String depositRate = et_taxRate.getText().toString();
        if(TextUtils.isEmpty(depositRate)){
            UIUtils.makeToast( "Tax rate cannot be empty!");
            return false;
        }
        quoteBuyerPostBean.setDepositRate(depositRate);

        String expiredTime = et_quoteDeadline.getText().toString();
        if(TextUtils.isEmpty(expiredTime)){
            UIUtils.makeToast( "Expired Time cannot be empty!");
            return false;
        }
        quoteBuyerPostBean.setExpiredTime(expiredTime);

        // The quoting user's id and name come from the shared logged-in user info, not from the
        // form.
        UserInfoBean userInfoBean = CommonConstants.getUserInfoBean();
        quoteBuyerPostBean.setUserId(userInfoBean.getId());
        quoteBuyerPostBean.setUserName(userInfoBean.getUserName());

        // A new quote links to the demand being viewed; an edited quote keeps the buy id it
        // already had.
        if (!isEditingQuote) {
            quoteBuyerPostBean.setBuyId(buyDemandBean.getId());
        }
        else {
            quoteBuyerPostBean.setBuyId(tmpQuoteBuyerPostBean.getBuyId());
        }

        // Only an edit sets the quote id, so a new quote keeps whatever id the bean already holds.
        if (isEditingQuote) {
            quoteBuyerPostBean.setId(tmpQuoteBuyerPostBean.getId());
        }
          Log.d(TAG,"quote post data : "+quoteBuyerPostBean.toString());
        return true;
    }

    @Override
    public void onClick(View v) {
        // The quantity and min order labels open dialogs; the other three labels toggle their
        // popups.
        switch (v.getId()) {

            case R.id.tv_demand_quote_ship_term:
                showPopupwindow(pw_termsTypes, tv_shipTerms, 0, 0);
                break;
            case R.id.tv_quote_post_expected_curreny_unit:
                showPopupwindow(pw_currencyUnits, tv_currentUnit, 0, 0);
                break;
            case R.id.tv_quote_post_expected_quantity_unit:
                currentUnitDialog.show();
                break;
            case R.id.tv_quote_post_expected_min_order_unit:
                orderUnitDialog.show();
                break;
            case R.id.tv_quote_post_payment_term:
                showPopupwindow(pw_paymentTypes, tv_paymentTerms, 0, 0);
                break;


        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reacting only to ACTION_DOWN opens the dialog once per tap rather than again on the move
        // and up events of the same gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The dialog always starts at today's date, not at the date already in the field.
            Calendar calendar = Calendar.getInstance();
            dateSelectDialog.initDate(calendar);
            dateSelectDialog.show();
        }
        // Returning true consumes every touch, so the field does not react to it on its own, for
        // example by placing a cursor for typing.
        return true;
    }
    @Override
    public void onSelectedOption(int y, int m, int d, String selectDate) {
        Log.d(TAG, y + "-" + m + "-" + d);
        et_quoteDeadline.setText(selectDate);
    }

    @Override
    public void onOk(UnitSelectionDialog dialog, String selectedValue, int selectedIndex) {
        // Compared by reference, because both dialogs are built from the same unit list and the
        // value alone cannot tell them apart.
        if (dialog == currentUnitDialog) {
            tv_quantityUnit.setText(selectedValue);
        }
        else if (dialog == orderUnitDialog) {
            tv_minOrderQuantityUnit.setText(selectedValue);
        }
    }

    /**
     * Cancelling leaves the label as it was.
     */
    @Override
    public void onCancel(UnitSelectionDialog dialog) {
    }

    /**
     * Dismissing the date dialog leaves the deadline field unchanged.
     */
    @Override
    public void onCancelOption() {

    }
}

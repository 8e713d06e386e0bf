/*
 * Holds the general demand filter: a quote status and an approval status picked from drop-down
 * lists, plus photo, sample and attachment checkboxes. Each drop-down is built from two resource
 * arrays of the same order, one of labels and one of numeric codes. The chosen code and the
 * checkbox states live in fields that other code reads through the getters. resetGeneralFilter
 * puts every value back to its starting state.
 */
package com.garterex.toafrica.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.view.ListPopupWindow;
import com.garterex.toafrica.view.IBuyDemandFilterGeneralView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * General filter fragment
 */

public class BuyDemandFilterGeneralFragment extends BuyDemandFilterBaseFragment implements IBuyDemandFilterGeneralView, View.OnClickListener {
    private TextView tv_quoto;
    /**
     * Code of the chosen quote option; 0 until a choice is made and again after reset.
     */
    private int quoteStatus = 0;
    private List<Integer> quoteCode;
    private List<String> quoteStrs;
    private ListPopupWindow quoteListPopupWindow;
    private TextView tv_approved;
    /**
     * Code of the chosen approval option; 0 until a choice is made and again after reset.
     */
    private int approveStatus = 0;
    private List<Integer> approvedCode;
    private List<String> approvedStrs;
    private ListPopupWindow approvedListPopupWindow;

    private CheckBox cb_photo;
    private CheckBox cb_sample;
    private CheckBox cb_attachment;

    /**
     * These mirror the checkboxes and are updated only from onClick or reset.
     */
    private boolean isPhoto;
    private boolean isSample;
    private boolean isAttachment;

    public int getQuoteStatus() {
        return quoteStatus;
    }

    public int getApproveStatus() {
        return approveStatus;
    }

    public boolean isPhoto() {
        return isPhoto;
    }

    public boolean isSample() {
        return isSample;
    }

    public boolean isAttachment() {
        return isAttachment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.buy_demand_filter_general_fragment, null, false);
        tv_quoto = (TextView) view.findViewById(R.id.tv_buy_demand_filter_quote);
        tv_quoto.setOnClickListener(this);
        tv_approved = (TextView) view.findViewById(R.id.tv_buy_demand_filter_date_approved);
        tv_approved.setOnClickListener(this);

        cb_photo = (CheckBox) view.findViewById(R.id.cb_buy_demand_filter_photo);
        cb_photo.setOnClickListener(this);
        cb_sample = (CheckBox) view.findViewById(R.id.cb_buy_demand_filter_sample);
        cb_sample.setOnClickListener(this);
        cb_attachment = (CheckBox) view.findViewById(R.id.cb_buy_demand_filter_attachment);
        cb_attachment.setOnClickListener(this);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        initQuotoPopupWindow();
        initApprovedPopupWindow();
    }

    private void initQuotoPopupWindow() {
        // Labels and codes are parallel arrays: a popup position picks the label and the code at
        // the same index, so choosing the second label sets quoteStatus to the parsed second code.
        // Integer.parseInt throws NumberFormatException on any code entry that is not an integer.
        quoteStrs = Arrays.asList(StringUtils.getResourceStringArray(R.array.demand_quoto_state_string));
        quoteCode = new ArrayList<Integer>();
        String[] codes = StringUtils.getResourceStringArray(R.array.demand_quoto_state_code);
        for (int i = 0; i < codes.length; i++) {
            quoteCode.add(Integer.parseInt(codes[i]));
        }
        View.inflate(getActivity(), R.layout.buy_demand_post_popup, null);
        // 实例化popupWindow
        quoteListPopupWindow = new ListPopupWindow(tv_quoto, R.id.lv_demand_post_unit, layoutInflater, -1, -2, quoteStrs) {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, View v, int position,
                                    long id) {
                tv_quoto.setText(quoteStrs.get(position));
                quoteStatus = quoteCode.get(position);
            }
        };
    }


    private void initApprovedPopupWindow() {
        // Same pairing as the quote list: the approval labels and codes must have equal length and
        // order.
        approvedStrs = Arrays.asList(StringUtils.getResourceStringArray(R.array.demand_approve_state_string));
        approvedCode = new ArrayList<Integer>();
        String[] approveCode = StringUtils.getResourceStringArray(R.array.demand_approve_state_code);
        for (int i = 0; i < approveCode.length; i++) {
            approvedCode.add(Integer.parseInt(approveCode[i]));
        }
        View.inflate(getActivity(), R.layout.buy_demand_post_popup, null);
        // 实例化popupWindow
        approvedListPopupWindow = new ListPopupWindow(tv_approved, R.id.lv_demand_post_unit, layoutInflater, -1, -2, approvedStrs) {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, View v, int position,
                                    long id) {
                tv_approved.setText(approvedStrs.get(position));
                approveStatus = approvedCode.get(position);
            }
        };
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy_demand_filter_quote:
                // Both drop-downs open under their own text view with no offset.
                showPopupwindow(quoteListPopupWindow, tv_quoto, 0, 0);
                break;
            case R.id.tv_buy_demand_filter_date_approved:
                showPopupwindow(approvedListPopupWindow, tv_approved, 0, 0);
                break;
            case R.id.cb_buy_demand_filter_photo:
                isPhoto = cb_photo.isChecked();
                break;
            case R.id.cb_buy_demand_filter_sample:
                isSample = cb_sample.isChecked();
                break;
            case R.id.cb_buy_demand_filter_attachment:
                isAttachment = cb_attachment.isChecked();
                break;
            default:
                break;

        }
    }

    /**
     * Works as a toggle: a second tap on the same text view closes the open popup instead of
     * reopening it.
     */
    private void showPopupwindow(PopupWindow popupWin, View showAsDropDownView, int dx,
                                 int dy) {
        if (popupWin.isShowing()) {
            popupWin.dismiss();
        } else {
            popupWin.showAsDropDown(showAsDropDownView, dx, dy);
        }
    }

    @Override
    public void resetGeneralFilter() {
        // The status goes back to the literal 0 and the label to the first entry; get(0) throws
        // IndexOutOfBoundsException if a label array is empty.
        quoteStatus = 0;
        tv_quoto.setText(quoteStrs.get(0));
        approveStatus = 0;
        tv_approved.setText(approvedStrs.get(0));
        isPhoto = false;
        isSample = false;
        isAttachment = false;
        // setChecked does not fire the click listener, so the flags were set directly above.
        cb_photo.setChecked(false);
        cb_sample.setChecked(isSample);
        cb_attachment.setChecked(isAttachment);
    }

}

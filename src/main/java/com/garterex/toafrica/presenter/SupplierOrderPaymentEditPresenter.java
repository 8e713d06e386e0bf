/*
 * Supports the supplier's payment-method editor. It fetches payment types from the model for the
 * view, and turns the checked state of a payment layout back into comma-separated strings. The
 * builders assume a layout of CheckBox children followed by one EditText as the last child, which
 * holds free text. buildPaymentMethod joins checkbox labels, while buildPaymentMethodValues joins
 * the item values kept in each checkbox tag. checkPaymentMethodForOther returns the free text only
 * when the box with item value "7" is checked. parsePayMethods and parsePayMethodsValues split
 * stored strings back into lists.
 */
package com.garterex.toafrica.presenter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.SupplierOrderPaymentEditModel;
import com.garterex.toafrica.model.bean.ParseMultiPaymentTypeResultBean;
import com.garterex.toafrica.model.bean.PaymentTypeBean;
import com.garterex.toafrica.parser.SingleResultParser;
import com.garterex.toafrica.view.ISupplierOrderPaymentEditView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SupplierOrderPaymentEditPresenter extends BaseFragmentPresenter<ISupplierOrderPaymentEditView, SupplierOrderPaymentEditModel, String> {
    private static final String TAG = SupplierOrderPaymentEditPresenter.class.getSimpleName();
    private SupplierOrderPaymentEditModel editModel;
    private ISupplierOrderPaymentEditView editView;

    public SupplierOrderPaymentEditPresenter(IFragmentView viewInterface, LayoutInflater layoutInflater) {
        super(viewInterface, layoutInflater);
        model = new SupplierOrderPaymentEditModel();
        editModel = model;
        // Construction fails if the view does not implement ISupplierOrderPaymentEditView.
        editView = (ISupplierOrderPaymentEditView) viewInterface;
    }

    /**
     * No background job is used; this yields null and updateView renders nothing.
     */
    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String pData) {

    }

    /**
     * 支付方式处理
     */
    public List<String> parsePayMethods(String items) {
        // Empty or null input returns this mutable empty list.
        List<String> payMethodList = new ArrayList<String>();
        if (!TextUtils.isEmpty(items)) {
            // All spaces are removed before splitting, so "Cash, Card" gives [Cash, Card].
            // String.split drops trailing empties, so "A,B," gives [A, B]. Arrays.asList is
            // fixed-size, so callers cannot add to or remove from the result on this branch.
            return Arrays.asList(items.replace(" ", "").split(","));
        }
        return payMethodList;
    }

    /**
     * Same split as parsePayMethods, applied to a stored string of item values instead of names.
     */
    public List<String> parsePayMethodsValues(String items) {
        List<String> payMethodList = new ArrayList<String>();
        if (!TextUtils.isEmpty(items)) {
            return Arrays.asList(items.replace(" ", "").split(","));
        }
        return payMethodList;
    }

    /**
     * 支付方式
     */
    public String buildPaymentMethod(LinearLayout paymentsLinearLayout) {
        // Each appended entry ends with a comma, and the final one is cut off once at the end.
        StringBuilder nameBuffer = new StringBuilder();
        boolean isOthersSelected = false;
        int childCount = paymentsLinearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = paymentsLinearLayout.getChildAt(i);
            if (childView instanceof CheckBox) {
                CheckBox item = (CheckBox) paymentsLinearLayout.getChildAt(i);
                if (item.isChecked()) {
                    String name = item.getText().toString();
                    // The checkbox at index childCount - 2, just before the EditText, never has
                    // its label appended; when it is checked, the EditText text is appended
                    // instead. With children [Cash, Card, Other, EditText], Cash and Other checked
                    // and "Mobile" typed, the result is "Cash,Mobile".
                    if (i != childCount - 2) {
                        nameBuffer.append(name + ",");
                    } else {
                        isOthersSelected = true;
                    }
                }
            } else if (childView instanceof EditText) {
                EditText otherPayMethod = (EditText) childView;
                // This works because the EditText comes after that checkbox, so the flag is
                // already set when the loop reaches it.
                if (isOthersSelected) {
                    String otherMethodStr = otherPayMethod.getText().toString();
                    Log.d(TAG, "otherMethodStr : " + otherMethodStr);
                    nameBuffer.append(otherPayMethod.getText().toString() + ",");
                }
            }
        }
        // With nothing checked, this returns "" instead of trimming an empty buffer.
        if (nameBuffer.length() == 0) {
            return "";
        }
        String payMethodStr = nameBuffer.substring(0, nameBuffer.length() - 1).toString();
        return payMethodStr;
    }


    /***
     * 支付方式
     */

    public String buildPaymentMethodValues(LinearLayout paymentsLinearLayout) {
        StringBuilder nameBuffer = new StringBuilder();
        int childCount = paymentsLinearLayout.getChildCount();
        // Stops before the last child, leaving out the EditText; every earlier child must be a
        // CheckBox whose tag is a PaymentTypeBean, or the casts throw.
        for (int i = 0; i < childCount - 1; i++) {
            CheckBox item = (CheckBox) paymentsLinearLayout.getChildAt(i);
            if (item.isChecked()) {
                PaymentTypeBean paymentTypeBean = (PaymentTypeBean) item.getTag();
                if (i != childCount - 1) {
                    nameBuffer.append(paymentTypeBean.getItemValue() + ",");
                }
            }
        }

        // With nothing checked, this returns ""; otherwise checked values 1 and 3 give "1,3".
        if (nameBuffer.length() == 0) {
            return "";
        }
        String payMethodStr = nameBuffer.substring(0, nameBuffer.length() - 1).toString();
        return payMethodStr;
    }


    /**
     * 支付方式(Other)
     */
    public String checkPaymentMethodForOther(LinearLayout paymentsLinearLayout) {
        boolean isOthersChecked = false;
        int childCount = paymentsLinearLayout.getChildCount();
        // Scans only the checkboxes; the first checked box whose item value equals "7" ends the
        // scan.
        for (int i = 0; i < childCount - 1; i++) {
            CheckBox item = (CheckBox) paymentsLinearLayout.getChildAt(i);
            PaymentTypeBean paymentTypeBean = (PaymentTypeBean) item.getTag();
            if (item.isChecked() && "7".equals(paymentTypeBean.getItemValue())) {
                isOthersChecked = true;
                break;
            }
        }
        // The last child is cast to EditText even when its text is not returned, so a layout that
        // does not end in an EditText throws here.
        EditText otherPayMethod = (EditText) paymentsLinearLayout.getChildAt(childCount - 1);
        if (isOthersChecked) {
            return otherPayMethod.getText().toString();
        }
        return "";
    }

    /**
     * 支付类型
     */
    public List<String> getPaymentTermList() {
        final List<String> paymentTypeList = new ArrayList<>();
        // The parser keeps only the item names, and initPayMethodView receives that name list.
        editModel.getPaymentTermList(new RequestCallback<List<String>>(new SingleResultParser<List<String>>() {
            @Override
            /**实现对返回结果的解析*/
            public List<String> parseResult(String pJson) throws Exception {
                List<String> paymentTypes = new ArrayList<>();
                // Any parse error, such as a null result bean, is caught here, so the parser
                // returns the names collected so far, possibly none, instead of throwing.
                try {

                    ParseMultiPaymentTypeResultBean resultBean = FastJsonUtils.getSingleBean(pJson, ParseMultiPaymentTypeResultBean.class);
                    List<PaymentTypeBean> dataList = resultBean.getDataList();
                    for (PaymentTypeBean bean : dataList) {
                        paymentTypes.add(bean.getItemName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return paymentTypes;
            }

        }) {
            @Override
            public void onUISuccess(List<String> data) {
                super.onUISuccess(data);
                editView.initPayMethodView(data);

            }

            @Override
            public void onUIFailure(String errMsg, IOException e) {
                super.onUIFailure(errMsg, e);
                editView.onFailToGetPayMethodInfo(errMsg, e);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();

            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissProgressDialog();
            }

        });
        return paymentTypeList;
    }

    /**
     * 支付类型(2)
     */
    public List<PaymentTypeBean> getPaymentTermList2() {
        final List<PaymentTypeBean> paymentTypeList = new ArrayList<>();
        // Same request as getPaymentTermList, but the parser keeps whole PaymentTypeBean items,
        // which carry the item values that the value builders expect in checkbox tags; the view
        // gets them through initPayMethodView2.
        editModel.getPaymentTermList(new RequestCallback<List<PaymentTypeBean>>(new SingleResultParser<List<PaymentTypeBean>>() {
            @Override
            /**实现对返回结果的解析*/
            public List<PaymentTypeBean> parseResult(String pJson) throws Exception {
                List<PaymentTypeBean> paymentTypes = new ArrayList<>();
                try {

                    ParseMultiPaymentTypeResultBean resultBean = FastJsonUtils.getSingleBean(pJson, ParseMultiPaymentTypeResultBean.class);
                    // The bean's data list is returned as is; a parse exception leaves the empty
                    // list created above.
                    paymentTypes = resultBean.getDataList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return paymentTypes;
            }

        }) {
            @Override
            public void onUISuccess(List<PaymentTypeBean> data) {
                super.onUISuccess(data);
                editView.initPayMethodView2(data);

            }

            @Override
            public void onUIFailure(String errMsg, IOException e) {
                super.onUIFailure(errMsg, e);
                editView.onFailToGetPayMethodInfo(errMsg, e);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();

            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissProgressDialog();
            }

        });
        return paymentTypeList;
    }

}

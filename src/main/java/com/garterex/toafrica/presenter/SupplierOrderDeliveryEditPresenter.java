/*
 * Fetches the shipping trade terms for the delivery edit screen and feeds them to a popup.
 * getTradeTermData gives the model a callback whose parser converts the response into
 * ShipTermsTypeBean items. The callback shows a progress dialog before the request and dismisses
 * it in onPostExecute. On success it keeps the first term in the public shipTermsTypeBean field
 * and passes the list to the view. The base class's background-task hooks are left empty.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.SupplierOrderDeliveryEditModel;
import com.garterex.toafrica.model.bean.ShipTermsTypeBean;
import com.garterex.toafrica.model.bean.ShipTermsTypeResultBean;
import com.garterex.toafrica.parser.SingleResultParser;
import com.garterex.toafrica.view.ISupplierOrderDeliveryEditView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SupplierOrderDeliveryEditPresenter extends BaseFragmentPresenter<ISupplierOrderDeliveryEditView, SupplierOrderDeliveryEditModel, String> {

    private SupplierOrderDeliveryEditModel editModel;
    private ISupplierOrderDeliveryEditView editView;
    /**
     * Holds the first term from the latest successful fetch. It stays null until then, and an
     * empty result leaves its earlier value in place.
     */
    public ShipTermsTypeBean shipTermsTypeBean;

    public SupplierOrderDeliveryEditPresenter(IFragmentView view, LayoutInflater mLayoutInflater) {
        super(view, mLayoutInflater);
        model = new SupplierOrderDeliveryEditModel();
        editModel = model;
        // The view argument is cast, so a view that does not implement
        // ISupplierOrderDeliveryEditView throws ClassCastException at construction.
        editView = (ISupplierOrderDeliveryEditView) view;
    }


    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String obj) {

    }

    public void getTradeTermData() {
        editModel.getTradeTermData(new RequestCallback<List<ShipTermsTypeBean>>(new SingleResultParser<List<ShipTermsTypeBean>>() {
            @Override
            public List<ShipTermsTypeBean> parseResult(String result) throws Exception {
                List<String> stringList = new ArrayList<>();
                List<ShipTermsTypeBean> shipTermsTypeBeanList = new ArrayList<>();
                // Any exception during parsing, including a null result bean or a null data list
                // hitting the loop, is caught and printed. The parser then returns an empty list
                // instead of throwing.
                try {
                    ShipTermsTypeResultBean shipTermsTypeResultBean = FastJsonUtils.getSingleBean(result, ShipTermsTypeResultBean.class);
                    for (ShipTermsTypeBean bean : shipTermsTypeResultBean.getDataList()) {
                        stringList.add(bean.getItemName());
                    }
                    shipTermsTypeBeanList = shipTermsTypeResultBean.getDataList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return shipTermsTypeBeanList;
            }
        }) {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            public void onUIFailure(String request, IOException e) {
                super.onUIFailure(request, e);
            }

            @Override
            public void onUISuccess(List<ShipTermsTypeBean> data) {
                super.onUISuccess(data);
                // With an empty list, shipTermsTypeBean keeps its earlier value, and the popup
                // still receives the empty list.
                if (!data.isEmpty()) {
                    shipTermsTypeBean = data.get(0);
                }
                // new ArrayList<>(data) copies the elements into the type initPopupWindow2 takes.
                // Changes made to the popup's list therefore do not alter data.
                ArrayList<Object> dataBeanList = new ArrayList<>(data);
                editView.initPopupWindow2(dataBeanList);
            }

            @Override
            public void onPostExecute() {
                // The dialog shown in onPreExecute is closed only here, not in onUISuccess or
                // onUIFailure.
                super.onPostExecute();
                dismissProgressDialog();
            }
        });
    }
}

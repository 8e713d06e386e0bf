/*
 * Lists a user's delivery addresses a page at a time and deletes one address by ID. obtainData
 * calls reset, stores the user, page and size, sets mode -1 and starts the task.
 * deleteDeliveryAddress stores the ID under REQUEST_DELETE_ADDRESS. doInBackground sends the
 * stored values to the matching model call. updateView uses the model's single parseResultData for
 * both modes, casting to ParseMultiOrderDABean for a list and to BaseResultBean for a delete.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderDeliveryAddressModel;
import com.garterex.toafrica.model.bean.ParseMultiOrderDABean;
import com.garterex.toafrica.view.IOrderDeliveryAddressView;

public class OrderDeliveryAddressPresenter extends BasePresenter<IOrderDeliveryAddressView, OrderDeliveryAddressModel, String> {

    private static final int REQUEST_DELETE_ADDRESS = 1003;
    private long userId;
    private int pageNo;
    private int pageSize;
    /**
     * Public, unlike the other fields. It holds the ID last passed to deleteDeliveryAddress.
     */
    public int id;

    public OrderDeliveryAddressPresenter(IOrderDeliveryAddressView view, LayoutInflater inflater) {
        super(view, inflater);
        this.model = new OrderDeliveryAddressModel(this, this);
    }

    public void obtainData(long userId, int pageNo, int pageSize) {
        // reset runs before each list request; deleteDeliveryAddress does not call it.
        reset();

        requestMode = -1;

        this.userId = userId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        super.exeuteMultiTasks();
    }

    public void deleteDeliveryAddress(int id) {

        requestMode = REQUEST_DELETE_ADDRESS;
        this.id = id;
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        switch (requestMode) {
            case -1:
                return model.getResultData(userId, pageNo, pageSize);

            case REQUEST_DELETE_ADDRESS:
                return model.deleteDeliveryAddress(id);
        }

        return null;
    }

    @Override
    protected void updateView(String result) {

        switch (requestMode) {
            case -1:

                ParseMultiOrderDABean temp = (ParseMultiOrderDABean) model.parseResultData(result);
                view.orderDAResult(temp);
                break;


            case REQUEST_DELETE_ADDRESS:
                // Uses the same parser as the list branch. The cast relies on parseResultData
                // returning a BaseResultBean for a delete response.
                BaseResultBean baseResultBean = (BaseResultBean) model.parseResultData(result);
                view.deleteDelivertyResult(baseResultBean);
                break;

        }
    }

}

/*
 * Closes an order. closeOrder only sets REQUEST_MODE_CLOSE and starts the task. doInBackground
 * reads the order ID, reason and remark from the view at that point. updateView passes the parsed
 * result to the view without a cast.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderCloseModel;
import com.garterex.toafrica.view.IOrderCloseView;

public class OrderClosePresenter extends BasePresenter<IOrderCloseView, OrderCloseModel, String> {

    private static final int REQUEST_MODE_CLOSE = 1021;

    public OrderClosePresenter(IOrderCloseView view, LayoutInflater inflater) {
        super(view, inflater);
        this.model = new OrderCloseModel(this, this);
    }

    public void closeOrder() {
        requestMode = REQUEST_MODE_CLOSE;
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        switch (requestMode) {
            case REQUEST_MODE_CLOSE:
                return model.closeOrder(view.getID(), view.getReason(), view.getRemark());
        }
        return null;
    }

    @Override
    protected void updateView(String result) {
        // Uses an if rather than a switch. Any other mode leaves the view unchanged.
        if (requestMode == REQUEST_MODE_CLOSE) {
            view.closeResult(model.parseResultData(result));
        }
    }
}

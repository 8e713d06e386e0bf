/*
 * Fetches one page of order goods for a user through OrderGoodsModel and hands the parsed
 * ParseMultiOrderGoodsBean to IOrderGoodsView. obtainData stores the query arguments in fields and
 * sets requestMode to -1, then calls exeuteMultiTasks. doInBackground reads those fields for the
 * model request, and updateView parses the returned string. The fields and requestMode are the
 * only link between the two steps, so they must be set before the task starts.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.OrderGoodsListAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.model.OrderGoodsModel;
import com.garterex.toafrica.model.bean.ParseMultiOrderGoodsBean;
import com.garterex.toafrica.view.IOrderGoodsView;

public class OrderGoodsPresenter extends BaseFragmentPresenter<IOrderGoodsView, OrderGoodsModel, String> {

    private String userId;
    private int isDelete, pageNo, pageSize, timeStamp;

    public OrderGoodsPresenter(IOrderGoodsView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new OrderGoodsModel(this, this);
    }

    public OrderGoodsPresenter(IOrderGoodsView view, LayoutInflater layoutInflater, OrderGoodsListAdapter.IOrderGoodsToGoodsTracking tracking) {
        super(view, layoutInflater);
        model = new OrderGoodsModel(this, this);
    }

    public void obtainData(String userId, int isDelete, int pageNo, int pageSize, int timeStamp) {
        requestMode = -1;
        this.userId = userId;
        this.isDelete = isDelete;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.timeStamp = timeStamp;
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        switch (requestMode) {
            // -1 is the only mode handled here; any other requestMode gives null.
            case -1:
                return model.obtainData(userId, isDelete, pageNo, pageSize, timeStamp);
        }
        return null;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case -1:
                ParseMultiOrderGoodsBean parseBean = (ParseMultiOrderGoodsBean) model.parseResultData(result);
                view.obtainResult(parseBean);
                break;
        }
    }


}

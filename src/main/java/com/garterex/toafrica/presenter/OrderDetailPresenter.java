/*
 * Queries an order's goods or its full detail. The obtainData overload taking an int ID uses mode
 * -1 and only that ID. The overload taking an ID, user ID and page number uses
 * REQUEST_MODE_ORDER_DETAIL. doInBackground calls the model's obtainData overload for the current
 * mode. updateView parses with parseResultData into ParseSingleOrderGoodsBean, or with
 * parseResultDetailData into OrderDetailBean.
 */
package com.garterex.toafrica.presenter;

import android.util.Log;
import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.OrderDetailModel;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.model.bean.ParseSingleOrderGoodsBean;
import com.garterex.toafrica.view.IOrderDetailView;

// 查询订单商品Presenter
public class OrderDetailPresenter extends BasePresenter<IOrderDetailView, OrderDetailModel, String> {

    public static final int REQUEST_MODE_ORDER_DETAIL = 1001;
    private long id;
    private long userId;
    private int pageNo;


    public OrderDetailPresenter(IOrderDetailView view, LayoutInflater inflater) {
        super(view, inflater);
        this.model = new OrderDetailModel(this, this);
    }

    /**
     * The int ID is widened to long when stored. userId and pageNo keep any values from an earlier
     * detail call, but mode -1 never reads them.
     */
    public void obtainData(int id) {
        requestMode = -1;
        this.id = id;

        super.exeuteMultiTasks();
    }

    public void obtainData(long id, long userId, int pageNo) {
        requestMode = REQUEST_MODE_ORDER_DETAIL;
        this.id = id;
        this.userId = userId;
        this.pageNo = pageNo;

        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        switch (requestMode) {
            case -1:
                String result = model.obtainData(id);
                // The raw goods response is logged before updateView parses it.
                Log.d("sss", "orderdetail-------" + ":" + "result" + result);
                return result;

            case REQUEST_MODE_ORDER_DETAIL:
                return model.obtainData(id, userId, pageNo);


        }

        return null;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case -1:

                ParseSingleOrderGoodsBean temp = (ParseSingleOrderGoodsBean) model.parseResultData(result);
                view.obtainResult(temp);
                break;

            case REQUEST_MODE_ORDER_DETAIL:

                // The cast assumes parseResultDetailData returns an OrderDetailBean.
                OrderDetailBean data = (OrderDetailBean) model.parseResultDetailData(result);
                view.obtainDetailResult(data);

                break;
        }
    }
}

/*
 * Fetches buy-demand list pages and cancels pending requests by calling the model directly,
 * outside the task pipeline: doInBackground returns an empty string and updateView does nothing.
 * List results reach the caller through the RequestCallback passed in, not through the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.DemandModel;
import com.garterex.toafrica.view.IDemandView;

public class DemandPresenter extends BaseFragmentPresenter<IDemandView, DemandModel, String> {

    private static final String TAG = "DemandPresenter";

    public DemandPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new DemandModel(this, this);
    }

    @Override
    public void setImageViewPager() {

    }

    @Override
    protected String doInBackground() {
        return "";
    }

    @Override
    protected void updateView(String result) {

    }

    private final int REQUEST_BUYING_DEMAND_LIST = 1001;

    private final int REQUEST_BUYING_DEMAND_SUBSCRIBE = 1004;

    private final int REQUEST_BUYING_DEMAND_RESULT_PRECESS = 1005;

    /**
     * pageNum, pageCount and type go to the model unchanged. T is the callback's result type,
     * chosen by the caller.
     */
    public <T> void setBuyingDemandListData(int pageNum, int pageCount, int type,
            RequestCallback<T> callback) {
        this.model.getBuyDemandListDataResult(pageNum, pageCount, type,
                callback);
    }

    /**
     * Normal posts and form posts are cancelled by separate model calls, so calling one of these
     * methods does not cancel the other group.
     */
    public void cancelAllNormalPost() {
        this.model.cancelAllNormalPost();
    }

    public void cancelAllFormPost() {
        this.model.cancelAllFormPost();
    }

}

/*
 * Sends a purchasing-agent form to the server and reports the result to the fragment's view. The
 * base class's background-task hooks are left empty. The only working path is postData. It shows a
 * progress dialog and hands the bean to the model with a callback. That callback parses the
 * response text into a result bean, dismisses the dialog and then notifies the view of success or
 * failure.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.PurchasingAgentModel;
import com.garterex.toafrica.model.bean.PurchasingAgentPostBean;
import com.garterex.toafrica.model.bean.PurchasingAgentResultBean;
import com.garterex.toafrica.parser.SingleResultParser;
import com.garterex.toafrica.view.IPurchasingAgentView;

import java.io.IOException;

public class PurchasingAgentPresenter extends BaseFragmentPresenter<IPurchasingAgentView,PurchasingAgentModel,String> {

    public PurchasingAgentPresenter(IFragmentView view, LayoutInflater mLayoutInflater) {
        super(view, mLayoutInflater);
        // The model is created here, so postData can be called at any point after construction.
        model=new PurchasingAgentModel();
    }

    /**
     * Returns null and is not used by postData, which goes through the model's callback instead.
     */
    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String obj) {

    }

    public void postData(PurchasingAgentPostBean postBean) {
        showProgressDialog();
        // The parser turns the raw response string into a PurchasingAgentResultBean with
        // FastJsonUtils before onUISuccess receives it.
        model.postData(postBean, new RequestCallback<PurchasingAgentResultBean>(new SingleResultParser<PurchasingAgentResultBean>() {
            @Override
            public PurchasingAgentResultBean parseResult(String result) throws Exception {
                return FastJsonUtils.getSingleBean(result, PurchasingAgentResultBean.class);
            }
        }) {

            @Override
            public void onUISuccess(PurchasingAgentResultBean data) {
                dismissProgressDialog();
                view.onPostDataSuccess(data);
            }

            @Override
            public void onUIFailure(String request, IOException e) {
                // The dialog is dismissed on failure as well as on success, so it never stays open
                // after either UI callback.
                dismissProgressDialog();
                view.onPostDataFailed(request,e);
            }
        });
    }
}

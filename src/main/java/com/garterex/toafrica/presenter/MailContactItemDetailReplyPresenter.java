/*
 * Posts a reply comment through the model's callback-based request, not through the base class's
 * doInBackground/updateView pair, which here do nothing. postReplyData gives the model a
 * RequestCallback built with a BaseResultParser. Its hooks show the progress dialog before the
 * request and dismiss it afterwards. They forward either the parsed BaseResultBean or the error
 * text with its IOException to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.MailContactItemDetailReplyModel;
import com.garterex.toafrica.model.bean.MailContactReplayPostBean;
import com.garterex.toafrica.parser.BaseResultParser;
import com.garterex.toafrica.view.IMailContactItemDetailReplyView;

import java.io.IOException;

// 邮箱通联详情回复评论Presenter
public class MailContactItemDetailReplyPresenter extends BaseFragmentPresenter<IMailContactItemDetailReplyView,
        MailContactItemDetailReplyModel, String> {

    protected static final String TAG = MailContactItemDetailReplyPresenter.class.getSimpleName();
    public MailContactItemDetailReplyPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        // The model gets this presenter in both constructor slots, as most of the other presenters
        // here also do.
        this.model = new MailContactItemDetailReplyModel(this, this);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String result) {

    }

    public void postReplyData(MailContactReplayPostBean replayPostBean) {

        // The BaseResultParser given to the callback matches its BaseResultBean type parameter,
        // which is the type onUISuccess receives.
        model.postReplyData(replayPostBean, new RequestCallback<BaseResultBean>(new BaseResultParser()) {

            @Override
            public void onUISuccess(BaseResultBean response) {

                view.onPostReplySuccess(response);
            }

            @Override
            public void onUIFailure(String error, IOException e) {

                view.onPostReplyFailed(error, e);
            }

            // onPreExecute and onPostExecute pair the dialog's show and dismiss around the
            // request, whether it succeeds or fails.
            @Override
            public void onPreExecute() {
                showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                dismissProgressDialog();
            }

        });
    }
}

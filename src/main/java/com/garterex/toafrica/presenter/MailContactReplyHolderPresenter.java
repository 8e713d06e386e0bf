/*
 * Presenter for a single mail contact reply holder that only creates its model. doInBackground
 * returns null and updateView does nothing, so it never starts a request.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.sub.BaseHolderPresenter;
import com.garterex.toafrica.service.model.MailContactReplyModel;
import com.garterex.toafrica.view.MailContactReplyHolderView;

public class MailContactReplyHolderPresenter extends BaseHolderPresenter<MailContactReplyHolderView, MailContactReplyModel, String> {

    public MailContactReplyHolderPresenter(MailContactReplyHolderView view, LayoutInflater inflater) {
        super(view, inflater);
        // The model is taken from the service.model package and built with no arguments.
        model = new MailContactReplyModel();
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String result) {

    }
}

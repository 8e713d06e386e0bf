/*
 * Presenter for the mail contact screen that does no work of its own. doInBackground returns null,
 * updateView ignores its result, and the constructor assigns no model, unlike most presenters
 * here.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.MailContactModel;
import com.garterex.toafrica.view.IMailContactView;

public class MailContactPresenter extends BaseFragmentPresenter<IMailContactView, MailContactModel, String> {


    public MailContactPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String result) {

    }
}

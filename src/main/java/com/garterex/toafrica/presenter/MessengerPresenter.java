/*
 * Presenter for the messenger view that only creates its model, passing itself in both constructor
 * slots. doInBackground returns null and updateView does nothing, so it starts no request.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.model.MessengerModel;
import com.garterex.toafrica.view.IMessengeView;

public class MessengerPresenter extends BaseFragmentPresenter<IMessengeView, MessengerModel, String> {

    private static final String TAG = MessengerPresenter.class.getSimpleName();

    public MessengerPresenter(IMessengeView view, LayoutInflater inflater) {
        super(view, inflater);
        this.model = new MessengerModel(this, this);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String result) {
    }
}

/*
 * Binds the welcome view to a WelcomeModel. The background step returns null, and updateView
 * ignores whatever it receives.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.WelcomeModel;
import com.garterex.toafrica.view.IWelcomeView;

/**
 * The start screen fetches nothing: its task only runs the base class's network check, whose
 * failure reaches the view's handleException.
 */
public class WelcomePresenter extends BasePresenter<IWelcomeView, WelcomeModel, String> {

    public WelcomePresenter(IWelcomeView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new WelcomeModel(this, this);
    }

    @Override
    protected String doInBackground() {
        // Nothing is fetched, so the task produces no data for updateView.
        return null;
    }

    @Override
    protected void updateView(String result) {
    }
}

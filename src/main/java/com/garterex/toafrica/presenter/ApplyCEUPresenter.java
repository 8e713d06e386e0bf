/*
 * Presenter for applying for CEU that creates its ApplyCEUModel with itself for both constructor
 * arguments; the second constructor also stores a BaseWizardPagerActivity in the inherited
 * activity field. Its only request mode, REQUEST_MODE_MONITOR, selects an empty branch in both
 * doInBackground and updateView, and doInBackground returns null in every case.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.activity.BaseWizardPagerActivity;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.ApplyCEUModel;
import com.garterex.toafrica.view.IApplyCEUView;

/**
 * Apply CEU
 */
public class ApplyCEUPresenter extends BasePresenter<IApplyCEUView, ApplyCEUModel, String> {
    private static final int REQUEST_MODE_MONITOR = 100;

    public ApplyCEUPresenter(IApplyCEUView iApplyCEUView, LayoutInflater inflater) {
        super(iApplyCEUView, inflater);
        model = new ApplyCEUModel(this, this);
    }

    public ApplyCEUPresenter(IApplyCEUView iApplyCEUView, LayoutInflater inflater, BaseWizardPagerActivity
            activity) {
        super(iApplyCEUView, inflater);
        this.activity = activity;
        model = new ApplyCEUModel(this, this);
    }

    @Override
    protected String doInBackground() {
        switch (requestMode) {
            case REQUEST_MODE_MONITOR:
                break;
        }
        return null;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case REQUEST_MODE_MONITOR:
                break;
        }
    }
}

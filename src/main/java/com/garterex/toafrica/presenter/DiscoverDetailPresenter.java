/*
 * Sends one add request for a discover detail and passes the parsed outcome to the view. addAction
 * stores the user and app details in fields, sets REQUEST_MODE_ADD and starts the task.
 * doInBackground sends the details through the model, and updateView parses the raw reply into a
 * BaseResultBean for addResult.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.DiscoverDetailModel;
import com.garterex.toafrica.view.IDiscoverDetailView;

public class DiscoverDetailPresenter extends BasePresenter<IDiscoverDetailView, DiscoverDetailModel, String> {
    private long userId;
    private String userName;
    private String appKey;
    /**
     * Stored as a long while addAction takes an int, so the value is widened on assignment.
     */
    private long lightAppId;

    private static final int REQUEST_MODE_ADD = 101;

    public DiscoverDetailPresenter(IDiscoverDetailView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new DiscoverDetailModel(this, this);
    }

    public void addAction(long userId, String userName, String appKey, int lightAppId) {
        requestMode = REQUEST_MODE_ADD;
        this.userId = userId;
        this.userName = userName;
        this.appKey = appKey;
        this.lightAppId = lightAppId;
        super.exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        String result = null;
        switch (requestMode) {

            case REQUEST_MODE_ADD:
                // Any mode other than add returns null.
                result = model.addAction(userId, userName, appKey, lightAppId);
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case REQUEST_MODE_ADD:
                // The cast assumes parseResultData yields a BaseResultBean. A null result reaches
                // addResult as null, and any other type throws ClassCastException.
                view.addResult((BaseResultBean) model.parseResultData(result));
                break;
            default:
                break;

        }
    }
}

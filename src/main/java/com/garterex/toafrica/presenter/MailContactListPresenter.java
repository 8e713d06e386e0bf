/*
 * Loads one page of the mail contact list. getMailContactListData stores the page number, page
 * size and status, sets requestMode to -1 and starts the task. doInBackground passes those three
 * values to the model. updateView casts the parsed result to ParseMultiMailContactBoxListItemBean
 * and gives it to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.MailContactListModel;
import com.garterex.toafrica.model.bean.ParseMultiMailContactBoxListItemBean;
import com.garterex.toafrica.view.IMailContactListView;

public class MailContactListPresenter extends BaseFragmentPresenter<IMailContactListView, MailContactListModel, String> {

    /**
     * Defaults are status 0, page 1 and 20 items per page. Each call to getMailContactListData
     * replaces all three.
     */
    private int status = 0;
    private int pageIndex = 1;
    private int pageSize = 20;

    public MailContactListPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new MailContactListModel(this, this);
    }

    @Override
    protected String doInBackground() {
        switch (requestMode) {
            case -1:
                return model.getMailContactListData(pageIndex, pageSize, status);
        }
        return null;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case -1:
                // The cast assumes parseResultData returns this bean type for a list response; any
                // other type throws ClassCastException.
                ParseMultiMailContactBoxListItemBean temp = (ParseMultiMailContactBoxListItemBean) model.parseResultData(result);
                view.updateListResult(temp);
                break;

        }
    }

    public void getMailContactListData(int currentPage, int itemNum, int status) {

        this.pageIndex = currentPage;
        this.pageSize = itemNum;
        this.status = status;
        requestMode = -1;
        exeuteMultiTasks();
    }
}

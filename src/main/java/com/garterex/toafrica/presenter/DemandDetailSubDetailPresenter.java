/*
 * Parses the raw demand detail JSON for the sub-detail page through the model, by direct calls on
 * the caller's thread. doInBackground returns null and updateView is empty, so this class uses
 * none of the task pipeline.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.DemandDetailSubDetailModel;
import com.garterex.toafrica.model.bean.FileAttachmentBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;
import com.garterex.toafrica.view.IDemandDetailSubDetailView;

import java.util.List;

public class DemandDetailSubDetailPresenter extends
        BaseFragmentPresenter<IDemandDetailSubDetailView, DemandDetailSubDetailModel, String> {

    public DemandDetailSubDetailPresenter(
            IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        this.model = new DemandDetailSubDetailModel(this, this);
    }

    public ParseSingleBuyDemandDetailBean getParsedResultBean(
            String result) {
        // The cast assumes parseResultData yields the single-detail bean for this JSON; any other
        // type throws ClassCastException.
        return (ParseSingleBuyDemandDetailBean) this.model.parseResultData(result);

    }

    /**
     * Reads the attachment list from the same raw JSON string, independently of
     * getParsedResultBean.
     */
    public List<FileAttachmentBean> parseAttachmentListData(String result) {
        return this.model
                .parseAttachmentListData(result);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String result) {

    }

}

/*
 * Fetches one page of buy demands filtered by a status code and hands the parsed page to the view.
 * getBuyDemandListData stores page index, page size and status in fields, then sets requestMode to
 * -1 and starts the task without a dialog. doInBackground reads those fields to fetch raw text,
 * and updateView parses it into a ParseMultiBuyDemandListItemBean for the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.BuyDemandManageListModel;
import com.garterex.toafrica.model.bean.BuyDemandManageListItemBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandManageListItemBean;
import com.garterex.toafrica.view.IBuyDemandManageListView;

import java.util.List;

public class BuyDemandManageListPresenter extends BaseFragmentPresenter<IBuyDemandManageListView, BuyDemandManageListModel, String> {

    /**
     * Defaults are page 1, 20 items and status -2; every call to getBuyDemandListData overwrites
     * all three before the task starts.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private int status = -2;

    public BuyDemandManageListPresenter(IFragmentView view, LayoutInflater inflater) {
        super(view, inflater);
        model = new BuyDemandManageListModel(this, this);
    }

    @Override
    protected String doInBackground() {

        String modelData = null;

        switch (requestMode) {

            case -1:

                modelData = model.getBuyDemandListData(pageIndex, pageSize, status);

                break;
            default:
                break;
        }

        return modelData;
    }

    /**
     * Removes items with status 4 in place, stepping the index back after each removal so the item
     * that slid into slot i is still checked. Example: statuses [4, 4, 1] become [1] after index 0
     * is checked twice.
     */
    private void filterCancelBuyLeads(List<BuyDemandManageListItemBean> dataList) {
        if (null != dataList) {
            for (int i = 0; i < dataList.size(); i++) {
                BuyDemandManageListItemBean bean = dataList.get(i);
                // status 4: cancelled buy lead
                if (bean.getStatus() == 4) {
                    dataList.remove(i);
                    i--;
                }
            }
        }
    }

    @Override
    protected void updateView(String modelData) {

        ParseMultiBuyDemandManageListItemBean dataResult;

        switch (requestMode) {

            case -1:

                dataResult = (ParseMultiBuyDemandManageListItemBean) model.parseResultData(modelData);

                view.updateListResult(dataResult);

                break;
            default:
                break;
        }
    }

    public void getBuyDemandListData(int pageIndex, int pageSize, int status) {

        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.status = status;

        requestMode = -1;

        exeuteMultiTasksNoDiaLog();
    }
}

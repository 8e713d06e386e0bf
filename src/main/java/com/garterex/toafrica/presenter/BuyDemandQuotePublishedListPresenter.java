/*
 * Backs the list of published buy-demand quotes with two requests: load one page of quotes, or
 * delete one quote by id. The public methods store their arguments in fields and set requestMode
 * before starting the base class task. doInBackground and updateView both switch on that mode to
 * pick the model call and the parser. Both result branches close the progress dialog before
 * passing the parsed bean to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.BuyDemandQuotePublishedListModel;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.view.IBuyDemandQuotePublishedListView;

/**
 * 已发布的buy demand备忘录
 */
public class BuyDemandQuotePublishedListPresenter extends BasePresenter<IBuyDemandQuotePublishedListView, BuyDemandQuotePublishedListModel, String> {


    private static final int REQUEST_MODE_DELETE = 10001;

    private long id;

    /**
     * Page number and page size are written only by getQuoteDatas and passed unchanged to the
     * model.
     */
    private int pageNo;

    private int pageSize;

    public BuyDemandQuotePublishedListPresenter(IBuyDemandQuotePublishedListView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new BuyDemandQuotePublishedListModel(this, this);
    }

    @Override
    protected String doInBackground() {
        String resultData = null;
        // -1 is the list load; any mode other than the two handled returns null.
        switch (requestMode) {
            case -1:
                resultData = model.getQuoteDatas(pageNo, pageSize);
                break;
            case REQUEST_MODE_DELETE:
                resultData = model.deleteQuoteData(id);
                break;

            default:
                break;
        }
        return resultData;
    }

    @Override
    protected void updateView(String s) {
        ParseMultiBuyDemandQuoteBuyerDataBean bean;
        BaseResultBean baseResultBean;
        switch (requestMode) {
            case -1:
                dismissProgressDialog();
                bean = model.parseQuoteDatas(s);
                view.updateQuoteListData(bean);
                break;

            case REQUEST_MODE_DELETE:
                //删除一个item
                dismissProgressDialog();
                // The delete reply parses into a generic BaseResultBean, not into a new list bean.
                baseResultBean = (BaseResultBean) model.parseDeleteResult(s);
                view.updateQuoteDeleteResult(baseResultBean);
                break;

            default:
                break;
        }
    }

    /****************************************请求的相关方法******************************************/

    /**
     * 获取列表数据
     *
     * @param pageNo   页
     * @param pageSize 每页数量
     */
    public void getQuoteDatas(int pageNo, int pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        requestMode = -1;
        super.exeuteMultiTasks();
    }

    /**
     * 删除草稿的数据
     *
     * @param id 索引id
     */
    public void deleteQuoteItem(long id) {
        this.id = id;
        requestMode = REQUEST_MODE_DELETE;
        exeuteMultiTasks();
    }

}

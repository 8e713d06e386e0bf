/*
 * Drives the my-quote detail screen with three requests that share one worker path: load the
 * detail, delete the quote, or cancel a quote already sent. Each public method stores the target
 * id and a request mode, then starts the base class task. doInBackground and updateView both
 * switch on requestMode, so the mode chosen by the caller decides both the model call and how the
 * returned JSON string is parsed and handed to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.BuyDemandQuotePublishedItemDetailModel;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.view.IBuyDemandQuotePublishedItemDetailView;

/**
 * 我的报价详情界面
 */
public class BuyDemandQuotePublishedItemDetailPresenter extends BasePresenter<IBuyDemandQuotePublishedItemDetailView, BuyDemandQuotePublishedItemDetailModel, String> {


    /**
     * 删除报价
     */
    private static final int REQUEST_MODE_DELETE = 10001;

    /**
     * Mode for cancelling a quote that was already sent; the detail load uses -1 directly instead
     * of a named constant.
     */
    private static final int REQUEST_MODE_CANCEL = 10002;

    /**
     * Read by doInBackground for whichever mode is active, so each public method sets it before
     * starting the task.
     */
    private long id;

    public BuyDemandQuotePublishedItemDetailPresenter(IBuyDemandQuotePublishedItemDetailView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new BuyDemandQuotePublishedItemDetailModel(this, this);
    }

    @Override
    protected String doInBackground() {
        String resultData = null;
        // An unknown mode returns null, and updateView's default branch then does nothing for it.
        switch (requestMode) {
            case -1:
                resultData = model.getQuoteDetailData(id);
                break;

            case REQUEST_MODE_DELETE:
                resultData = model.deleteQuoteData(id);
                break;

            case REQUEST_MODE_CANCEL:
                resultData = model.cancelQuoteData(id);
                break;

            default:
                break;
        }
        return resultData;
    }

    @Override
    protected void updateView(String s) {
        switch (requestMode) {
            case -1:
                BuyDemandQuoteBuyerDataBean bean = (BuyDemandQuoteBuyerDataBean) model.parseQuoteDetailData(s);
                // The view gets both the raw JSON and the bean parsed from it, the raw text first.
                view.updateQuoteItemDetailJsonResult(s);
                view.updateQuoteItemDetail(bean);
                break;

            case REQUEST_MODE_DELETE:
                //删除一个item
                BaseResultBean baseDeleteResultBean = (BaseResultBean) model.parseResult(s);
                view.updateQuoteDeleteResult(baseDeleteResultBean);
                break;

            case REQUEST_MODE_CANCEL:
                //撤销一个item
                dismissProgressDialog();
                // Delete and cancel both parse into a BaseResultBean through the same parseResult
                // call; only the view callback differs, and only this branch closes the progress
                // dialog.
                BaseResultBean baseCancelResultBean = (BaseResultBean) model.parseResult(s);
                view.updateQuoteCancelResult(baseCancelResultBean);
                break;
            default:
                break;
        }
    }

    /****************************************请求的相关方法******************************************/

    /**
     * 获取详情数据
     *
     * @param id 索引id
     */
    public void getQuoteDetailData(long id) {
        this.id = id;
        requestMode = -1;
        exeuteMultiTasks();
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

    /**
     * 撤销已发送的数据
     *
     * @param id 索引id
     */
    public void cancelQuoteItem(long id) {
        this.id = id;
        requestMode = REQUEST_MODE_CANCEL;
        exeuteMultiTasks();
    }

}

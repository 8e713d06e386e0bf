/*
 * Connects the buy-demand quote fragment view to a BuyDemandQuoteModel created in the constructor.
 * Network work here goes through the model, with a RequestCallback supplied by the caller, and not
 * through the base class's doInBackground and updateView pair, which this class leaves returning
 * null and doing nothing. The only logic of its own turns a list of image ids into one
 * comma-joined string for a delete request.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.BuyDemandQuoteModel;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.view.IBuyDemandQuoteView;

import java.util.List;

public class BuyDemandQuotePresenter extends BaseFragmentPresenter<IBuyDemandQuoteView, BuyDemandQuoteModel, String> {

    public BuyDemandQuotePresenter(IBuyDemandQuoteView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new BuyDemandQuoteModel();
    }

    /**
     * 解析来自网络的json数据,返回bean
     *
     * @param resultJson json数据
     * @return 解析后的bean
     */
    public BuyDemandDetailBean parseBuyDemandDetailBean(String resultJson) {
        BuyDemandDetailBean bean = model.parseResultJsonData(resultJson);
        return bean;
    }

    /**
     * 拼接好的删除图片的网络请求字符串,格式如下
     * "123,345,3456"
     *
     * @param imageIds id的集合
     * @return 拼接好的id字符串
     */
    public String buildDeleteImageResult(List<Integer> imageIds) {
        // Null and empty lists both return null rather than an empty string, so callers must check
        // for null before using the result.
        if (imageIds != null && imageIds.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (Integer id : imageIds) {
                builder.append(id.toString());
                builder.append(",");
            }
            // Each id is followed by a comma, so the builder always ends with one trailing comma
            // that is cut here; for ids 12 and 345 the builder holds "12,345," and the result is
            // "12,345".
            return builder.substring(0, builder.length() - 1).toString();
        }
        return null;
    }

    /**
     * 提交post请求
     *
     * @param postBean  提交bean
     * @param isRevise  是否修改草稿,是为true,否为false
     * @param callback  请求回调
     */
    public void postQuoteData(BuyDemandQuoteBuyerDataBean postBean, boolean isRevise, RequestCallback<?> callback) {
        model.postQuoteData(postBean, isRevise, callback);
    }

    /**
     * 根据id获取详情数据
     *
     * @param id       索引id
     * @param callback 请求回调
     */
    public void getQuoteDetailData(int id, RequestCallback<?> callback) {
        model.getQuoteDetailData(id, callback);
    }

    /**
     * 返回上传照片的集合
     *
     * @return List<String> 上传照片
     */
    public List<String> getQuoteImages(BuyDemandQuoteBuyerDataBean bean) {
        return model.getQuotePhotoList(bean);
    }

    /**
     * 返回图片的id集合
     *
     * @param bean buy demand详情bean
     * @return List<Integer> 图片的id集合
     */
    public List<Integer> getQuoteImageIds(BuyDemandQuoteBuyerDataBean bean) {
        return model.getQuotePhotoIds(bean);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String s) {

    }

}

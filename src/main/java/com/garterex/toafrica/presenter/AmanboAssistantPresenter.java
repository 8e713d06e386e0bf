/*
 * Fetches the assistant's notice messages page by page, as unread or read. Each request passes the
 * user id, page index, page size and the caller's callback to AmanboAssistantModel.postData,
 * together with a fixed base address and an endpoint path. The model is built with this presenter
 * for both of its arguments. doInBackground and updateView do nothing here, so the only handler
 * this class supplies for a request is the caller's callback.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.AmanboAssistantModel;
import com.garterex.toafrica.view.IAmanboAssistantView;

/**
 * 助手 请求数据
 */
public class AmanboAssistantPresenter extends BasePresenter<IAmanboAssistantView, AmanboAssistantModel, String> {

    public AmanboAssistantPresenter(IAmanboAssistantView iLeadView, LayoutInflater inflater) {
        super(iLeadView, inflater);
        model = new AmanboAssistantModel(this, this);
    }

    /**
     * 获取未读消息列表
     */
    public void postUnreadData(String uid, int pageIndex, int pageSize, RequestCallback<?> cb) {
        // The two request methods differ only in the endpoint path: newMsgList here, msgList for
        // the read list.
        model.postData(
                uid,
                pageIndex,
                pageSize,
                cb,
                "https://api.shop.example/mall-api",
                "/sysNotice/newMsgList");
    }

    /**
     * 获取已读消息列表
     */
    public void postReadData(String uid, int pageIndex, int pageSize, RequestCallback<?> cb) {
        model.postData(
                uid,
                pageIndex,
                pageSize,
                cb,
                "https://api.shop.example/mall-api",
                "/sysNotice/msgList");
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String result) {
    }
}

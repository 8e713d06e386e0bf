/*
 * Implements the subscription view callbacks shown here with empty bodies, so a subclass can
 * override only those it needs. The type parameter binds it to SubscribePresenter through
 * BaseFragment.
 */
package com.garterex.toafrica.fragment;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.view.ISubscribeView;

public class SubscribeBaseListFragment extends BaseFragment<SubscribePresenter> implements ISubscribeView {

    /**
     * Receives raw JSON text, whereas the other callbacks receive parsed beans.
     */
    @Override
    public void updateSubscribeListData(String jsonStr) {

    }

    @Override
    public void initSubscribeData(SubscribePostBean bean) {

    }

    @Override
    public void updateSecondLevel(ParseMultiCategoryBean bean) {

    }

    @Override
    public void updateFirstLevel(ParseMultiCategoryBean bean) {

    }

    @Override
    public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean bean) {

    }

    @Override
    public void updateSubscribePostResult(BaseResultBean baseResultBean) {

    }

    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean bean) {

    }

}

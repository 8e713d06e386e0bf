/*
 * Passes fragment switches through to IDemandDetailContactBuyerView and returns the image list
 * from DemandDetailContactBuyerModel. It carries out no request: doInBackground returns null and
 * updateView is empty, so a task started here gives the view nothing.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.DemandDetailContactBuyerModel;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.view.IDemandDetailContactBuyerView;

import java.util.List;

/**
 * DemandDetailContactBuyerPresenter.
 */
public class DemandDetailContactBuyerPresenter
        extends
        BaseFragmentPresenter<IDemandDetailContactBuyerView, DemandDetailContactBuyerModel, String>
{

    private List<ImageBean> imageDatas;

    @SuppressWarnings(
    {"unchecked", "rawtypes"})
    public DemandDetailContactBuyerPresenter(IFragmentView view,
            LayoutInflater layoutInflater)
    {
        super(view, layoutInflater);
        model = new DemandDetailContactBuyerModel(this, this);
    }

    public void switchFragmentView(int viewId)
    {
        view.switchFragmentView(viewId);
    }

    public List<ImageBean> getImageDatas()
    {
        // Each call replaces the cached imageDatas with the model's current list before returning
        // it.
        imageDatas = model.getImageDatas();
        return imageDatas;
    }

    @Override
    protected String doInBackground()
    {
        return null;
    }

    @Override
    protected void updateView(String result)
    {
    }
}

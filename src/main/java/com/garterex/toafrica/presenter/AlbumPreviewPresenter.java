/*
 * Backs the album preview screen with a presenter whose two hooks do no work: doInBackground
 * always returns null and updateView is empty, so it adds nothing beyond what the base constructor
 * sets up.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.AlbumModel;
import com.garterex.toafrica.view.IAlbumPreviewView;

/**
 * 相册预览界面
 */
public class AlbumPreviewPresenter extends BaseFragmentPresenter<IAlbumPreviewView, AlbumModel, String> {

    public AlbumPreviewPresenter(IFragmentView iFragmentView, LayoutInflater inflater) {
        super(iFragmentView, inflater);
    }

    @Override
    protected String doInBackground() {
        return null;
    }

    @Override
    protected void updateView(String result) {

    }
}

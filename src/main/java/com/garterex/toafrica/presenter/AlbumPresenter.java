/*
 * Requests all album images for an IAlbumView through AlbumModel. getImages sets the single
 * request mode, -1, before calling exeuteMultiTasks, and both doInBackground and updateView switch
 * on that mode.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.AlbumModel;
import com.garterex.toafrica.view.IAlbumView;

public class AlbumPresenter extends BaseFragmentPresenter<IAlbumView, AlbumModel, String> {
    private AlbumModel albumModel;
    private IAlbumView albumView;

    public AlbumPresenter(IFragmentView iFragmentView, LayoutInflater inflater) {
        super(iFragmentView, inflater);
        model = new AlbumModel();
        albumModel = model;
        // This cast throws ClassCastException unless the fragment view also implements IAlbumView;
        // albumModel and albumView only hold the typed model and view references.
        albumView = (IAlbumView) iFragmentView;
    }

    @Override
    protected String doInBackground() {
        switch (requestMode) {
            case -1:
                albumModel.getAllImages(layoutInflater);
                break;
        }
        return null;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case -1:
                albumView.updateImages(result);
                break;
        }
    }

    public void getImages() {
        requestMode = -1;
        exeuteMultiTasks();
    }
}

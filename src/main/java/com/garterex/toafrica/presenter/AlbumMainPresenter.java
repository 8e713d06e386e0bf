/*
 * Loads album images in two modes: every image, or the images of one album directory. A public
 * request method sets requestMode, and for a directory also the input bean, then calls
 * exeuteMultiTasks. doInBackground asks AlbumModel for the data and keeps it in a field, and
 * updateView reads the same requestMode to hand that field to the matching IAlbumMainView method.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.AlbumModel;
import com.garterex.toafrica.model.bean.AlbumDirBean;
import com.garterex.toafrica.view.IAlbumMainView;

public class AlbumMainPresenter extends BaseFragmentPresenter<IAlbumMainView, AlbumModel, String> {

    public static final int REQUEST_MODE_GET_ALL_IMAGES = 10001;
    public static final int REQUEST_MODE_GET_DIR_IMAGES = 10002;

    public static final String RESULT_SUCCESS = "success";

    private AlbumDirBean allImages;
    private AlbumDirBean dirImages;

    public AlbumMainPresenter(IFragmentView iFragmentView, LayoutInflater inflater) {
        super(iFragmentView, inflater);
        model = new AlbumModel();
    }

    @Override
    protected String doInBackground() {
        switch (requestMode) {
            case REQUEST_MODE_GET_ALL_IMAGES:
                allImages = model.getAllImages(layoutInflater);
                return RESULT_SUCCESS;
            case REQUEST_MODE_GET_DIR_IMAGES:
                // dirImages is both input and output: the bean stored by getDirImages is passed to
                // the model and replaced by what the model returns, so it has to be set before the
                // task runs.
                dirImages = model.getDirImages(dirImages);
                return RESULT_SUCCESS;
        }
        return null;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case REQUEST_MODE_GET_ALL_IMAGES:
                view.updateAllImages(allImages);
                break;
            case REQUEST_MODE_GET_DIR_IMAGES:
                view.updateDirImages(dirImages);
                break;
        }
    }

    public void getAllImages() {
        requestMode = REQUEST_MODE_GET_ALL_IMAGES;
        exeuteMultiTasks();
    }

    public void getDirImages(AlbumDirBean dirImages) {
        this.dirImages = dirImages;
        requestMode = REQUEST_MODE_GET_DIR_IMAGES;
        exeuteMultiTasks();
    }
}

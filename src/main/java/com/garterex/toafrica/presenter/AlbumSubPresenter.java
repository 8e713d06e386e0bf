/*
 * Lists album directories for an IAlbumSubView. getAllAlbumDirList stores the set of directory
 * strings, sets requestMode and calls exeuteMultiTasks. doInBackground hands that set to
 * AlbumModel.getAllAlbumDir and keeps the resulting AlbumDirBean list, which updateView passes to
 * updateAllAlbumList when the mode is still REQUEST_MODE_GET_ALL_DIR.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.AlbumModel;
import com.garterex.toafrica.model.bean.AlbumDirBean;
import com.garterex.toafrica.view.IAlbumSubView;

import java.util.List;
import java.util.Set;

public class AlbumSubPresenter extends BaseFragmentPresenter<IAlbumSubView, AlbumModel, String> {

    public static final int REQUEST_MODE_GET_ALL_DIR = 10001;

    public static final String RESULT_SUCCESS = "success";

    private List<AlbumDirBean> allAlbumDirBeans;
    private Set<String> allAlbumDirs;

    public AlbumSubPresenter(IFragmentView iFragmentView, LayoutInflater inflater) {
        super(iFragmentView, inflater);
        model = new AlbumModel();
    }

    @Override
    protected String doInBackground() {
        switch (requestMode) {
            case REQUEST_MODE_GET_ALL_DIR:
                allAlbumDirBeans = model.getAllAlbumDir(allAlbumDirs);
                return RESULT_SUCCESS;
        }
        // Any other mode returns null and leaves allAlbumDirBeans untouched, and updateView
        // likewise does nothing for it.
        return null;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case REQUEST_MODE_GET_ALL_DIR:
                view.updateAllAlbumList(allAlbumDirBeans);
                break;
        }
    }

    public void getAllAlbumDirList(Set<String> allAlbumDirs) {
        this.allAlbumDirs = allAlbumDirs;
        requestMode = REQUEST_MODE_GET_ALL_DIR;
        exeuteMultiTasks();
    }
}
